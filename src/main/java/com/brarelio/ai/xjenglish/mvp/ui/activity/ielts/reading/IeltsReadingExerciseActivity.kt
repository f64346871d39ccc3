/*
 * Runs a reading practice screen and its result screen. The questions, the passage and the answer
 * records live in a web page inside a WebView. The activity fetches practice info from
 * IeltsReadingService to restore elapsed time and loads the page with the same ids. The app and
 * the page talk both ways: evaluateJavascript calls page functions, and the page calls the
 * @JavascriptInterface methods registered as "android". A java.util.Timer counts study time in 500
 * ms steps. Dialogs, the records tab, pausing and commit stop it, and each resume builds a fresh
 * Timer. Finishing the answers opens the result screen under request code 1000; its result 1
 * restarts the practice at zero time, and any other result closes the exercise.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.KeyboardVisibilityObserver
import com.brarelio.ai.xjenglish.app.utils.formatHours
import com.brarelio.ai.xjenglish.app.utils.formatMinutes
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.hideKeyboard
import com.brarelio.ai.xjenglish.app.utils.isActivityAlive
import com.brarelio.ai.xjenglish.app.utils.requestData
import com.brarelio.ai.xjenglish.app.utils.runOnUi
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReadingResultIdBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelectOptionBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.core.LoadSir
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity

/**
 * Inherits textId, groupIds, type, setId, pageInfo, answerChecked, autoPlay, gson and mLoadService
 * from ListeningExerciseActivity. initViews and startStudyTimer fill them, and they drive the
 * study-time counter and the page's query parameters.
 */
class IeltsReadingExerciseActivity : ListeningExerciseActivity() {
    /**
     * Read from the "isStart" extra (0 if absent) and sent unchanged as isStart to the
     * practice-info request, the question page and the result screen.
     */
    private var startFlag: Int? = 0
    /**
     * Elapsed study time in ms. It is restored from the server's useTime, grows by 500 per tick,
     * resets to 0 on a restart, and is sent to the page as useTime on save or commit.
     */
    private var studyTimeMillis = 0L
    private var studyTimer2 = Timer()
    private var retryAnswerDialog: HomeBottomDialog? = null
    private var analysisDialog2: HomeBottomDialog? = null
    private var answerOverDialog: HomeBottomDialog? = null
    private var isLocked = false
    /**
     * Index of the selected tab: 0 questions, 1 passage, 2 answer records. onResume and the
     * keyboard listener read it, and while it is 2 the counter stays stopped.
     */
    private var pageIndex = 0
    override fun isAudioFocusEnabled(): Boolean {
        return isLocked
    }

    private var timerStarted = false

    /**
     * Stops the counter while the report dialog is up, and the dialog's dismiss listener resumes
     * it, so time spent reporting is not counted. Any report dialog already showing is dismissed
     * first, and the new one spans the full display width.
     */
    override fun showReportErrorDialog(type: Int, ids: String?) {
        pauseStudyTime()
        imagePaths.clear()
        if (reportErrorDialog?.isShowing == true) {
            reportErrorDialog?.dismiss()
        }
        val windowManager = window.windowManager
        val width = windowManager.defaultDisplay.width

        reportErrorDialog = HomeBottomDialog(this, R.layout.dialog_listening_report_error, width, ReportErrorDialogInit(this, type, ids))
        reportErrorDialog?.show()

        reportErrorDialog?.setOnDismissListener {
            resumeStudyTime()
        }
    }

    /**
     * Calls the page's askUserAnswerIsOver with the value wrapped in double quotes. The commit
     * button sends "isOver" and back-after-load sends "isDown"; what follows is left to the page.
     */
    fun notifyWebAnswerOver(value: String) {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:askUserAnswerIsOver(\"$value\")",
            { result -> Log.i("evaluateJavascript", "askUserAnswerIsOver($value) $result") }
        )
    }

