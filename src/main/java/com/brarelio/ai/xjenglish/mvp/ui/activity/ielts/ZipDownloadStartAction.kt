/*
 * Prepares the download screen when a download starts. It records the start time, resets the
 * progress ring to 0 and shows the loading hint.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CircleDownProgressView

class ZipDownloadStartAction(private val activity: IeltsExamActivity) : () -> Unit {

    override fun invoke() {
        // ZipDownloadCallback later subtracts this value from the current time to report how long
        // the download took.
        activity.timestamp = System.currentTimeMillis()
        val progressWidget = activity.findViewById<CircleDownProgressView>(R.id.download_progress)
        progressWidget.setProgress(0)
        activity.findViewById<TextView>(R.id.download_progress_text).setText(R.string.ielts_loading_hint)
    }
}
