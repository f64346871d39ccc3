/*
 * Sets up the retry dialog shown after a failed answer upload. It fills in the title and message
 * text and turns the negative button into a retry that calls sendAnswer again with the stored
 * arguments. The positive button closes the dialog and finishes the activity. Every lookup goes
 * through the activity's pauseDialog field, so this must run while that field refers to the dialog
 * being set up. If the field is null, the safe calls make every step do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper

internal class SendAnswerFailDialogSetup(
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
            pauseDialog?.findViewById<TextView>(R.id.dialog_title_tv)?.setText("很抱歉")

            pauseDialog?.findViewById<TextView>(R.id.dialog_content_tv)
                ?.setText("数据传输失败，请点击重试按钮重新传输数据")

            // The negative button gets the retry label and, below, the retry click handler, so the
            // same view is looked up twice.
            pauseDialog?.findViewById<TextView>(R.id.negative_tv)
                ?.setText("重试")

            pauseDialog?.findViewById<TextView>(R.id.negative_tv)
                ?.setOnClickListener {
                    // The loading indicator is shown before the resend, and successCallback and
                    // failCallback are passed on unchanged.
                    LoadingDialogHelper.showLoading(activity)
                    sendAnswer(
                        num = num,
                        answerList = answerList,
                        answerFix = answerFix,
                        quesGroupAnswerInfo = quesGroupAnswerInfo,
                        successCallback = successCallback,
                        failCallback = failCallback
                    )
                }
            pauseDialog?.findViewById<TextView>(R.id.positive_tv)
                ?.setOnClickListener {
                    pauseDialog?.dismiss()
                    activity.finish()
                }

            // Together these flags block dismissal by back press and by outside touch, leaving the
            // two buttons as the only way out.
            pauseDialog?.setCancelable(false)
            pauseDialog?.setCanceledOnTouchOutside(false)
        }
    }
}