    /**
     * Page bridge for opening a past record. Bridge calls arrive on a WebView thread, so the work
     * is posted to the UI thread. The result screen opens with showAgain "0" under request code
     * 1001, which onActivityResult ignores, so returning leaves the practice as it was.
     */
    @JavascriptInterface // 查看答题记录 webView通知原生去详情页
    fun answerCardGoDetail(id: String?, ext: String?) {
        Log.d("JavascriptInterface", "answerCardGoDetail: $id, $ext")
        runOnUi {
            // The id argument is JSON that gson maps onto IeltsReadingResultIdBean; only its
            // recordId is used.
            val data = gson.fromJson(id, IeltsReadingResultIdBean::class.java)
            startActivityForResult(
                Intent(this@IeltsReadingExerciseActivity, IeltsReadingExerciseResultActivity::class.java)
                    .putExtra("textId", textId)
                    .putExtra("groupIds", groupIds)
                    .putExtra("type", type)
                    .putExtra("setId", setId)
                    .putExtra("isStart", startFlag)
                    .putExtra("recordId", data.recordId)
                    .putExtra("showAgain", "0")
                , 1001
            )
        }
    }

    @JavascriptInterface
    fun answerOverAndToRes(id: String?, ext: String?) { // 原生跳转答题结果页面
        // Called by the page when answering is done. Opens the result screen with showAgain "1"
        // under request code 1000, and onActivityResult uses that screen's result to restart or
        // close.
        Log.d("JavascriptInterface", "answerOverAndToRes: $id, $ext")
        val data = gson.fromJson(id, IeltsReadingResultIdBean::class.java)
        startActivityForResult(
            Intent(this@IeltsReadingExerciseActivity, IeltsReadingExerciseResultActivity::class.java)
                .putExtra("textId", textId)
                .putExtra("groupIds", groupIds)
                .putExtra("type", type)
                .putExtra("setId", setId)
                .putExtra("isStart", startFlag)
                .putExtra("recordId", data.recordId)
                .putExtra("showAgain", "1")
            , 1000
        )
    }

