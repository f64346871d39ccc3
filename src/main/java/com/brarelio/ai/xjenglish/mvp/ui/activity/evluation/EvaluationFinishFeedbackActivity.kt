/*
 * Runs a post-evaluation satisfaction survey: one rating row per feedback option, plus a free-text
 * comment, posted to the server as a multipart form. onCreate builds the rows and reads the quiz
 * id and VIP flag from the intent, then hands them with one shared Dialog to SubmitClickListener.
 * The listener refuses a submit that has no rating and a blank comment. Otherwise it collects
 * every row's rating in row order and sends the request. VIP users wait on a progress dialog
 * before the screen closes, while other users leave at once with RESULT_OK.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.api.service.FeedbackService
import com.brarelio.ai.xjenglish.mvp.ui.view.EvaluationFinishFeedbackItemView
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import fj.edittextcount.lib.FJEditTextCount
import okhttp3.MultipartBody

class EvaluationFinishFeedbackActivity : Activity() {

    /**
     * Rows are added in this array's order, so it also fixes the order of values in the submitted
     * choices list.
     */
    private val feedbackOptions = arrayOf(
        Pair("测评准确度", 0),
        Pair("题目难度", 1),
        Pair("操作体验", 2),
        Pair("设计风格", 3)
    )

    override fun onBackPressed() {
        // RESULT_CANCELED lets the caller tell a dismissed survey from a submitted one, which
        // returns RESULT_OK; the close icon also goes through here.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evluation_feedback)

        val mContext: Context = this
        // Created once and passed to the listener, so repeated taps reuse the same dialog instead
        // of stacking new ones.
        val dialog = Dialog(mContext, R.style.Dialog_VoiceConn)

        val titleTextView = findViewById<TextView>(R.id.title_text_view)
        titleTextView.text = "满意度调查"

        val introWordTextView = findViewById<TextView>(R.id.intro_word_text_view)
        introWordTextView.text = "你对这次测评的看法是："

        val closeView = findViewById<ImageView>(R.id.close)
        closeView.setImageResource(R.mipmap.ico_back_black)

        val userQuizId = intent.getStringExtra("UserQuizId")

        val isVipFeedBack = intent.getBooleanExtra("isVipFeedBack",false)

        findViewById<ImageView>(R.id.close).setOnClickListener {
            onBackPressed()
        }

        for((index, option) in feedbackOptions.withIndex()) {
            val feedbackView = EvaluationFinishFeedbackItemView(mContext)
            // The flag is true for all but the last row: with four options, rows 0 to 2 get true
            // and row 3 gets false.
            feedbackView.bindItem(option, index < feedbackOptions.size - 1)
            findViewById<LinearLayout>(R.id.list_layout).addView(feedbackView)
        }

        findViewById<Button>(R.id.submit).setOnClickListener(SubmitClickListener(this, dialog, isVipFeedBack, userQuizId))
    }

    override fun onPause() {
        super.onPause()
        // Ends the page tracking opened in onResume under the same class-name key.
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    class SubmitClickListener(
        private val activity: EvaluationFinishFeedbackActivity,
        private val dialog: Dialog,
        private val isVip: Boolean,
        private val userQuizId: String?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            var anyChoices = mutableListOf<Pair<Int?, Int>>()
            var listLayout = activity.findViewById<LinearLayout>(R.id.list_layout)
            var itemViewsCount = listLayout.childCount
            for (i in 0 until itemViewsCount) {
                val feedbackView = activity.findViewById<LinearLayout>(R.id.list_layout).getChildAt(i)
                // A child that is not an item view, or has rating 0, counts as unrated; this first
                // pass only checks whether anything was rated.
                if (((feedbackView as? EvaluationFinishFeedbackItemView)?.getRating() ?: 0f) > 0f) {
                    val feedbackView = feedbackView as EvaluationFinishFeedbackItemView
                    anyChoices.add(Pair(feedbackView.getRatingId(), feedbackView.getRating().toInt()))
                }
            }
            // Submission goes ahead if at least one rating is above zero or the comment is
            // non-blank; the prompt appears only when both are empty.
            if (anyChoices.isEmpty()) {
                val feedbackContent = activity.findViewById<FJEditTextCount>(R.id.feedback_content)
                if (feedbackContent.text.isNullOrBlank()) {
                    // 都没有评分
                    // show
                    if (!dialog.isShowing) {
                        dialog.setContentView(R.layout.dialog_evluation_novip)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.window!!.setBackgroundDrawableResource(R.color.transparent40)
                        dialog.show()

                        val imageView = dialog.findViewById<ImageView>(R.id.image_view)
                        imageView.setImageResource(R.mipmap.please_feedback)
                        val tiTleTextView = dialog.findViewById<TextView>(R.id.text_view)
                        tiTleTextView.text = "亲，给个反馈吧～"
                        // Closes the prompt after 2000 ms; while it is showing, the isShowing
                        // check makes further taps do nothing.
                        activity.findViewById<Button>(R.id.submit)?.postDelayed({
                            dialog.dismiss()
                        }, 2000)
                    }
                    return
                }
            }

            // 累计所有的评分
            anyChoices.clear()
            listLayout = activity.findViewById<LinearLayout>(R.id.list_layout)
            itemViewsCount = listLayout.childCount
            // This second pass adds every row, unrated ones included as 0, so the server gets one
            // value per row.
            for (i in 0..itemViewsCount - 1) {
                val feedbackView = activity.findViewById<LinearLayout>(R.id.list_layout).getChildAt(i)
                val feedbackItem = feedbackView as? EvaluationFinishFeedbackItemView
                anyChoices.add(Pair(feedbackItem!!.getRatingId(), feedbackItem.getRating().toInt()))
            }

            // show progress dialog
            if (isVip) {
                ProgressDialogHelper.showProgressDialogWithStyle(activity)
            }

            // The first lambda builds the service call, the second runs on success and the third
            // on failure.
            activity.request(FeedbackService::class.java, {
                // Only each rating is sent: ratings 4, 0, 5, 3 give choices "[4, 0, 5, 3]", using
                // joinToString's default ", " separator.
                val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("choices", "[" + anyChoices.joinToString { it.second.toString() } + "]")
                val comment = activity.findViewById<FJEditTextCount>(R.id.feedback_content)
                it.submitQuizCompleteFeedback(
                    requestBody.addFormDataPart("content", comment.text.toString())
                        .addFormDataPart("userQuizId", userQuizId)
                        .build()
                )},
                {

                    // dismiss progress dialog
                    if (isVip) {
                        ProgressDialogHelper.dismissProgressDialog()
                        // A VIP user gets RESULT_OK only after the server accepts; on failure the
                        // screen stays open with a toast so they can resubmit.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                },
                {

                    if (isVip) {
                        ProgressDialogHelper.dismissProgressDialog()
                        activity.showToast("反馈失败")
                    }
                }
            )
            // Non-VIP users finish right after the request is issued without waiting for its
            // outcome, and both callbacks do nothing for them.
            if (!isVip) {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
