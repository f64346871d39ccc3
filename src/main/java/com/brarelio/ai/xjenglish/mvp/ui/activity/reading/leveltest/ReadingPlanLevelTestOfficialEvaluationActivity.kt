/*
 * Runs a timed reading level test whose questions live in a web page inside a WebView, on top of
 * the listening evaluation screen it extends. The page and the activity talk both ways. The page
 * calls the @JavascriptInterface methods on the object registered as "android", and the activity
 * calls page functions through evaluateJavascript to push question data, ask for answers, reset
 * them and hand in. A java.util.Timer counts remainingTime down in 500 ms steps and opens the
 * hand-in confirmation at zero; stopping the activity pauses it behind a dialog. Progress (answer,
 * remaining time, player position and section number) goes to shared preferences under keys
 * suffixed for upgrade tests, and is restored when the same section begins again. The report
 * screen, opened when the exam is over, decides through its result whether answers are reset for
 * another try or the activity closes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SoftKeyboardStateHelper
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.formatDurationHmsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.formatDurationMsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runIfAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanBegainSectionExaminationBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoAnswerWebBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.OfficerEvaluationQuesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningPlanEvaluationActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.ReadingReportWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir

import java.util.Timer
import java.util.TimerTask

import okhttp3.MultipartBody

/**
 * Members used but not declared here, such as currentDialog, mLoadService, beginExamBean,
 * playbackStarted and examSubmitted, come from ListeningPlanEvaluationActivity.
 */
open class ReadingPlanLevelTestOfficialEvaluationActivity : ListeningPlanEvaluationActivity() {
    /**
     * Last dialog built by showRetryAnswerDialog; kept so a second request closes the one still
     * showing, and so its setup block and buttons can reach it.
     */
    private var retryDialog: HomeBottomDialog? = null
    /**
     * Compared with the testId of the cached answer in begainSectionExamination; saved time and
     * player position are restored only when the two match.
     */
    private var currentTestId: Int = 0
    /**
     * Open so subclasses can change it; called once the page reports ready.
     */
    open fun hideSeekBar() {
        findViewById<SeekBar>(R.id.seek_bar)?.makeGone()
    }
    /**
     * Called by the page on the WebView bridge thread, hence the hop to the UI thread. "stop"
     * pauses the countdown and "play" resumes it only while time remains, so an expired timer is
     * not restarted; any other code is ignored.
     */
    @JavascriptInterface
    override fun setExaminationAudioAndCountDown(
        code: String?,
        message: String?
    ) {
        Log.d("JavascriptInterface", "setExaminationAudioAndCountDown: $code, $message")
        runOnUiThread {
            if (code == "stop") {
                stopCountDown()
            }else if (code == "play") {
                if (remainingTime > 0L){
                    startCountDown()
                }
            }
        }
    }
    /**
     * show == true asks first with a non-cancelable confirmation whose continue button hands in;
     * false or null hands in at once if the activity is still alive. The new dialog becomes
     * currentDialog so later dismiss calls reach it.
     */
    override fun commit(show: Boolean?) {
        if (show == true) {
            currentDialog?.dismiss()
            currentDialog?.dismiss()
            Dialog(this, R.style.popDialogStyle).apply {
                setContentView(LayoutInflater.from(this@ReadingPlanLevelTestOfficialEvaluationActivity).inflate(R.layout.dialog_listening_plan_hand_in_confirm_layout, null))
                window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                findViewById<TextView>(R.id.continue_tv).setOnClickListener {
                    dismiss()
                    handInExamination()
                }
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                this@ReadingPlanLevelTestOfficialEvaluationActivity.currentDialog = this
            }
            currentDialog?.show()
        }else{
            runIfActivityAlive {
                handInExamination()
            }
        }
    }
    /**
     * Kept so onDestroy can cancel a section intro that is still counting down.
     */
    private var sectionCountDownTimer: CountDownTimer? = null