    internal var reportErrorDialog: HomeBottomDialog? = null
    internal var answerCardDialog: HomeBottomDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_ielts_reading_exercise
    }

    private fun startStudyTimer() {
        // Shows the loading layer and posts the practice ids as multipart form fields. Success
        // shows the content; failure shows ErrorCallback, whose retry runs this method again
        // through the LoadSir registration in initViews.
        mLoadService.showCallback(LoadingCallback::class.java)
        requestData(IeltsReadingService::class.java, {
            val requestBody: RequestBody = MultipartBody.Builder()
                .addFormDataPart(
                    "classcificationType",
                    type
                )
                .addFormDataPart(
                    "textId",
                    textId.toString()
                )
                .addFormDataPart(
                    "groupIds",
                    groupIds
                )
                .addFormDataPart(
                    "isStart",
                    startFlag.toString()
                )
                .build()
            it.getPracQuesInfo(requestBody)
        }, {
            mLoadService.showSuccess()
            // pageInfo's isChecked == 1 becomes answerChecked, and requestAudioFocus reads the
            // same flag later.
            pageInfo = it
            answerChecked = pageInfo?.isChecked == 1
            // A missing useTime starts the count at 0; otherwise counting continues from the saved
            // value, for example from 90000 ms.
            studyTimeMillis = it.useTime?.toLong() ?: 0L // 设置已用时间
            // && binds tighter than ||, so this reads (autoPlay == null && not checked) || setId
            // == 3. With setId 3 the counter resumes even for a checked answer sheet. Otherwise it
            // resumes only when autoPlay is already null, as after requestAudioFocus, and the
            // answers are unchecked.
            if (autoPlay == null && answerChecked == false || setId == 3) {
                resumeStudyTime()
            }
            findViewById<TextView>(R.id.topic_tv)?.text = it.title
        }, {
            mLoadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Starts counting. It cancels the current Timer and makes a new one,
     * because a cancelled java.util.Timer can't schedule again. The first tick comes after 1000
     * ms, then one every 500 ms, each adding 500: three seconds after the call, five ticks have
     * added 2500 ms.
     */
    private fun resumeStudyTime() {
        // Cancelling first keeps one Timer counting at a time, so a second call, such as onResume
        // right after onActivityResult, does not double the rate.
        studyTimer2.cancel()
        studyTimer2 = Timer()
        val timer = studyTimer2
        studyTimer2.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer thread, so the tick and the label text are posted to the
                // UI thread rather than done here.
                runOnUiThread {
                    // Ticks already posted by a Timer that resumeStudyTime has since replaced are
                    // dropped here, so a restart does not pick up a stray 500 ms from the old
                    // Timer.
                    if (timer !== studyTimer2) return@runOnUiThread
                    studyTimeMillis += 500
                    findViewById<TextView?>(R.id.study_time_tv)
                        ?.let {
                            // Switches format at one hour: 3599500 ms still goes to formatMinutes,
                            // while 3600000 ms goes to formatHours.
                            it.text = if (studyTimeMillis >= 1000 * 60 * 60) {
                            formatHours(studyTimeMillis)
                        } else {
                            formatMinutes(studyTimeMillis)
                        }
                    }
                }
            }
        }, 1000, 500)
    }

    /**
     * Only cancels the study-time Timer. Every pause in this class goes
     * through here, and counting resumes only through resumeStudyTime, which builds a fresh Timer.
     */
    private fun pauseStudyTime() {
        studyTimer2.cancel()
    }

    /**
     * Starts at once if the page has already reported load. Otherwise it sets autoPlay, and
     * onPageFinish does the start later.
     */
    private fun initPlayback() {
        if (isPageFinished()) { // 当前页面加载和资源完成后
            requestAudioFocus()
        } else {
            autoPlay = true
        }
    }

    /**
     * Clears autoPlay and hides the study-time label. It starts the counter unless pageInfo marks
     * the answers as checked; a null pageInfo counts as unchecked. It also re-enables the tab
     * strip that initViews made unclickable.
     */
    private fun requestAudioFocus() {
        autoPlay = null

        findViewById<TextView?>(R.id.study_time_tv)?.let { hide(it) }

        if (pageInfo?.isChecked != 1) {
            timerStarted = true
            resumeStudyTime()
        }

        findViewById<FontSmartTabLayout?>(R.id.listening_view_pager_tab)?.isClickable = true
    }

    override fun showRetryAnswerDialog() {
        if (retryAnswerDialog?.isShowing == true) {
            retryAnswerDialog?.dismiss()
        }
        val windowManager = window.windowManager
        val width = windowManager.defaultDisplay.width
        // The init lambda fills in the title, the content and two buttons: cancel only dismisses,
        // and confirm starts the attempt over.
        retryAnswerDialog = HomeBottomDialog(
            this,
            R.layout.dialog_bottom_2_button_n_p,
            width
        ) {
            retryAnswerDialog?.let { dialog ->
                dialog.setCanceledOnTouchOutside(true)
                dialog.findViewById<TextView?>(R.id.title_tv)?.text = "提示"
                dialog.findViewById<TextView?>(R.id.content_tv)?.text = "重新开始答题将会清除现有的答题记录，确定重新答题？"
                dialog.findViewById<TextView?>(R.id.cancel_btn)?.let {
                    it.text = "取消"
                    it.setOnClickListener {
                        retryAnswerDialog?.dismiss()
                    }
                }
                dialog.findViewById<TextView?>(R.id.confirm_btn)?.let {
                    it.text = "重新答题"
                    it.setOnClickListener {
                        retryAnswerDialog?.dismiss()
                        // Restart order: go back to the first tab, call requestAnswerAgain, then
                        // reset time to 0 and start a new Timer, so the count begins from zero
                        // rather than the old value.
                        answerChecked = false
                        // 当前指向第一页
                        findViewById<ViewPager>(R.id.view_pager)?.currentItem = 0
                        requestAnswerAgain()
                        studyTimeMillis = 0L
                        resumeStudyTime()
                    }
                }
            }
        }
        retryAnswerDialog?.show()
    }

    /** Leaves the exercise screen. */
    fun exitExercise() {
        finish()
    }

    fun saveProgress() {
        // Builds the JSON by hand, so studyTimeMillis 2500 calls
        // savePracQuesProgress({"useTime":2500}) on the page. The counter keeps running.
        val param = "{\"useTime\":$studyTimeMillis}"
        findViewById<WebView?>(R.id.web_view)
            ?.evaluateJavascript("javascript:savePracQuesProgress($param)") { result -> Log.i("evaluateJavascript", "savePracQuesProgress($param) $result") }
    }

    // 埋点信息
    override fun getScreenUrl(): String {
        // Screen id and properties for tracking. The escaped \$ makes the key the literal text
        // "$title" rather than a Kotlin template.
        return "readingapp://page/ielts_reading_practice"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return JSONObject().apply { put("\$title", "阅读") }
    }

    fun commitAndOpenIntensive() {
        // The counter stops before the time is read, so the useTime passed to commitPracQues is
        // final and no later tick changes it.
        pauseStudyTime()
        // 用时参数
        val param = "{\"useTime\":$studyTimeMillis}"
        findViewById<WebView?>(R.id.web_view)
            ?.evaluateJavascript("javascript:commitPracQues($param)") { result -> Log.i("evaluateJavascript", "commitPracQues($param) $result") }
    }

    override fun releaseResources() {
        // Called from onDestroy, so no Timer task keeps ticking against a destroyed activity.
        pauseStudyTime()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000, from answerOverAndToRes, is handled. Result 1, sent by the result
        // screen's answerAgain, restarts from the first tab at zero time; any other result,
        // including plain back, closes the exercise. Returns from request 1001 do nothing.
        when (requestCode) {
            1000 -> {
                when (resultCode) {
                    1 -> {
                        findViewById<ViewPager>(R.id.view_pager).currentItem = 0
                        studyTimeMillis = 0L
                        resumeStudyTime()
                        timerStarted = true
                    }
                    else -> {
                        finish()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Bridge call for page load. The flag is set at once on the calling thread, and the rest runs
     * on the UI thread. preparePlayer sets autoPlay to true, so the check passes and
     * requestAudioFocus runs on every call; the pager then returns to the first tab.
     */
    @JavascriptInterface
    override fun onPageFinish(id: String?, url: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $id, $url")
        this@IeltsReadingExerciseActivity.setPageFinished(true)
        runOnUi {
            preparePlayer()
            if (autoPlay == true) {
                requestAudioFocus()
            }
            findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        }
    }

    @JavascriptInterface
    override fun openAnswerAnalysisByApp(json: String, id: String?) {
        Log.d("JavascriptInterface", "openAnswerAnalysisByApp: $json, $id")
        // Drops the call when isActivityAlive reports false; otherwise the dialog work is posted
        // to the UI thread.
        if (!isActivityAlive(this)) {
            return
        }
        runOnUiThread {
        val bean = gson.fromJson(json, ListeningSelectOptionBean::class.java)
        // JSON that parses to null shows nothing. Otherwise the analysis dialog replaces any one
        // already showing and shows the question number and the analysis text.
        if (bean != null) {
            if (analysisDialog2?.isShowing == true) {
                analysisDialog2?.dismiss()
            }
            val windowManager = window.windowManager
            val width = windowManager.defaultDisplay.width
            analysisDialog2 = HomeBottomDialog(this, R.layout.dialog_listening_show_analysis, width) {
                analysisDialog2?.findViewById<TextView>(R.id.question_id_tv)?.text = bean.numberStr
                analysisDialog2?.findViewById<TextView>(R.id.answer_analysis_tv)?.text = bean.analysis
                analysisDialog2?.findViewById<View>(R.id.close_iv)?.setOnClickListener { analysisDialog2?.dismiss() }
            }
            analysisDialog2?.show()
        }
        }
    }

    @JavascriptInterface
    fun tellAppGoBackPage(id: String?, ext: String?) {
        Log.d("JavascriptInterface", "tellAppGoBackPage: $id, $ext")
        // The page asks to leave, and the activity finishes with no save call. onPause and
        // onDestroy then stop the counter.
        finish()
    }

    @JavascriptInterface
    fun tellUserAnswerIsOver(id: String?, ext: String?) {
        Log.d("JavascriptInterface", "tellUserAnswerIsOver: $id, $ext")
        // A null id is passed on as an empty string.
        runOnUi(TellUserAnswerIsOverLambda(this, id ?: ""))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebAndControls() {
        // 配置属性:
        val webSettings = findViewById<WebView>(R.id.web_view).settings
        // 支持JS
        webSettings.javaScriptEnabled = true
        // 设置js接口类，别名
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(this, "android")
        findViewById<WebView>(R.id.web_view).settings.setSupportMultipleWindows(true);
        findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false);
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.web_view).settings.databaseEnabled = true
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true) //开启cookie设置
        findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(false);
        webSettings.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists from API 21; older devices keep their default.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        } // 5.0及以上允许图片、音视频等混合内容，不加载http脚本

        // Loads the question-card page. groupIds loses its brackets, so "[12,13]" goes out as
        // 12,13, and the stored token (empty if absent) is added to the query. The bridge is added
        // before this load because injected objects appear only from the next page load.
        findViewById<WebView>(R.id.web_view).loadUrl("https://live.readingapp.example/live/h5/reading/readIndex?cardType=question&classcificationType=$type&textId=$textId&groupIds=${groupIds?.replace("[", "")?.replace("]", "")}&isStart=$startFlag&pageIndex=0&webview=1&version=112&token=${getString2(this, "token", "")}")
        findViewById<WebView>(R.id.web_view)
            .webChromeClient = object : WebChromeClient() {
            // Turns JS alert() into a native dialog that cannot be cancelled. Returning true marks
            // the alert handled, and confirm() on OK lets the page's alert call return.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                val builder = AlertDialog.Builder(this@IeltsReadingExerciseActivity)
                builder.setTitle("提示")
                builder.setMessage(message)
                builder.setPositiveButton(
                    android.R.string.ok,
                    DialogInterface.OnClickListener { _, _ -> result?.confirm() }
                )
                builder.setCancelable(false)
                builder.create().show()
                return true
            }
        }

        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        findViewById<WebView>(R.id.web_view)
            .webViewClient = WebViewClient()

    }

    override fun preparePlayer() {
        // The commit button asks the page whether answering is over. Setting autoPlay to true here
        // is what makes onPageFinish call requestAudioFocus.
        findViewById<TextView?>(R.id.commit_tv)?.setOnClickListener {
            notifyWebAnswerOver("isOver")
        }
        autoPlay = true
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Resumes unless the records tab is selected, and with checked answers only setId 3
        // resumes. For example, tab 0 with checked answers and setId 1 stays paused, while tab 1
        // with unchecked answers resumes.
        if (pageIndex != 2 && (answerChecked != true || setId == 3)) {
            resumeStudyTime()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseStudyTime()
    }

    override fun onBackPressed() {
        if (isPageFinished()) {
            // After load, back is sent to the page as "isDown" and the activity stays open;
            // closing is left to the page, for example through tellAppGoBackPage. Before load, the
            // default back closes the activity.
            notifyWebAnswerOver("isDown")
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    override fun initViews() {
        // Defaults when extras are absent: textId 0, groupIds "", type "0", setId 1, isStart 0.
        // They must be set before initWebAndControls builds the URL and startStudyTimer builds the
        // request.
        textId = intent.getIntExtra("textId", 0)
        groupIds = intent.getStringExtra("groupIds") ?: ""
        type = intent.getStringExtra("type") ?: "0"
        setId = intent.getIntExtra("setId", 1)
        startFlag = intent.getIntExtra("isStart", 0)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // Three tabs backed by plain Fragment placeholders carry no content of their own. Each tab
        // change is passed to the page through changeListenPageOnWeb.
        val pages = FragmentPagerItems.with(this)
            .apply {
                listOf("题目", " 原文 ", "答题记录").forEach {
                    add(it, Fragment::class.java)
                }
            }.build()
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)

        findViewById<ViewPager>(R.id.view_pager).adapter = adapter

        with(findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab)) {
            setViewPager(
                    this@IeltsReadingExerciseActivity.findViewById<ViewPager>(R.id.view_pager))
        }

        findViewById<ViewPager>(R.id.view_pager)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    runOnUiThread {
                        pageIndex = position
                        setPageIndex(position)
                        // 题目和原文页计时，答题记录页停止计时
                        when (position) {
                            // The questions and passage tabs count time and hide the topic bar;
                            // the records tab stops the count and shows the bar.
                            0, 1 -> {
                                resumeStudyTime()
                                findViewById<ConstraintLayout?>(R.id.topic_layout)?.let { hide(it) }
                            }
                            2 -> {
                                pauseStudyTime()
                                findViewById<ConstraintLayout?>(R.id.topic_layout)?.let { show(it) }
                            }
                            else -> {}
                        }
                        this@IeltsReadingExerciseActivity.hideKeyboard()
                        changeListenPageOnWeb(position)
                    }
                }
            })

        // 检测软键盘的弹出与收起
        val rootLayout = findViewById<LinearLayout>(R.id.root_layout)
        val softKeyboardStateHelper = KeyboardVisibilityObserver(rootLayout)
        softKeyboardStateHelper.addListener(object : KeyboardVisibilityObserver.KeyboardListener {
            override fun onKeyboardHidden() {
                // Reads as pageIndex == 0 || (setId != 3 && pageIndex == 1), and it only gates the
                // log line.
                if (pageIndex == 0 || setId != 3 && pageIndex == 1) {
                    Log.i("softKeyboardStateHelper", "onSoftKeyboardClosed")
                    // 虚拟键盘隐藏
                }
                // After load, a hidden keyboard is also reported to the page through
                // loseWebKeyboard.
                if (this@IeltsReadingExerciseActivity.isPageFinished()) {
                    loseWebKeyboard()
                }
            }

            override fun onKeyboardShown(keyboardSize: Int) {
                if (pageIndex == 0 || setId != 3 && pageIndex == 1) {
                    Log.i("softKeyboardStateHelper", "onSoftKeyboardOpened height: $keyboardSize")
                }
            }
        })

        findViewById<TextView>(R.id.report_error_tv).setOnClickListener {
            // A non-numeric type is reported as 0.
            showReportErrorDialog(type?.toIntOrNull() ?: 0, groupIds)
        }

        // The tabs stay unclickable until requestAudioFocus re-enables them after the page loads.
        findViewById<FontSmartTabLayout?>(R.id.listening_view_pager_tab)?.let {
            it.isClickable = false
        }

        initWebAndControls()

        initPlayback()

        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
        // mLoadService must exist before startStudyTimer calls showCallback, so registration comes
        // first. Tapping the error layout runs startStudyTimer again.
        mLoadService = loadSir.register(
            findViewById<ConstraintLayout>(R.id.content_layout)
        ) { startStudyTimer() }

        startStudyTimer()
    }

}

