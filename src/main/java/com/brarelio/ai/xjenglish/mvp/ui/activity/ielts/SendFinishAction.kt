package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import android.widget.FrameLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils.hideView
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadResultBeanData
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

internal class SendFinishAction(
    val outer: UploadResultHandler,
    val result: IeltsExamUploadResultBeanData
) : () -> Unit {
    override fun invoke() {
        Log.e(
            outer.outer.outer.outer.javaClass.simpleName,
            "sendFinish success: $result"
        )
        // Set on the calling thread before the dialogs are dismissed in the posted UI block.
        outer.outer.outer.outer.mExamStatus = 2
        outer.outer.outer.outer.runOnUiThread {
            ProgressDialogHelper.dismissProgressDialog()
            outer.outer.outer.outer.loadingDialog?.hide()
            if (outer.outer.outer.outer.mNetworkReconnectDialog?.isShowing == true) {
                outer.outer.outer.outer.mNetworkReconnectDialog?.findViewById<FrameLayout>(R.id.network_error_layout)
                    ?.hideView()
                outer.outer.outer.outer.mNetworkReconnectDialog?.dismiss()
            }
        }
        // Runs outside the UI block. It is cleared after exitExam, so a stored finish is consumed
        // only once.
        if (outer.outer.outer.outer.pendingFinish != null) {
            outer.outer.outer.outer.exitExam(outer.outer.outer.outer.pendingFinish!!)
            outer.outer.outer.outer.pendingFinish = null
        }
    }
}
