/*
 * Runs a two-tab reading exercise screen, with the question tab first and the answer history
 * second, both paged in a ViewPager under a tab strip. initData reads the intent extras, passes
 * them as arguments to both fragments, and wires page changes, keyboard hiding, back presses and
 * the feedback button to the first fragment. Moving between tabs stops or restarts the exercise
 * fragment's timer once its real page has loaded. Feedback goes out as a multipart form through
 * IeltsReadingService. Subclasses can change the content layout with getLayoutId and add setup in
 * initExtra.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.view.ViewPager
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SoftKeyboardStateHelper
import com.brarelio.ai.xjenglish.app.utils.hideKeyboard
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.OfficerEvaluationQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingExerciseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.reading.ReadingExerciseHistoryFragment
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.ArgsBuilder
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import okhttp3.MultipartBody

/**
 * The superclass receives the report dialog layout, while this screen's own content layout comes
 * from getLayoutId.
 */
open class ReadingExerciseActivity: ListeningReportDialogActivity(R.layout.dialog_reading_report_error){

    /**
     * Set in initData. If the extra is missing or of another type, it falls back to an empty bean,
     * so it is never left uninitialised after onCreate.
     */
    private lateinit var officialQuesInfo: OfficerEvaluationQuesInfoBean
    private var evaluationId = 0
    /**
     * A flag forwarded unchanged to the exercise fragment. It is 0 when the intent does not carry
     * it.
     */
    private var isStart = 0
    private var readingTextId = ""
    /**
     * Index of the selected tab, 0 for the exercise and 1 for history. onPageChanged stores it
     * here.
     */
    private var currentPage = 0
    /**
     * Assigned in initData. Calling getPage on it before onCreate finishes throws, because the
     * property is lateinit.
     */
    lateinit var pagerAdapter: FragmentPagerItemAdapter

    open fun getLayoutId(): Int {
        return R.layout.activity_reading_exercise
    }

