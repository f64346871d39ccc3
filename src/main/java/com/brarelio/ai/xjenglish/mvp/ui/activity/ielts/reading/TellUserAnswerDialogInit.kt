/*
 * Sets up the activity's answerCardDialog as a submit confirmation when invoked. Outside taps
 * cancel it, and the close icon and cancel button only dismiss it. The confirm button calls
 * commitAndOpenIntensive before dismissing. It also restyles and relabels both buttons and sets
 * the prompt's text, colour and size, overriding the layout's values.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.brarelio.ai.xjenglish.R

class TellUserAnswerDialogInit(val action: TellUserAnswerIsOverLambda) : () -> Unit {
    override fun invoke() {
        // Every lookup is null-safe, so a missing dialog or view is skipped instead of throwing.
        action.activity.answerCardDialog?.setCanceledOnTouchOutside(true)
        action.activity.answerCardDialog?.findViewById<View>(R.id.iv_close)
            ?.setOnClickListener(DismissDialogClickListener(this))
        action.activity.answerCardDialog?.findViewById<TextView>(R.id.cancel)
            ?.let {
                it.setBackgroundResource(R.drawable.bg_f2f7ff_radius_25_border_1_99beff)
                it.setText("取消")
                it.setOnClickListener(CancelClickListener(this))
            }
        action.activity.answerCardDialog?.findViewById<TextView>(R.id.submit)
            ?.let {
                it.setBackgroundResource(R.drawable.bg_radius25_307bfe)
                it.setText("确认")
                it.setOnClickListener(ConfirmClickListener(this))
            }
        action.activity.answerCardDialog?.findViewById<TextView>(R.id.content_tv)?.apply {
            setText("还有未作答的题目,确认提交?")
            setTextColor(Color.parseColor("#333333"))
            // With COMPLEX_UNIT_SP, the 16 scales with the user's font size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        }
    }
}
