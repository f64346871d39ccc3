/*
 * Reacts to a failed answer upload. A JHException with error code "405" shows a long toast and
 * finishes the activity. Any other error replaces pauseDialog with a bottom dialog set up by
 * SendAnswerFailDialogSetup, which gets the same upload arguments so it can retry.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.widget.Toast
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.JHException
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog

internal class SendAnswerErrorAction(
    private val throwable: Throwable,
    private val activity: ListeningPlanChapterFollowActivity,
    private val num: Int,
    private val answerList: ArrayList<List<String>>,
    private val answerFix: String,
    private val quesGroupAnswerInfo: String,
    private val successCallback: () -> Unit,
    private val failCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        activity.apply {
            if (throwable is JHException) {
                // The code is compared as a string; any other code, or a throwable that is not a
                // JHException, falls through to the retry dialog.
                if (throwable.errorCode == "405") {
                    showToast(
                            text = "上传题目时遇到网络问题，您的答案已保存，请退出后重试",
                            duration = Toast.LENGTH_LONG
                    )
                    finish()
                    return
                }
            }
            // The old dialog is dismissed before the field is reassigned, so it does not stay on
            // screen without a reference.
            pauseDialog?.dismiss()

            @Suppress("DEPRECATION")
            pauseDialog = HomeBottomDialog(
                this,
                R.layout.dialog_common_ui_layout,
                window.windowManager.defaultDisplay.width,
                SendAnswerFailDialogSetup(
                    activity, num, answerList, answerFix, quesGroupAnswerInfo, successCallback, failCallback
                )
            )
            // Any exception from show is printed and swallowed, so this action does not throw from
            // here.
            try {
                pauseDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
