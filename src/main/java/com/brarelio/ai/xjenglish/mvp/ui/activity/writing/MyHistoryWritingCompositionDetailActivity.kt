/*
 * Shows one graded writing answer: the user's own text plus buttons for a high-score reference
 * answer and a web report of scores and comments. initData reads the question and report ids from
 * the intent, then loadData fetches the report for reportId. The response is stored in
 * myWriteDetailData, which both the answer panel and the reference dialog read, so neither works
 * until that request has succeeded. StandardAnswerClickListener toggles the dialog text through
 * the activity's standardAnswerShown flag.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.replaceIfBlank
import com.brarelio.ai.xjenglish.app.utils.reportListenEvent
import com.brarelio.ai.xjenglish.app.utils.runIfValid
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyWriteDetailData
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WebDialogFragment
import okhttp3.MultipartBody

class MyHistoryWritingCompositionDetailActivity : TitleActivity() {

    /**
     * Both ids come from intent extras in initData and stay 0 when an extra is missing; reportId
     * drives the request and the report URL, questionId only the click event.
     */
    private var questionId = 0
    private var reportId = 0
    /**
     * Assigned only when answerReport succeeds. Reading it before then throws
     * UninitializedPropertyAccessException, so refreshAnswers and the answer toggle rely on that
     * response having arrived; showHighScoreReference checks for it first.
     */
    private lateinit var myWriteDetailData: MyWriteDetailData

    /**
     * Requests the answer report for reportId under a loading dialog and, on success, keeps the
     * result and fills the answer panel.
     */
    private fun loadData() {
        val params = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("id", "$questionId")

        val body = params.build()

        LoadingDialogHelper.show(this)

        sendRequestFullWithDefaults(
            this,
            WritingService::class.java,
            request = { it.answerReport(reportId) },
            onSuccess = { data ->
                runIfValid {
                    LoadingDialogHelper.hide()
                    // Assigned before refreshAnswers because refreshAnswers reads this lateinit
                    // property.
                    myWriteDetailData = data
                    refreshAnswers()
                }
            },
            onError = {
                runIfValid {
                    // On failure only the loading dialog goes away; myWriteDetailData stays
                    // unassigned, so the reference button does nothing.
                    LoadingDialogHelper.hide()
                }
            },

            )
    }

    /**
     * False while the dialog shows the English standard answer, true once a click has switched it
     * to the translation. It lives on the activity and is reset to false each time the dialog opens.
     */
    private var standardAnswerShown = false

    /**
     * Must only run after myWriteDetailData is set. TextUtils.isEmpty treats both null and "" as
     * no standard answer, which selects the second text color and background.
     */
    fun refreshAnswers() {
        if (!TextUtils.isEmpty(myWriteDetailData.standardAnswer)) {
            findViewById<TextView>(R.id.high_score_reference).setTextColor(Color.parseColor("#FFA14C"))
            findViewById<TextView>(R.id.high_score_reference).setBackgroundResource(R.drawable.bg_detail_high_score2)
        } else {
            findViewById<TextView>(R.id.high_score_reference).setTextColor(Color.parseColor("#ABABAB"))
            findViewById<TextView>(R.id.high_score_reference).setBackgroundResource(R.drawable.bg_detail_high_score3)
        }

        // Shows the user's own answer from the loaded report.
        findViewById<TextView>(R.id.user_answer).text =
            myWriteDetailData.answer
    }

    /**
     * 高分参考答案
     */
    fun showHighScoreReference(view: View) {
        if (::myWriteDetailData.isInitialized && !TextUtils.isEmpty(myWriteDetailData.standardAnswer)) {
            // Each opening starts on the English answer, so the first click always switches to the
            // translation.
            standardAnswerShown = false
            val bottomDialog = BottomDialogBuilder()
            bottomDialog.setActivity(this)
            bottomDialog.setLayoutRes(R.layout.dialog_write_standard_answer)
            bottomDialog.setCloseViewId(R.id.item_answer_back_button)
            bottomDialog.setText(R.id.title, "高分参考答案")
            bottomDialog.setText(
                R.id.content,
                myWriteDetailData.standardAnswer ?: ""
            )
            // The listener gets the activity so it can read and flip the shared
            // standardAnswerShown flag and reach the loaded data.
            bottomDialog.setClickListener(R.id.iv_switch_answer, StandardAnswerClickListener(bottomDialog, this))
            bottomDialog.show("dialog_type_bottom")

            // The click event is logged only when the dialog actually opens, not for clicks
            // ignored by the guard.
            reportListenEvent(
                this,
                "高分参考答案",
                "10113161015",
                "track_click",
                ListenLogInfoBean.propertiesBean()
            )
        }
    }

    /**
     * Toggles the dialog content between the standard answer and its translation.
     */
    class StandardAnswerClickListener(private val bottomDialog: BottomDialogBuilder, private val activity: MyHistoryWritingCompositionDetailActivity) : View.OnClickListener {

        /**
         * Shows the translation when the flag is false and the English answer when it is true,
         * then flips the flag. For example, after opening (false) the first click shows the
         * translation and sets true, and the second click restores English and sets false.
         */
        override fun onClick(v: View) {
            // If the dialog is gone the icon update is skipped, but the text is still set through
            // the builder.
            val ivExplanation = bottomDialog.getDialog()?.findViewById<ImageView>(R.id.iv_switch_answer)
            val isStandardAnswerShown = activity.standardAnswerShown

            if (isStandardAnswerShown.not()) {
                ivExplanation?.setImageResource(R.drawable.answer_chinese_icon)
                bottomDialog.setText(
                    R.id.content,
                    if (activity.myWriteDetailData.standardAnswerTrans != null) activity.myWriteDetailData.standardAnswerTrans else ""
                )
            } else {
                ivExplanation?.setImageResource(R.drawable.answer_english_icon)
                bottomDialog.setText(
                    R.id.content,
                    if (activity.myWriteDetailData.standardAnswer != null) activity.myWriteDetailData.standardAnswer else ""
                )
            }
            // Flipped after the text change so the next click goes the other way.
            activity.standardAnswerShown = activity.standardAnswerShown.not()
        }
    }

    /**
     * 评分及点评报告
     */
    fun showScoreAndCommentReport(view: View) {
        // The event carries questionId as a string property, unlike the reference-answer event,
        // which sends empty properties.
        val propertiesBean = ListenLogInfoBean.propertiesBean()
        propertiesBean.questionId = "$questionId"
        reportListenEvent(
            this,
            "评分及点评报告",
            "10113161007",
            "track_click",
            propertiesBean
        )

        val builder = WebDialogFragment.Builder()
        builder.setActivity(this)
        builder.setLayoutResId(R.layout.activity_write_report_item)
        builder.setBottomViewId(R.id.item_answer_back_button)
        builder.setText(R.id.title, "评分及点评报告")
        val webDialogFragment = builder.build()
        webDialogFragment.show("dialog_type_bottom")

        // The page address is writeReportPageUrl from AppConfig, run through replaceIfBlank with a
        // literal default. The query adds reportId, fixed page, loading, webview and version
        // values, and the stored token, empty when none is saved. For example, reportId 42 gives
        // "?reportId=42&page=1&loading=0&webview=1&version=154&token=…".
        webDialogFragment.loadUrl(
            AppConfig.getInstance().getString("writeReportPageUrl").replaceIfBlank("https://live.app.example/live/h5/writing/report/score/v2") +
                    "?reportId=$reportId" +
                    "&page=1&loading=0&webview=1&version=154" +
                    "&token=${SpUtils.getString(this@MyHistoryWritingCompositionDetailActivity, "token", "")}"
        )

    }

    override fun getContentView(): View {
        return View.inflate(this, R.layout.activity_write_my_detail, null)
    }

    /**
     * The ids are read before loadData because the request and the report URL use reportId.
     */
    override fun initData() {
        questionId = intent.getIntExtra("quesId", 0)
        reportId = intent.getIntExtra("reportId", 0)

        findViewById<RelativeLayout>(R.id.rl_title_right).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title_view).text = title

        // Clicking the right title icon opens the writing history list.
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(Intent(this, WritingHistoryActivity::class.java))
        }

        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already there for base-class setup; initData
        // copies it into tv_title_view.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }
}
