/*
 * Runs after the finish request succeeds. It sets the activity's sendMode to 2 and closes the
 * progress and upload dialogs on the UI thread. It then builds any report that was held back.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import android.widget.FrameLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils.hideView
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadResultBeanData
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class SendFinishAction(
    val activity: IeltsExamActivity2,
    val result: IeltsExamUploadResultBeanData?
) : () -> Unit {
    override fun invoke() {
        Log.e(
            activity.javaClass.simpleName,
            "sendFinish success: $result"
        )
        activity.sendMode = 2
        activity.runOnUiThread {
            ProgressDialogHelper.dismissProgressDialog()
            // Visibility is read before hide(), so the error layout is cleared and the dialog
            // dismissed only if it had been showing.
            val showing = activity.uploadDialog?.isShowing == true
            activity.uploadDialog?.hide()
            if (showing) {
                activity.uploadDialog?.findViewById<FrameLayout>(R.id.network_error_layout)
                    ?.hideView()
                activity.uploadDialog?.dismiss()
            }
        }
        // The report is built on the calling thread, outside runOnUiThread, and pendingReport is
        // cleared afterwards so it is built once.
        if (activity.pendingReport != null) {
            activity.generateReport(activity.pendingReport!!)
            activity.pendingReport = null
        }
    }
}
