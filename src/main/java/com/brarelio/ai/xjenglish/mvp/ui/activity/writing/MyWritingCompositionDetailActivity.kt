/*
 * Shows the detail of one of the user's saved writing records. It reads the question id, title and
 * evaluation id from the intent, asks WritingService for the record, and fills the views once the
 * response arrives. The high-score answer dialog and the score report dialog both need that record
 * and do nothing until it has loaded. The answer dialog swaps between the answer and its
 * translation using a flag kept on the activity. Tracking events are sent on exit and on several
 * taps, each carrying the question id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.writing

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SharedPrefUtils
import com.brarelio.ai.xjenglish.app.utils.replaceIfBlank
import com.brarelio.ai.xjenglish.app.utils.reportListenEvent
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenLogInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyWriteDetailData
import com.brarelio.ai.xjenglish.mvp.ui.activity.TitleActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.WebDialogFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import okhttp3.MultipartBody

class MyWritingCompositionDetailActivity : TitleActivity() {

    /**
     * Defaults to 0 when the extra is missing. It is sent as the request id, passed to the history
     * and review screens, and put in every tracking bean.
     */
    private var quesId = 0
    private var evaluationId = 0
    /**
     * Assigned only in getData's success callback. showHighScoreReference and
     * showScoreAndCommentReport check isInitialized first, while setViews and ToggleAnswerListener
     * read it directly.
     */
    private lateinit var myWriteDetailData: MyWriteDetailData
    private var title = ""
    /**
     * False means the answer dialog is showing standardAnswer; true means it is showing
     * standardAnswerTrans.
     */
    private var isTranslationVisible = false
    /**
     * Starts true. On the first pickUpDown tap it becomes false, the area grows to value_615_px
     * and the pick_up icon is shown; the next tap shrinks the area back to value_474_px.
     */
    private var isQuestionAnswerExpandOnScreen = true

    override fun getContentView(): View = View.inflate(this, R.layout.activity_my_writing_composition_detail, null)

    override fun initData() {
        quesId = intent.getIntExtra("quesId", 0)
        title = intent.getStringExtra("title") ?: ""
        evaluationId = intent.getIntExtra("evaluationId", 0)
        // 设置历史按钮
        findViewById<RelativeLayout>(R.id.rl_title_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_title_right).visibility = View.VISIBLE
        // The right title icon opens WritingHistoryActivity for the same quesId.
        findViewById<ImageView>(R.id.iv_title_right).setBackgroundResource(R.mipmap.icon_delete_history)
        findViewById<TextView>(R.id.tv_title_view).text = title
        this.findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            startActivity(Intent(this, WritingHistoryActivity::class.java)
                    .putExtra("quesId", quesId))
        }

        // The button is visible only when mWritingCompositionMode is the LAZYMODE instance, since
        // === compares identity.
        findViewById<TextView>(R.id.start_review).setVisibility(
                if (mWritingCompositionMode === WritingCompositionMode.LAZYMODE) View.VISIBLE else View.GONE
        )

        // Opens the review screen in LAZYMODE as a fresh start, with isStart 1 and isFinished 0,
        // carrying this record's evaluationId and quesId.
        this.findViewById<TextView>(R.id.start_review).setOnClickListener {
            startActivity(Intent(this, WritingCompositionDetailActivity::class.java)
                    .putExtra("WritingCompositionMode", WritingCompositionMode.LAZYMODE)
                    .putExtra("evaluationId", evaluationId)
                    .putExtra("isStart", 1)
                    .putExtra("quesId", quesId)
                    .putExtra("isFinished", 0))
        }

        // The request is sent after every listener is set, and the views are filled later, when
        // the response arrives.
        getData()
    }

    private fun getData() {
        val formBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        // The form field "id" carries quesId as text, so 42 is sent as "42".
        formBodyBuilder.addFormDataPart("id", quesId.toString() + "")
        sendRequestFullWithDefaults(WritingService::class.java, { return@sendRequestFullWithDefaults it.getMyWritingQuesRecordDetail(formBodyBuilder.build()) },
                {
                    // The field must be assigned before setViews runs, because setViews reads it.
                    myWriteDetailData = it
                    setViews()
                }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        val bean = ListenLogInfoBean.propertiesBean()
        // The id is sent as a string to match the bean's field.
        bean.questionId = quesId.toString() + ""
        //退出当前页
        reportListenEvent(this, "退出查看详情", "10113161009", "track_click", bean)
    }

    /**
     * Each call appends another full-width ImageView of fixed height value_239_px to
     * question_layout, and Glide fills it asynchronously. Calling setViews again would therefore
     * add the images a second time.
     */
    fun addQuestionImage(url: String) {
        val imageView = ImageView(this)
        imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.value_239_px))
        findViewById<LinearLayout>(R.id.question_layout).addView(imageView)
        Glide.with(this).load(url).into(imageView)
    }

    fun pickUpDown(view: View) {
        if (isQuestionAnswerExpandOnScreen) {
            isQuestionAnswerExpandOnScreen = false
            expandQuestionAnswer()
            findViewById<ImageView>(R.id.pick_up_down)
                    .setImageResource(R.mipmap.pick_up_icon)
        } else {
            isQuestionAnswerExpandOnScreen = true
            collapseQuestionAnswer()
            findViewById<ImageView>(R.id.pick_up_down)
                    .setImageResource(R.mipmap.pick_down_icon)
        }
    }

    // 缩小答案区域高度
    fun collapseQuestionAnswer() {
        // Returns silently when the layout has no question_answer_layout.
        if (findViewById<ScrollView?>(R.id.question_answer_layout) == null) {
            return
        }
        // New params replace the old ones, so the value_30_px top margin has to be set again on
        // every resize.
        var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.value_474_px))
        layoutParams.setMargins(0, resources.getDimensionPixelOffset(R.dimen.value_30_px), 0, 0)
        findViewById<ScrollView?>(R.id.question_answer_layout).setLayoutParams(layoutParams)
        findViewById<ScrollView?>(R.id.question_answer_layout).invalidate()
        // scroll_root is invalidated as well so that the outer scroll view redraws around the new
        // height.
        findViewById<ScrollView?>(R.id.scroll_root).invalidate()
    }

    // 自动伸缩大小以容纳更多内容
    fun expandQuestionAnswer() {
        if (findViewById<ScrollView?>(R.id.question_answer_layout) == null) {
            return
        }
        var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.value_615_px))
        layoutParams.setMargins(0, resources.getDimensionPixelOffset(R.dimen.value_30_px), 0, 0)
        findViewById<ScrollView?>(R.id.question_answer_layout).setLayoutParams(layoutParams)
        findViewById<ScrollView?>(R.id.question_answer_layout).invalidate()
        findViewById<ScrollView?>(R.id.scroll_root).invalidate()
    }

    fun showHighScoreReference(v: View) {
        // Before the record loads, a tap does nothing and no event is reported.
        if (!::myWriteDetailData.isInitialized) return
        isTranslationVisible = false
        var bottomDialog = BottomDialogBuilder()
        bottomDialog.setActivity(this)
        bottomDialog.setLayoutRes(R.layout.bottom_dialog_layout)
        bottomDialog.setCloseViewId(2131362147)
        bottomDialog.setText(R.id.title, "高分参考答案")
        // myWriteDetailData is assigned only in getData's success callback; before that the tap
        // does nothing. A null answer is shown as an empty string.
        bottomDialog.setText(R.id.content, if (myWriteDetailData.standardAnswer == null) "" else myWriteDetailData.standardAnswer)
        // 设置翻译按钮，切换翻译
        bottomDialog.setClickListener(R.id.translate, ToggleAnswerListener(bottomDialog, this))
        bottomDialog.show("dialog_type_bottom")
        val bean = ListenLogInfoBean.propertiesBean()
        bean.questionId = quesId.toString() + ""
        //查看高分参考
        reportListenEvent(this, "高分参考答案", "10113161015", "track_click", bean)
    }

    /**
     * The translation flag lives on the activity and is reset to false each time the dialog opens.
     */
    private class ToggleAnswerListener(private val fragment: BottomDialogBuilder,
                                       private val activity: MyWritingCompositionDetailActivity) : View.OnClickListener {
        /**
         * The branch is chosen from the flag before it flips. When the flag is false, the
         * translation is shown with the English switch icon and the flag becomes true. The next
         * tap restores standardAnswer and the Chinese icon.
         */
        override fun onClick(v: View) {
            val dialog = fragment.getDialog()
            // When getDialog returns null, only the icon update is skipped; the text is still set
            // through the builder.
            val translationSwitch = dialog?.findViewById<ImageView>(R.id.translate)
            if (!activity.isTranslationVisible) {
                translationSwitch?.setImageResource(R.mipmap.btn_english_switch)
                fragment.setText(R.id.content, if (activity.myWriteDetailData.standardAnswerTrans == null) "" else activity.myWriteDetailData.standardAnswerTrans)
            } else {
                translationSwitch?.setImageResource(R.mipmap.btn_chinese_switch)
                fragment.setText(R.id.content, if (activity.myWriteDetailData.standardAnswer == null) "" else activity.myWriteDetailData.standardAnswer)
            }
            activity.isTranslationVisible = !activity.isTranslationVisible


        }
    }

    fun showScoreAndCommentReport(v: View) {
        // The event is reported before the dialog opens, but only once the record has loaded.
        if (!::myWriteDetailData.isInitialized) return
        val bean = ListenLogInfoBean.propertiesBean()
        bean.questionId = quesId.toString() + ""
        //查看评分及点评报告
        reportListenEvent(this, "评分及点评报告", "10113161007", "track_click", bean)

        val dialogFragment = WebDialogFragment.Builder().apply {
            setActivity(this@MyWritingCompositionDetailActivity)
            setLayoutResId(R.layout.dialog_write_report_web)
            setBottomViewId(2131362147)
            setText(R.id.title, "评分及点评报告")
        }.build()
        dialogFragment.show("dialog_type_bottom")

        // The configured writeReportPageUrl is used, or the built-in default when it is blank. The
        // query then adds reportId (for example reportId=7), the fixed page, loading, webview and
        // version values, and the stored token, which is empty when none is saved.
        dialogFragment.loadUrl(AppConfig.getInstance().getString("writeReportPageUrl").replaceIfBlank("https://live.app.example/live/h5/writing/report/score/v2") + "?reportId=" + myWriteDetailData.reportId + "&page=1&loading=0&webview=1&version=154&token=" + SharedPrefUtils.getString(this, "token", ""))

    }

    /**
     * Only reports a tracking event; the navigation to the review screen is done by the
     * start_review listener set in initData.
     */
    fun startReview(v: View) {
        val bean = ListenLogInfoBean.propertiesBean()
        bean.questionId = quesId.toString() + ""
        //查看开始复习
        reportListenEvent(this, "开始复习", "10113161008", "track_click", bean)
    }

    /**
     * Each optional field is hidden when its value is empty or null. The stem and the user's
     * answer are always set.
     */
    fun setViews() {
        findViewById<TextView>(R.id.high_score_reference_btn).visibility = if (TextUtils.isEmpty(myWriteDetailData.standardAnswer)) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.ques_type).visibility = if (TextUtils.isEmpty(myWriteDetailData.quesType)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.ques_type).text = myWriteDetailData.quesType

        findViewById<TextView>(R.id.labels).visibility = if (TextUtils.isEmpty(myWriteDetailData.labels)) View.GONE else View.VISIBLE
        // Commas become spaces, so "grammar,essay" is shown as "grammar essay".
        findViewById<TextView>(R.id.labels).text = myWriteDetailData.labels.replace(",", " ")

        findViewById<TextView>(R.id.date).visibility = if (TextUtils.isEmpty(myWriteDetailData.date)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.date).text = myWriteDetailData.date

        findViewById<TextView>(R.id.stem).text = myWriteDetailData.stem

        findViewById<TextView>(R.id.question_answer).text = myWriteDetailData.userAnswer
        // Image URLs are appended in list order; a null list adds nothing.
        if (null != myWriteDetailData.image) {
            for (s in myWriteDetailData.image) {
                addQuestionImage(s)
            }
        }
    }

}
