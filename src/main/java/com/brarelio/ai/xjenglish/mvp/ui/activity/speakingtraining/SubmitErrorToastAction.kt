/*
 * Shows a short centered toast asking the user to submit again, after closing the shared progress
 * dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper

/**
 * 提交失败吐司提示
 */
class SubmitErrorToastAction(private val activity: SpeakingTrainingRepeatTestActivity): () -> Unit {
    override fun invoke() {
        // The loading dialog is closed first, so it does not stay up after a failed submit.
        ProgressDialogHelper.dismissProgressDialog()
        val toast = Toast(activity)
        // A custom layout replaces the default toast view, and its toast_tv view carries the
        // message.
        toast.view = LayoutInflater.from(activity).inflate(R.layout.toast_center_text_cc000000_radius12, null, false)
        val tv_tip: TextView = toast.view.findViewById(R.id.toast_tv)
        tv_tip.text = "提交失败！请重新提交"
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }
}
