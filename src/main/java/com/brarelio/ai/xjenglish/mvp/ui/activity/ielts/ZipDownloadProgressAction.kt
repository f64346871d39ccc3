/*
 * Shows download progress by turning received and total byte counts into a whole percentage on the
 * circular progress view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CircleDownProgressView

class ZipDownloadProgressAction(private val activity: IeltsExamActivity) : (Long, Long) -> Unit {

    override fun invoke(progress: Long, total: Long) {
        val progressWidget = activity.findViewById<CircleDownProgressView>(R.id.download_progress)
        // Multiplying before dividing keeps small fractions: 512 of 2048 gives 51200 / 2048 = 25.
        // Long division rounds down, and a total of 0 throws ArithmeticException.
        val progressNumber = (progress * 100 / total)
        progressWidget.setProgress(progressNumber.toInt())
    }
}