    fun getCurrentPage(): Int{
        return currentPage
    }

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initData, since initData looks up every view by id.
        setContentView(getLayoutId())
        initData()
    }

    open fun initData() {
        // 初始化数据
        officialQuesInfo = (intent.getSerializableExtra("officalRealQuesInfo") as? OfficerEvaluationQuesInfoBean) ?: OfficerEvaluationQuesInfoBean()
        evaluationId = intent.getIntExtra("evaluationId", 0)
        readingTextId = intent.getStringExtra("textId") ?: ""
        isStart = intent.getIntExtra("isStart", 0)
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackClick(it) }


        val fragmentManager = supportFragmentManager
        // Tab order follows the add calls, so index 0 is the exercise and 1 is history. getPage(0)
        // and getPage(1) everywhere else depend on this order. The history tab gets only
        // evaluationId and textId.
        val pages = FragmentPagerItems.with(this).apply {
            // 第一个 Tab
            add(
                "真题练习", ReadingExerciseFragment::class.java,
                ArgsBuilder()
                    .putSerializable("officalRealQuesInfo", officialQuesInfo)
                    .putInt("evaluationId", evaluationId)
                    .putString("textId", readingTextId)
                    .putInt("isStart", isStart)
                    .build()
            )
            // 第二个 Tab
            add(
                "答题记录", ReadingExerciseHistoryFragment::class.java,
                ArgsBuilder()
                    .putInt("evaluationId", evaluationId)
                    .putString("textId", readingTextId)
                    .build()
            )
        }.build()
        pagerAdapter = FragmentPagerItemAdapter(fragmentManager, pages)

        // 设置 ViewPager 和 TabLayout
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // The tab strip is bound after the adapter is set, so it can read the page titles.
        findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab).setViewPager(findViewById(R.id.view_pager))

        findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // 页面滚动时的回调
            }

            // runOnUiThread runs the block at once when already on the main thread and posts it
            // otherwise.
            override fun onPageSelected(position: Int) {
                // 页面选中时的回调
                runOnUiThread{
                    onPageChanged(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // 页面滚动状态改变时的回调
            }
        })
        val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
        // When the soft keyboard hides, the exercise fragment is told. If page 0 is not a
        // ReadingExerciseFragment, the safe cast skips the call.
        SoftKeyboardStateHelper(rootLayout).setKeyboardVisibilityListener(object : SoftKeyboardStateHelper.KeyboardVisibilityListener {
            override fun onKeyboardHidden() {
                // 键盘隐藏时执行的逻辑
                (pagerAdapter.getPage(0) as? ReadingExerciseFragment)?.sendLoseKeyboard()
            }
            override fun onKeyboardHeightChanged(height: Int) {
                // 键盘高度改变时执行的逻辑
            }
        })
        findViewById<TextView>(R.id.report_error_tv).text = "反馈"
        findViewById<TextView>(R.id.report_error_tv).setOnClickListener { onReportClick(it) }
        findViewById<HorizontalScrollView>(R.id.listening_view_pager_tab)?.isClickable = true
        // initExtra runs after the tabs and all listeners exist, and before page 0 is selected.
        initExtra()
        // ViewPager fires onPageSelected only when the index actually changes, so selecting the
        // page that is already current does not call onPageChanged.
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun initExtra(){}

    /**
     * Shows the history tab, then after 300 ms asks it to reload through getData, but only if the
     * activity is still alive by then.
     */
    fun jumpToHistoryThenFinish(){
        findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        findViewById<ViewPager>(R.id.view_pager).postDelayed({
            runIfActivityAlive {
                (pagerAdapter.getPage(1) as? ReadingExerciseHistoryFragment)?.getData()
            }
        }, 300)
    }

    /**
     * Returns to the exercise tab and tells its fragment to clear the answers.
     */
    fun refreshFirstFragment() {
        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        (pagerAdapter.getPage(0) as? ReadingExerciseFragment)?.sendResetAnswerData()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Masking keeps the low 16 bits, where the support library puts a fragment's own request
        // code. For example, code 100 from the fragment at index 0 arrives as 65636 and masks back
        // to 100.
        if (requestCode and 0xFFFF == 100 && resultCode == Activity.RESULT_OK) {
            // 重新答题
            val adapter = findViewById<ViewPager>(R.id.view_pager).adapter as? FragmentPagerItemAdapter
            (adapter?.getPage(0) as? ReadingExerciseFragment)?.sendResetAnswerData()
            findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        }
    }

    override fun onBackPressed() {
        // 通知第一个 Fragment 处理返回事件
        val adapter = findViewById<ViewPager>(R.id.view_pager).adapter as? FragmentPagerItemAdapter
        // The exercise fragment sees the back press first. If handleBackPressed returns true, the
        // activity does not close.
        val fragment = adapter?.getPage(0) as? ReadingExerciseFragment
        if (fragment?.handleBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Builds the feedback form from the template type, the text id, the user's text and the
     * inherited feedbackType.
     */
    override fun buildFeedbackBody(templateType: Int, text: String?): MultipartBody.Builder {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            addFormDataPart("type", templateType.toString())
            addFormDataPart("textId", readingTextId)
            addFormDataPart("content", text+"")
            addFormDataPart("feedbackType", "${feedbackType}")
        }
        return body
    }

    override fun sendFeedback(body: MultipartBody) {
        // Both callbacks check that the activity is still alive, so a late response won't touch a
        // finished screen. The loading dialog is hidden here on error, and by onSuccess otherwise.
        this@ReadingExerciseActivity.sendRequestFullWithDefaults(
            serviceClass = IeltsReadingService::class.java, request = {
                it.feedbackError(body)
            }, onSuccess = {
                runIfActivityAlive{
                    onSuccess.invoke()
                }
            }, onError = {
                runIfActivityAlive{
                    LoadingDialogHelper.hideLoading()
                }
            }
        )
    }

    private fun onReportClick(view: View) {
        showReportDialog(1)
    }

    /**
     * Records the new tab and hides the keyboard, then stops the timer when moving to history or
     * starts it when returning to the exercise. In both cases this happens only after the exercise
     * fragment reports realPageLoaded.
     */
    private fun onPageChanged(position: Int) {
        setCurrentPage(position)
        this.hideKeyboard()
        // Example: a swipe to position 1 stops the timer, and a swipe back to 0 restarts it.
        // Before the real page loads, neither call is made.
        if (getCurrentPage() == 1) {
            val fragment = pagerAdapter.getPage(0) as? ReadingExerciseFragment
            if (fragment != null && fragment.realPageLoaded) {
                fragment.stopTimer()
            }
        }
        if (getCurrentPage() == 0) {
            val fragment = pagerAdapter.getPage(0) as? ReadingExerciseFragment
            if (fragment != null && fragment.realPageLoaded) {
                fragment.startTimer()
            }
        }
    }
}
