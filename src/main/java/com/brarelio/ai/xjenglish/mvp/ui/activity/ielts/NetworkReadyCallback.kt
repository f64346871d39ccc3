/*
 * Retry action for NetworkCheckRunnable: hides the activity's loading layout if present, then
 * starts the worker thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils

internal class NetworkReadyCallback(
    private val runnable: NetworkCheckRunnable
) : () -> Unit {
    override fun invoke() {
        val activity = runnable.activity
        // findViewById can return null, and the safe call then skips hiding; the worker thread
        // still starts.
        activity.findViewById<LinearLayout>(R.id.loading_layout)?.let { CommonUtils.hide(it) }
        activity.startWorkerThread()
    }
}