/**
 * Result page of a reading practice record: the practice H5 page on its result card, for the record
 * (recordId) the exercise screen passes with its textId / groupIds / type / setId / isStart. "showAgain" 1
 * lets the page offer a new attempt: that ends this screen with result 1, which the exercise screen takes
 * as "start again"; leaving otherwise ends it with the default result.
 */
class IeltsReadingExerciseResultActivity : WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Builds the result-card URL only when no URL_KEY was passed, and sets it before
        // super.onCreate runs. It uses the extras the exercise screen put in: missing numbers
        // become 0, and groupIds loses its brackets.
        if (intent.getStringExtra(URL_KEY) == null) {
            val groupIds = intent.getStringExtra("groupIds")?.replace("[", "")?.replace("]", "")
            intent.putExtra(
                URL_KEY,
                "https://live.readingapp.example/live/h5/reading/readIndex?cardType=result" +
                    "&classcificationType=${intent.getStringExtra("type")}&textId=${intent.getIntExtra("textId", 0)}" +
                    "&groupIds=$groupIds&setId=${intent.getIntExtra("setId", 0)}&isStart=${intent.getIntExtra("isStart", 0)}" +
                    "&recordId=${intent.getStringExtra("recordId")}&showAgain=${intent.getStringExtra("showAgain")}" +
                    "&webview=1&token=${getString2(this, "token", "")}"
            )
        }
        super.onCreate(savedInstanceState)
    }

    /** The page's "again" button: back to the exercise, which restarts from the first page. */
    @JavascriptInterface
    fun answerAgain(data: String?, ext: String?) {
        // Bridge calls arrive off the UI thread, so the work is posted there. Result 1 is what
        // onActivityResult treats as a restart under request code 1000.
        runOnUiThread {
            setResult(1)
            finish()
        }
    }
}