    /**
     * Shows an overlay counting 3, 2, 1 before the section starts. The extra 100 ms makes the
     * first tick read 3100 / 1000 = 3 instead of 2; then about 2100 gives 2 and 1100 gives 1.
     * onFinish hides the overlay and only then runs callback.
     */
    override fun showSectionIntro(sectionText: String, callback: () -> Unit) {
        findViewById<TextView>(R.id.section_tv).text = sectionText
        findViewById<ConstraintLayout>(R.id.section_start_countdown_layout)?.makeVisible()
        sectionCountDownTimer =
            object : CountDownTimer(3000 + 100L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.countdown_tv)?.text = "${millisUntilFinished / 1000}"
                }

                override fun onFinish() {
                    findViewById<ConstraintLayout>(R.id.section_start_countdown_layout)?.makeGone()
                    callback.invoke()
                }
            }
        sectionCountDownTimer?.start()
    }
    /**
     * Runs from onStop, so leaving the screen freezes the timer and any playback, and the user
     * gets a continue or exit choice on return. Nothing happens after hand-in. The countdown is
     * stopped even when a dialog is already showing, and in that case no new dialog is built.
     */
    override fun showPauseDialog() {
        run {
            if (examSubmitted) {
                //判断是否已经提交
                return@run
            }
            stopCountDown()

            stoppedInBackground = true

            // Remembers whether playback was running, so that continue resumes it only in that
            // case.
            var alreadyPlaying = false
            if (playbackStarted && getMediaPlayer().isPlaying) {
                onPlaybackPaused()
                alreadyPlaying = true
            }
            if (currentDialog?.isShowing == true) {
                return@run
            }
            if (isFinishing) {
                return@run
            }
            currentDialog?.dismiss()
            Dialog(this, R.style.popDialogStyle).apply {
                setContentView(LayoutInflater.from(this@ReadingPlanLevelTestOfficialEvaluationActivity)
                    .inflate(R.layout.dialog_listening_plan_base_exit_layout, null))
                window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Continue clears the background flag and restarts the countdown from the stored
                // remainingTime.
                findViewById<TextView>(R.id.continue_tv).setOnClickListener {
                    stoppedInBackground = false
                    dismiss()
                    startCountDown()
                    if (alreadyPlaying){
                        onPlaybackResumed()
                        alreadyPlaying = false
                    }
                }
                // Exit saves progress with hand-in type 0 but does not dismiss the dialog here.
                findViewById<TextView>(R.id.exit_tv).setOnClickListener {
                    saveProgress()
                }
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                this@ReadingPlanLevelTestOfficialEvaluationActivity.currentDialog = this
            }
            currentDialog?.show()
        }
    }
    /**
     * Called by the page when a section begins, with the section JSON in bigSection. A parse
     * failure is only logged and leaves beginExamBean as it was. The timer defaults to 600000 ms
     * (10 minutes) and the player to position 0. Saved values replace both only when a non-blank
     * cached answer exists, its testId equals currentTestId, and the saved section number equals
     * this section's. Example: saved section 2 with section 2 beginning restores them, while
     * section 3 beginning starts fresh.
     */
    @JavascriptInterface
    override fun begainSectionExamination(bigSection: String?, section: String?) {
        Log.d("JavascriptInterface", "begainSectionExamination: $bigSection, $section")
        mLoadService.showSuccess()
        try {
            beginExamBean = (
                getGson().fromJson(bigSection, ListeningPlanBegainSectionExaminationBean::class.java)
            )
            Log.d("JavascriptInterface", "begainSectionExamination countDown: ${beginExamBean?.countDown}")
            runOnUiThread {
                findViewById<TextView>(R.id.topic_tv)?.apply {
                    // Falls back to "Section N" when the section has no display title.
                    text = beginExamBean?.section?.titleForShow ?: "Section ${beginExamBean?.section?.sectionNum}"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val cache =
            SpUtils.getString(this, "listeningPlanEvaluationAnswer" + getTestTypeKey(), "")
        remainingTime = 600000L
        var playerTime = 0
        if (cache.isNullOrBlank().not()) {
            val s = ListeningPlanQuestionsInfoAnswerWebBean::class.java
            val gson = getGson()
            val cachedQuestionsInfoAnswerWebBean = gson.fromJson(cache, s)
            val sectionNum =
                SpUtils.getInt(
                    this,
                    "listeningPlanEvaluationSectionNum" + getTestTypeKey(),
                    0
                )
            if (cachedQuestionsInfoAnswerWebBean.testId == currentTestId && beginExamBean?.section?.sectionNum == sectionNum) {
                remainingTime = SpUtils.getLong(
                    this,
                    "listeningPlanEvaluationTime" + getTestTypeKey(),
                    0L
                )
                playerTime = SpUtils.getInt(
                    this,
                    "listeningPlanEvaluationPlayerTime" + getTestTypeKey(),
                    0
                )
            }
        }
        // The timer start, playback and seek all wait for the 3-second intro to finish; player
        // failures are caught so the countdown still runs.
        runOnUiThread {
            showSectionIntro("Section ${beginExamBean?.section?.sectionNum}") {
                findViewById<TextView>(R.id.study_time_tv)?.makeVisible()
                startCountDown()
                try {
                    onSectionStarted()
                    onPlaybackResumed()
                    getMediaPlayer().seekTo(playerTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * Empty hooks, called at section start and around pauses and resumes.
     */
    fun onSectionStarted() {}
    fun onPlaybackPaused() {}
    fun onPlaybackResumed() {}
    /**
     * Suffix added to every progress key, so an upgrade test (intent flag isUpgradeTest) keeps its
     * own save. For example, the answer key becomes listeningPlanEvaluationAnswerUpgradeTest
     * instead of listeningPlanEvaluationAnswer.
     */
    private fun getTestTypeKey(): String {
        return if (intent.getBooleanExtra("isUpgradeTest", false)) "UpgradeTest" else ""
    }
    /**
     * Receives the page's answer data. A null or blank answer removes all four progress keys.
     * Otherwise the answer, remaining time, player position (0 if the player throws) and section
     * number (1 when unknown) are written together under the keys begainSectionExamination reads.
     * Both branches then close the current dialog and finish the activity.
     */
    @JavascriptInterface
    override fun setExaminationUserAnswer(
        answer: String?,
        message: String?
    ) {
        Log.d("JavascriptInterface", "setExaminationUserAnswer: $answer, $message")
        if (answer.isNullOrBlank()) {
            // 清除答案数据
            SpUtils.putSharedPreferenceCommit(this) {
                remove("listeningPlanEvaluationAnswer" + getTestTypeKey())
                remove("listeningPlanEvaluationTime" + getTestTypeKey())
                remove("listeningPlanEvaluationPlayerTime" + getTestTypeKey())
                remove("listeningPlanEvaluationSectionNum" + getTestTypeKey())
            }
        } else {
            runIfActivityAlive {
                SpUtils.putSharedPreferenceCommit(this) {
                    val activity = this@ReadingPlanLevelTestOfficialEvaluationActivity
                    putString(
                        "listeningPlanEvaluationAnswer" + getTestTypeKey(),
                        answer,
                    )
                    putLong("listeningPlanEvaluationTime" + getTestTypeKey(), remainingTime)
                    val playerTime = try {
                            activity.getMediaPlayer().currentPosition
                        } catch (e: Exception) {
                            e.printStackTrace()
                            0
                        }
                    putInt("listeningPlanEvaluationPlayerTime" + getTestTypeKey(), playerTime)
                    putInt("listeningPlanEvaluationSectionNum" + getTestTypeKey(), activity.beginExamBean?.section?.sectionNum ?: 1)
                }
            }
        }
        currentDialog?.dismiss()
        finish()
    }

    /**
     * Delegates unchanged; the annotation on this override keeps it callable from the page.
     */
    @JavascriptInterface
    override fun isSectionAnswerCompleted(
        status: String?,
        message: String?
    ) {
        super.isSectionAnswerCompleted(status, message)
    }
    /**
     * Opens the report screen for the intent's evaluationId (0 if absent) with request code 100;
     * onActivityResult decides what follows.
     */
    @JavascriptInterface
    override fun examinationIsOver(
        code: String?,
        message: String?
    ) {
        Log.d("JavascriptInterface===============", "examinationIsOver: $code, $message")
        runIfActivityAlive {
            startActivityForResult(Intent(this, ReadingReportWebViewActivity::class.java)
                .putExtra(WebViewActivity.getUrlKey(),"https://live.example/live/h5/reading/report?reportId=${intent.getIntExtra("evaluationId", 0)}"), 100)
        }
    }
    /**
     * Question data from the intent extra officerEvaluationQues; null when that extra is missing
     * or of another type.
     */
    private var officerEvaluationQuesInfo: OfficerEvaluationQuesInfoBean? = null
    override fun finish() {
        super.finish()
    }
    /**
     * Called by the page once it is ready. It marks the page finished, so later keyboard and
     * back-press handling treat it as loaded. It then pushes the question data if present, hides
     * the seek bar, shows the timer and starts the countdown. Both arguments are only logged.
     */
    @JavascriptInterface
    fun getOfficalRealQuesInfo(
        companyId: String?,
        isDiff: String?
    ) {
        Log.d("JavascriptInterface", "onPageFinish&getOfficalRealQuesInfo: $companyId, $isDiff")
        setPageFinished(true)
        runIfActivityAlive {
            mLoadService.showSuccess()
            officerEvaluationQuesInfo?.let {
                refreshQuesPage(it)
            }
            hideSeekBar()
            findViewById<TextView>(R.id.study_time_tv)?.makeVisible()
            startCountDown()
        }
    }
    /**
     * Request 100 is the report screen: RESULT_OK clears the page's answers for another attempt,
     * and any other result closes this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> if (resultCode == Activity.RESULT_OK) {
                resetWebAnswers()
            }else{
                finish()
            }
            else -> {

            }
        }
    }
    /**
     * Builds the form for the error report. The textId part calls toString on a nullable value, so
     * a missing question info or textId is sent as the text "null"; the same holds for a null
     * feedbackContent.
     */
    override fun buildFeedbackBody(
        showLoading: Int,
        feedbackContent: String?
    ): MultipartBody.Builder {
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("type", showLoading.toString())
            .addFormDataPart("textId", officerEvaluationQuesInfo?.let {
                it.baseInfo?.textId
            }.toString())
            .addFormDataPart("content", feedbackContent.toString())
            .addFormDataPart("feedbackType", feedbackType.toString())
    }
    /**
     * Posts the form through IeltsReadingService.feedbackError. Success runs the inherited
     * onSuccess, and an error only closes the loading dialog; both happen only if the activity is
     * still alive.
     */
    override fun sendFeedback(requestBody: MultipartBody) {
        sendRequestFullWithDefaults(
            serviceClass = IeltsReadingService::class.java,
            request = {
                it.feedbackError(requestBody)
            },
            onSuccess = { _ ->
                runIfAlive {
                    onSuccess.invoke()
                }
            },
            onError = {
                runIfAlive {
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }
    /**
     * The WebView is loaded and the start check made before LoadSir covers the content with its
     * loading view. That view stays until a bridge call runs showSuccess, and reloading from the
     * error view recreates the activity. The question extras are read last.
     */
    override fun initViews() {
        setTitle("")
        setContentView(R.layout.activity_listening_plan_evaluation_layout)
        this.officerEvaluationQuesInfo = intent.getSerializableExtra("officerEvaluationQues") as? OfficerEvaluationQuesInfoBean
        findViewById<TextView>(R.id.title_tv).text = "阅读官考评测"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // Setting a click listener makes the bottom bar clickable, so taps on it are consumed
        // instead of reaching views underneath.
        findViewById<ConstraintLayout>(R.id.bottom_layout01).setOnClickListener {
            // empty for press
        }
        // The audio player bar is not shown in this test.
        findViewById<ConstraintLayout>(R.id.player_layout)?.makeGone()
        val rootView = findViewById<RelativeLayout>(R.id.root_layout)
        SoftKeyboardStateHelper(
            rootView,
        )
            .addSoftKeyboardStateListener(object : SoftKeyboardStateHelper.KeyboardVisibilityListener {
                    // The bottom bar is hidden while the keyboard is open and shown again when it
                    // closes; onKeyboardHidden runs only after the page has reported ready.
                    override fun onSoftKeyboardClosed() {
                        Log.i("softKeyboardStateHelper", "onSoftKeyboardClosed")
                        findViewById<ConstraintLayout>(R.id.bottom_layout01)?.makeVisible()
                        if (isPageFinished()) {
                            onKeyboardHidden()
                        }
                    }
                    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
                        Log.i("softKeyboardStateHelper", "onSoftKeyboardOpened height: $keyboardHeight")
                        findViewById<ConstraintLayout>(R.id.bottom_layout01)?.makeGone()
                    }
            })
        // Created here so releaseResources has a handler whose messages it can clear.
        userSeekHandler = Handler()
        findViewById<TextView>(R.id.report_error_tv)?.makeVisible()
        findViewById<TextView>(R.id.report_error_tv)?.text = "反馈"
        findViewById<TextView>(R.id.report_error_tv)?.setOnClickListener {
            showReportDialog(1)
        }
        initWebView()
        checkAndStart()
        val loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<ConstraintLayout>(R.id.content_layout), Callback.OnReloadListener {
                recreate()
            })
        mLoadService = (
            loadService
        )
        mLoadService.showCallback(LoadingCallback::class.java)
        getListeningData()
    }
    /**
     * Reads the remaining extras. The question page is pushed now only if the page already
     * reported ready; otherwise getOfficalRealQuesInfo pushes it later.
     */
    private fun getListeningData() {
        questionsInfo = (intent.getSerializableExtra("evaluationData") as? ListeningPlanQuestionsInfoBean)
        findViewById<TextView>(R.id.topic_tv)?.text = officerEvaluationQuesInfo?.baseInfo?.source
        if (isPageFinished()) {
            refreshQuesPage(officerEvaluationQuesInfo)
        }
    }
    /**
     * If the page is ready, the exam resumes at once; otherwise auto-play is set to true and the
     * exam waits for the page's bridge calls.
     */
    private fun checkAndStart() {
        if (isPageFinished()) {
            resumeExamination()
        } else {
            setAutoPlay(true)
        }
    }
    /**
     * Clears the auto-play flag with null, resumes playback only if it never started, then shows
     * and starts the timer.
     */
    private fun resumeExamination() {
        setAutoPlay(null)
        if (!playbackStarted) {
            runOnUiThread {
                onPlaybackResumed()
            }
        }
        findViewById<TextView>(R.id.study_time_tv)?.makeVisible()
        startCountDown()
    }
    /**
     * examSubmitted is set first so a later onStop no longer opens the pause dialog; the page is
     * then told to hand in with type 1 and the current remaining time.
     */
    private fun handInExamination() {
        examSubmitted = true
        onPlaybackPaused()
        stopCountDown()
        setExaminationHandIn(1)
    }
    /**
     * Asks the page for its answer, then sends type 0 (save rather than hand in); callback runs
     * after the page has evaluated that call.
     */
    private fun saveProgress(callback: (() -> Unit)? = null) {
        requestUserAnswer()
        setExaminationHandIn(0, callback)
    }
    /**
     * Drops pending messages on the seek handler and stops the ticking timer.
     */
    override fun releaseResources() {
        userSeekHandler.removeCallbacksAndMessages(null)
        stopCountDown()
    }
    /**
     * Asks the page for its answer; the script's return value is only logged.
     */
    override fun requestUserAnswer() {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:askExaminationUserAnswer()"
        ) { value ->
            logAskAnswerResult(value)
        }
    }
    private fun logAskAnswerResult(value: String?) {
        Log.i("evaluateJavascript", "askExaminationUserAnswer() $value")
    }
    @SuppressLint("SetJavaScriptEnabled")
    open fun initWebView() {
        findViewById<WebView>(R.id.web_view).settings.apply {
            javaScriptEnabled = true
        }
        //  Java 与 JS 互调
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(this, "android")
        //允许多窗口
        findViewById<WebView>(R.id.web_view).settings.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false)
        // 开启 DOM storage API 功能
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        // 开启 DataBase storage API 功能
        findViewById<WebView>(R.id.web_view).settings.databaseEnabled = true

        //  Cookies
        CookieManager.getInstance().setAcceptCookie(true)

        // 关闭 H5 缓存
        findViewById<WebView>(R.id.web_view).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(false)
        findViewById<WebView>(R.id.web_view).settings.pluginState = WebSettings.PluginState.ON
        //开启 mixed mode
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, hence the version check.
            findViewById<WebView>(R.id.web_view).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val evaluationId = intent.getIntExtra("evaluationId", 0)
        val weChatWebBaseUrl = "https://live.example/live/h5/reading/test?evaluationId=${evaluationId}&webview=1&version=154&token=${SpUtils.getString(this, "token", "")}"
        findViewById<WebView>(R.id.web_view).loadUrl(weChatWebBaseUrl)

        // 以对话框显示 JS alert
        findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {
            // Shows page alerts as a native dialog that can only be closed with OK, which confirms
            // the JsResult; returning true tells the WebView the alert was handled here.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val b: AlertDialog.Builder = AlertDialog.Builder(this@ReadingPlanLevelTestOfficialEvaluationActivity)
                b.setTitle("提示")
                b.setMessage(message)
                b.setPositiveButton(android.R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        result?.confirm()
                    }
                })
                b.setCancelable(false)
                b.create().show()
                return true
            }
        }
        findViewById<WebView>(R.id.web_view).webViewClient = PageLogWebViewClient()
    }
    /**
     * Clears the answers held by the page; used after the report returns OK and when the user
     * confirms a retry.
     */
    fun resetWebAnswers() {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:resetAnswerData()"
        ) { value ->
            logResetAnswerResult(value)
        }
    }
    private fun logResetAnswerResult(value: String?) {
        Log.i("evaluateJavascript", "resetAnswerData() $value")
    }
    /**
     * Closes a retry dialog that is still showing, then builds a new one as wide as the display.
     * The setup block reads retryDialog, which is assigned just before show(); if it is null
     * there, the block returns without setting texts or buttons. Confirm clears the checked state,
     * asks for answers again, resets the page's answers and restarts the countdown from 600000 ms.
     */
    override fun showRetryAnswerDialog() {
        // 0. 防重复弹窗 -------------------------------------------------
        retryDialog?.apply { if (isShowing) dismiss() }

        // 1. 创建弹窗 ---------------------------------------------------
        val dialog = HomeBottomDialog(
            this,
            R.layout.dialog_retry_answer,
            window.windowManager.defaultDisplay.width
        ) {
            val dlg = retryDialog ?: return@HomeBottomDialog
            dlg.setCanceledOnTouchOutside(true)

            // 标题
            dlg.findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)?.text = "提示"

            // 内容
            dlg.findViewById<TextView>(R.id.msg_tv)?.text =
                "重新开始答题将会清除现有的答题记录，确定重新答题？"

            // ---------- 取消 ----------
            dlg.findViewById<TextView>(R.id.cancel_tv)?.apply {
                    text = "取消"
                    setOnClickListener {
                        retryDialog?.dismiss()
                    }
                }

            // ---------- 重新答题 ----------
            dlg.findViewById<TextView>(R.id.confirm_tv)?.apply {
                text = "重新答题"
                setOnClickListener {
                    retryDialog?.dismiss()
                    setAnswerChecked(false)
                    requestAnswerAgain()
                    resetWebAnswers()
                    remainingTime = 10L * 60 * 1000 // 重置剩余时间
                    startCountDown()
                }
            }
        }

        retryDialog = dialog
        dialog.show()
    }
    @JavascriptInterface
    override fun examinationHandInAlert(
        status: String?,
        message: String?
    ) {
        super.examinationHandInAlert(status, message)
    }
    override fun setPlayAllOnWeb(json: String) {
    }
    /**
     * Replaces the default back behaviour with an exit dialog. Continue only closes it and leaves
     * the timer running. Exit finishes at once when the page never reported ready; otherwise it
     * saves with type 0 and finishes once the page has evaluated that call.
     */
    override fun onBackPressed() {
        currentDialog?.dismiss()
        Dialog(this, R.style.popDialogStyle).apply {
            setContentView(LayoutInflater.from(this@ReadingPlanLevelTestOfficialEvaluationActivity)
                .inflate(R.layout.dialog_listening_plan_base_exit_layout02, null))
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            findViewById<TextView>(R.id.continue_tv).setOnClickListener {
                dismiss()
            }
            findViewById<TextView>(R.id.exit_tv).setOnClickListener {
                if (!isPageFinished()) {
                    currentDialog?.dismiss()
                    finish()
                } else {
                    saveProgress {
                        currentDialog?.dismiss()
                        finish()
                    }
                }
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            this@ReadingPlanLevelTestOfficialEvaluationActivity.currentDialog = this
        }
        currentDialog?.show()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_reading_plan_level_test_official_evaluation
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both timers are cancelled before the parent tears down, so neither schedules further ticks.
     */
    override fun onDestroy() {
        sectionCountDownTimer?.cancel()
        stopCountDown()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Any stop, such as switching apps or turning off the screen, opens the pause dialog for the
     * return.
     */
    override fun onStop() {
        super.onStop()
        showPauseDialog()
    }
    @Volatile
    private var remainingTime = 20L * 60 * 1000
    /**
     * A cancelled java.util.Timer cannot schedule again, so startCountDown always replaces it.
     */
    private var tickTimer: Timer = Timer()
    /**
     * Cancels any running timer first so only one thread ticks; after 1 s it subtracts 500 ms
     * every 500 ms. Example: 600000 becomes 599500 after the first second and reaches 0 after 1200
     * ticks. At 0 or below it posts commit(true) to the UI thread, resets to 10 minutes and stops,
     * but the display update still runs and shows the reset value. Times of one hour or more use
     * the hour formatter.
     */
    private fun startCountDown() {
        tickTimer.cancel()
        tickTimer = Timer()
        tickTimer.schedule(object : TimerTask() {
            override fun run() {
                remainingTime -= 500
                if (remainingTime <= 0L) {
                    // 时间用完，弹出交卷确认
                    findViewById<TextView>(R.id.study_time_tv)?.post {
                        commit(true)
                    }
                    remainingTime = 10L * 60 * 1000
                    stopCountDown()
                }
                findViewById<TextView>(R.id.study_time_tv)?.post {
                    findViewById<TextView>(R.id.study_time_tv)?.text =
                        if (remainingTime >= 60 * 60 * 1000L) {
                            formatDurationHmsWithDefaults(remainingTime)
                        } else {
                            formatDurationMsWithDefaults(remainingTime)
                        }
                }
            }
        }, 1000L, 500L)
    }
    /**
     * Cancelling an already cancelled Timer has no effect, so this can be called repeatedly.
     */
    private fun stopCountDown() {
        tickTimer.cancel()
    }
    /**
     * Serializes officerEvaluationQuesInfo with Gson and passes the JSON as a literal argument to
     * readingTestPageInit; a null value becomes null in the script.
     */
    fun refreshQuesPage(body: Any?) {
        val questionsInfoBeanStr = getGson().toJson(officerEvaluationQuesInfo)
        Log.i("evaluateJavascript", "calling javascript:readingTestPageInit(${questionsInfoBeanStr})")
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:readingTestPageInit(${questionsInfoBeanStr})") { value ->
            logPageInitResult(value)
        }
    }
    private fun logPageInitResult(value: String?) {
        Log.i("evaluateJavascript", "readingTestPageInit $value")
    }
    /**
     * Calls the page's hand-in function with a literal {type, time}, where time is remainingTime
     * in ms; callers pass 1 to hand in and 0 to save. onSuccess runs in the evaluation callback,
     * after the page has run the script.
     */
    fun setExaminationHandIn(type: Int, onSuccess: (() -> Unit)? = null) {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setExaminationHandIn({type: ${type}, time: ${remainingTime}})"
        ) { value ->
            Log.i("evaluateJavascript", "setExaminationHandIn({type: $type, time: ${remainingTime}}) $value")

            onSuccess?.invoke()
        }
    }
}
