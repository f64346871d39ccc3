/*
 * Shows a bottom-anchored dialog that asks the first question of a status bean and sends the
 * option the user taps to the user service. show() first displays the window, then fills the title
 * and a flex container with one chip per option, and then sizes and anchors the window. Every chip
 * except the last gets ConfirmAnswerClickListener, which closes the dialog after 500 ms and runs
 * dismissCallback. The last chip gets QuickAnswerClickListener, which closes it after 300 ms
 * without the callback. Both listeners read quesnaireInfoId from the shared statusBean.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AnswerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectQuestionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectSelectionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean
import okhttp3.MultipartBody

/**
 * width is copied straight into the window's layout width in show(), so it takes a pixel size or a
 * WindowManager.LayoutParams constant such as MATCH_PARENT; statusBean supplies the question and
 * the quesnaireInfoId sent with each answer.
 */
open class BuyIeltsPlanFeedbackDialog(
    context: Context,
    layoutID: Int,
    open val width: Int,
    val statusBean: UserInfoCollectStatusBean,
    open val dismissCallback: (() -> Unit)?
) : Dialog(context, R.style.ielts_pact) {

    /**
     * Back presses and outside taps do not close it, so it closes through an option chip, through
     * needPopup not being true, or through a dismiss() from the caller.
     */
    init {
        setContentView(layoutID)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun populateQuestions() {
        var status = statusBean.needPopup
        // A null needPopup counts the same as false: the dialog closes right after appearing and
        // dismissCallback still runs, so callers get the callback either way.
        if (status != true) {
            dismiss()
            dismissCallback?.invoke()
            return
        }
        // Only the first question is used; with no questions the title is set to null and no chips
        // are added.
        var question:UserInfoCollectQuestionBean? = statusBean.questions?.getOrNull(0)
        findViewById<TextView>(R.id.text_title).text = question?.desc
        val options = question?.options
        // An empty option list adds no options, since last() throws NoSuchElementException on an
        // empty one.
        if (question != null && options != null && options.isNotEmpty()) {
            // Every option but the last also runs the callback after answering
            options.take(options.size - 1).forEach { answer ->
                findViewById<FlexboxLayout>(R.id.question_container).addView(TextView(context).apply {
                    text = answer.value
                    setTextColor(Color.parseColor("#666666"))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    setBackgroundResource(R.drawable.bg_border_1_ececec_radius_22)
                    setPadding(
                        CommonUtils.dpToPx(context, 20),
                        CommonUtils.dpToPx(context, 12),
                        CommonUtils.dpToPx(context, 20),
                        CommonUtils.dpToPx(context, 11)
                    )
                    // Example: with options A, B and C, take(2) gives A and B this listener, and C
                    // falls to the last() branch below; with a single option, take(0) is empty and
                    // that option gets only the quick listener.
                    setOnClickListener(ConfirmAnswerClickListener(this, answer, this@BuyIeltsPlanFeedbackDialog, question))
                }, FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                    // Margins go only on the right and bottom, which spaces the chips in the
                    // wrapping rows without a leading gap.
                    val bottomMargin = DensityUtils.dip2px(context, 16f)
                    val rightMargin = DensityUtils.dip2px(context,16f)
                    setMargins(0, 0, rightMargin, bottomMargin)
                })
            }
            options.last().let { answer ->
                findViewById<FlexboxLayout>(R.id.question_container).addView(TextView(context).apply {
                    text = answer.value
                    setTextColor(Color.parseColor("#666666"))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    setBackgroundResource(R.drawable.bg_border_1_ececec_radius_22)
                    setPadding(
                        CommonUtils.dpToPx(context, 20),
                        CommonUtils.dpToPx(context, 12),
                        CommonUtils.dpToPx(context, 20),
                        CommonUtils.dpToPx(context, 11)
                    )
                    setOnClickListener(QuickAnswerClickListener(this, answer, this@BuyIeltsPlanFeedbackDialog, question))
                }, FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                    val bottomMargin = DensityUtils.dip2px(context, 16f)
                    val rightMargin = DensityUtils.dip2px(context, 16f)
                    setMargins(0, 0, rightMargin, bottomMargin)
                })
            }
        }
    }

    override fun show() {
        super.show()
        // Populating after super.show() means that the early return in populateQuestions dismisses
        // a dialog that has already appeared.
        populateQuestions()
        try {
            // If window is null, the !! throws inside the try, the trace is printed, and the
            // dialog keeps its default size and position.
            window!!.let { window ->
                val layoutParams: WindowManager.LayoutParams = window.attributes
                layoutParams.width = width
                window.setGravity(Gravity.BOTTOM)
                window.attributes = layoutParams
                // The same style resource serves as both the dialog theme and the window
                // animation.
                window.setWindowAnimations(R.style.ielts_pact)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class ConfirmAnswerClickListener(
        private val textView: TextView,
        private val selection: UserInfoCollectSelectionBean,
        private val dialog: BuyIeltsPlanFeedbackDialog,
        private val question: UserInfoCollectQuestionBean
    ):View.OnClickListener {
        override fun onClick(v: View) {
            // The tapped chip is restyled as selected at once, so it shows the choice during the
            // delay before the dialog closes.
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            textView.setBackgroundResource(R.drawable.bg_button_22_3a80ff)
            // The answer part carries a JSON array even for one answer, so the single AnswerBean
            // is wrapped in a list before Gson serializes it.
            val answerList = ArrayList<AnswerBean>(1)
            answerList.add(AnswerBean().apply {
                quesId = question.quesId
                answer = selection.value
            })
            // The multipart form carries quesnaireInfoId from the shared statusBean and the
            // serialized answer list.
            CommonUtils.request(textView.context, UserService::class.java, {
                it.submitAnswer(MultipartBody.Builder()
                    .addFormDataPart("quesnaireInfoId", dialog.statusBean.quesnaireInfoId.toString())
                    .addFormDataPart("answer", Gson().toJson(answerList))
                    .build())
            })
            // Dismissal is timed from the tap, not from any result of the request, and this
            // listener then invokes dismissCallback.
            textView.postDelayed({
                dialog.dismiss()
                dialog.dismissCallback?.invoke()
            }, 500)
        }
    }

    private class QuickAnswerClickListener(
        private val textView: TextView,
        private val selection: UserInfoCollectSelectionBean,
        private val dialog: BuyIeltsPlanFeedbackDialog,
        private val question: UserInfoCollectQuestionBean
    ):View.OnClickListener {
        override fun onClick(v: View) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
            textView.setBackgroundResource(R.drawable.bg_button_22_3a80ff)
            val answerList = ArrayList<AnswerBean>(1)
            answerList.add(AnswerBean().apply {
                quesId = question.quesId
                answer = selection.value
            })
            CommonUtils.request(textView.context, UserService::class.java, {
                it.submitAnswer(MultipartBody.Builder()
                    .addFormDataPart("quesnaireInfoId", dialog.statusBean.quesnaireInfoId.toString())
                    .addFormDataPart("answer", Gson().toJson(answerList))
                    .build())
            })
            // This closes sooner than the confirm listener and leaves dismissCallback uncalled,
            // although it submits the same form.
            textView.postDelayed({
                dialog.dismiss()
            }, 300)
        }
    }
}
