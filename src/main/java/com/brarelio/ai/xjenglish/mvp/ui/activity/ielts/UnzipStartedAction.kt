/*
 * Switches the download screen into its unzip phase as a no-argument Kotlin function. It relabels
 * the progress text, resets the circular progress to 0 before extractor updates arrive, and
 * installs the activity's loading key listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CircleDownProgressView

internal class UnzipStartedAction(private val handler: DownloadSuccessTask) :
    Function0<Unit> {
    override fun invoke() {
        val textView = handler.activity.findViewById<TextView>(R.id.download_progress_text)
        textView.text = "资源解压中"
        handler.activity.findViewById<CircleDownProgressView>(R.id.download_progress)
            .setProgress(0)
        handler.activity.setupLoadingKeyListener()
    }
}
