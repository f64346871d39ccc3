/*
 * Asks the user why they left an evaluation and sends the answer to the feedback service. onCreate
 * adds one item view per fixed reason. On submit, the checked reason ids and the typed text are
 * posted as a multipart form. If no reason is checked and the text box is blank, nothing is sent
 * and a prompt dialog shows for two seconds instead. The caller gets RESULT_OK after a submit and
 * RESULT_CANCELED when the screen is closed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.FeedbackService
import com.brarelio.ai.xjenglish.mvp.ui.view.EvaluationSuspendFeedbackItemView
import fj.edittextcount.lib.FJEditTextCount
import okhttp3.MultipartBody

class EvaluationSuspendFeedbackActivity : Activity() {

    /**
     * Each Triple's third value equals its position in the array, from 0 to 4.
     */
    private val feedbackOptions = arrayOf(
        Triple("暂时没时间", false, 0), Triple("不需要测评", false, 1),
        Triple("只是随便来看看", false, 2), Triple("操作体验差", false, 3),
        Triple("有bug, 测不下去", false, 4)
    )

    /**
     * The close icon also calls this, so closing by icon or by back both return RESULT_CANCELED.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evluation_feedback)
        // One dialog is made per activity and reused by every submit click, so repeated clicks
        // show the same dialog.
        val dialog = Dialog(this@EvaluationSuspendFeedbackActivity, R.style.Dialog_VoiceConn)
        findViewById<TextView>(R.id.title_text_view).text = "问题反馈"
        findViewById<TextView>(R.id.intro_word_text_view).text = "能告诉我，你退出的原因吗？"
        findViewById<ImageView>(R.id.close).setImageResource(R.mipmap.ico_evluation_close)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onBackPressed()
        }
        feedbackOptions.forEachIndexed { index, element ->
            val itemView = EvaluationSuspendFeedbackItemView(this@EvaluationSuspendFeedbackActivity)
            // The flag is true for every item but the last; with five options, indices 0 to 3 get
            // true and index 4 gets false.
            itemView.bindItem(element, index < feedbackOptions.size - 1)
            findViewById<LinearLayout>(R.id.list_layout).addView(itemView)
        }
        findViewById<Button>(R.id.submit).setOnClickListener(SubmitClickListener(dialog))
    }

    private inner class SubmitClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            val reasonChoiceList = arrayListOf<Int>()
            // The as? cast skips any child of list_layout that is not an item view, so it adds no
            // reason.
            for (index in 0 until findViewById<LinearLayout>(R.id.list_layout).childCount) {
                val itemView =
                    findViewById<LinearLayout>(R.id.list_layout).getChildAt(index) as? EvaluationSuspendFeedbackItemView
                if (itemView?.isReasonChecked() == true) {
                    reasonChoiceList.add(itemView.getCheckedId())
                }
            }
            // Nothing chosen and nothing typed: ask for feedback instead of submitting
            if (reasonChoiceList.isEmpty()
                && findViewById<FJEditTextCount>(R.id.feedback_content).text.isNullOrBlank()
            ) {
                // While the prompt is still showing, further clicks neither rebuild it nor queue
                // another dismiss.
                if (!dialog.isShowing) {
                    dialog.setContentView(R.layout.dialog_evluation_novip)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.window.setBackgroundDrawableResource(R.color.transparent40)
                    dialog.show()
                    dialog.findViewById<ImageView>(R.id.image_view).setImageResource(R.mipmap.please_feedback)
                    dialog.findViewById<TextView>(R.id.text_view).text = "亲，给个反馈吧～"
                    // The dismiss is posted on the submit button, which exists for as long as the
                    // dialog is shown.
                    findViewById<Button>(R.id.submit)?.postDelayed(DismissDialogTask(), 2000)
                }
                return
            }
            request(this@EvaluationSuspendFeedbackActivity, FeedbackService::class.java, {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("choices", "[${reasonChoiceList.joinToString()}]")
                    .addFormDataPart(
                        "content",
                        findViewById<FJEditTextCount>(R.id.feedback_content).text.toString()
                    )
                    .build()
                it.submitQuizQuitFeedback(body)
            })
            // setResult and finish follow the request call directly, with no check of its outcome
            // here.
            setResult(Activity.RESULT_OK)
            finish()
        }

        private inner class DismissDialogTask : Runnable {
            override fun run() {
                dialog.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Page tracking is paired with endPageTrack in onPause under the same class name.
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }
}
