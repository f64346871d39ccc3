/*
 * Runs a timed listening evaluation in which a WebView page shows the questions while this
 * activity plays each section's audio and keeps the countdown. The page drives the flow through
 * the methods exposed to it as "android": begainSectionExamination loads and starts a section,
 * setExaminationAudioAndCountDown pauses or resumes it, examinationHandInAlert asks for
 * confirmation and examinationIsOver opens the report. The activity calls back into the page with
 * evaluateJavascript. Answers, remaining time, player position and section number are saved to
 * preferences when the user leaves, and are restored when the same test and section start again.
 * Leaving the screen, losing audio focus or pressing back stops audio and the timer and shows a
 * dialog, and currentDialog tracks the one dialog on screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.KeyboardVisibilityObserver
import com.brarelio.ai.xjenglish.app.utils.audiowav.TimelineIndex
import com.brarelio.ai.xjenglish.app.utils.beforeFinish
import com.brarelio.ai.xjenglish.app.utils.choose
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.formatHourTime
import com.brarelio.ai.xjenglish.app.utils.formatMinuteTime
import com.brarelio.ai.xjenglish.app.utils.getSpInt2
import com.brarelio.ai.xjenglish.app.utils.getSpLong2
import com.brarelio.ai.xjenglish.app.utils.getSpString2
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.isActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runIfAlive
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanBegainSectionExaminationBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoAnswerWebBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoWebBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningReportDialogActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.core.LoadSir
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_listening_plan_evaluation.*

import java.util.Timer
import java.util.TimerTask

/**
 * 听力计划-听力评测
 */
open class ListeningPlanEvaluationActivity : ListeningExerciseActivity() {

    /**
     * Test id from the "testId" extra. It is sent to the page in initListenPage and compared with
     * the saved answer's testId to decide whether saved progress belongs to this test.
     */
    private var testId = 0

    /**
     * Passed on to the report screen. Only this class sets it, from the "reportPageUrl" extra.
     */
    var reportPageUrl: String? = null
        private set

    /**
     * Section data parsed from the page's begainSectionExamination call. Its audioUrl takes
     * precedence over the intent's, and its textId is compared with the last section's to mark the
     * final hand-in.
     */
    var beginExamBean: ListeningPlanBegainSectionExaminationBean? = null

    /**
     * Whole evaluation from the "evaluationData" extra. initListenPage casts it without a null
     * check, so it must be set before the page init runs.
     */
    internal var questionsInfo: ListeningPlanQuestionsInfoBean? = null

    // 是否暂停过
    var stoppedInBackground = false

    // 是否已完成考试
    var examFinished = false

    // 是否已提交
    var examSubmitted = false

    // 倒计时
    private var studyTimer3 = Timer()

    // 剩余时间
    @Volatile
    private var remainingTime: Long = 10 * 60 * 1000

    /**
     * The 3-second section intro countdown. It is kept so onDestroy can cancel it before its
     * callback starts playback.
     */
    private var sectionCountDownTimer: CountDownTimer? = null

    // 已调用 finish (finish 要等请求返回), 关闭弹窗后不再恢复
    @Volatile
    private var finishCalled = false

    // 是否为阶段测试
    private var isUpgradeTest: Boolean? = null

    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000), used as the starting time of each
     * section and after a timeout or retry.
     */
    private val defaultTime = 10 * 60 * 1000L

    /** 小于 0 时直接结束页面 */
    internal var sectionIndex = -1

    // 弹窗
    var currentDialog: Dialog? = null

    /**
     * Pauses playback and gives up focus when focus is lost, but only while audio is playing.
     * Other focus changes, including gains, are ignored, so playback is not resumed automatically.
     */
    private val audioFocusListener2 = AudioManager.OnAudioFocusChangeListener { i ->
        if (!isActivityAlive(this)) return@OnAudioFocusChangeListener
        when (i) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (mediaPlayer.isPlaying) {
                sendCheckAnswerToWeb()
            }
            AudioManager.AUDIOFOCUS_LOSS -> if (mediaPlayer.isPlaying) {
                sendCheckAnswerToWeb()
            } else {
                // 播放已经结束，不用任何处理
            }
        }
    }

    // 音频是否播放过
    @Volatile
    var playbackStarted = false
        /**
         * Set when playback first starts and never reset here. startExam uses it to avoid starting
         * playback twice, and showPauseDialog only pauses when it is true.
         */
        private set

    /**
     * Retry confirmation dialog, kept so that a new request replaces the old dialog instead of
     * stacking on it.
     */
    private var bottomDialog: HomeBottomDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Each time the screen stops, for instance when the app goes to the background, the exam
        // is paused and a continue/exit dialog is offered, unless it was already submitted.
        showPauseDialog()
    }

    /**
     * Replaces any open dialog with an exit confirmation that cannot be cancelled by touching
     * outside or pressing back.
     */
    override fun onBackPressed() {
        currentDialog?.dismiss()
        val dialog = Dialog(this, R.style.Dialog_AD)
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_listening_plan_evaluation_exit, null))
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tvContinue = dialog.findViewById<TextView>(R.id.continue_tv)
        tvContinue.setOnClickListener { dialog.dismiss() }
        val tvExit = dialog.findViewById<TextView>(R.id.exit_tv)
        tvExit.setOnClickListener {
            // Before the page has loaded there are no answers to save, so the screen closes at
            // once. Otherwise the page is asked for its answers, and setExaminationUserAnswer is
            // the callback that saves them and finishes.
            if (!isPageFinished()) {
                currentDialog?.dismiss()
                finish()
            } else {
                triggerAnswerRequest()
            }
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        currentDialog = dialog
        currentDialog?.show()
    }

    override fun onDestroy() {
        // Cancels the pending section intro so that its onFinish does not start audio and the
        // timer after the activity is gone.
        sectionCountDownTimer?.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_listening_plan_evaluation
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebAndControls() {
        val mWebSettings = web_view.settings

        // JavaScript must be enabled both for evaluateJavascript and for the page's calls into
        // this activity. The activity itself is exposed under the name "android", so each
        // @JavascriptInterface method below can be called from the page.
        mWebSettings.javaScriptEnabled = true

        // 创建供前端JS调用的接口
        web_view.addJavascriptInterface(this, "android")

        // 支持多窗口
        web_view.settings.setSupportMultipleWindows(true)
        // 地理定位授权
        web_view.settings.setGeolocationEnabled(false)
        // 启用 DOMStorage 缓存
        web_view.settings.domStorageEnabled = true
        // 启用数据库
        web_view.settings.databaseEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        // 不使用缓存
        web_view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Together with LOAD_NO_CACHE, this makes the page load from the network each time instead
        // of from a cache.
        web_view.settings.setAppCacheEnabled(false)
        // 支持插件
        mWebSettings.pluginState = WebSettings.PluginState.ON
        // 混合安全内容(HTTPS和HTTP)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // A testType of 1 loads the stage-test variant with the card id. Any other value loads the
        // regular evaluation.
        if (intent.getIntExtra("testType", 0) == 1) {
            web_view.loadUrl("https://web.example/live/h5" + "/listen/examination/test?pagetype=stage&cardId=${intent.getIntExtra("cardId", 0)}&webview=1&version=112&token=" + getSpString2("token", ""))
        } else {
            web_view.loadUrl("https://web.example/live/h5" + "/listen/examination/test?webview=1&version=112&token=" + getSpString2("token", ""))
        }
        web_view.webChromeClient = object : WebChromeClient() {

            // Shows JavaScript alerts as a native dialog. Returning true tells the WebView the
            // alert is handled, and the page's alert call waits until OK confirms the result.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val builder = AlertDialog.Builder(this@ListeningPlanEvaluationActivity)
                builder.setTitle("提示")
                builder.setMessage(message)
                builder.setPositiveButton(android.R.string.ok) { _, _ ->
                    result?.confirm()
                }
                builder.setCancelable(false)
                builder.create().show()
                return true
            }
        }

        // 避免点击web链接时,调用系统浏览器
        web_view.webViewClient = object : WebViewClient() {}
    }

    /**
     * 提交弹窗
     * @param isTimeout 是否为超时结束
     */
    open fun commit(isTimeout: Boolean? = false) {
        // A timeout offers only one button, which submits, so the user cannot keep answering once
        // time is up. The regular confirmation also lets the user close the dialog and continue.
        // Both replace the dialog currently tracked.
        if (isTimeout == true) {
            currentDialog?.dismiss()
            val dialog = Dialog(this, R.style.Dialog_AD)
            dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_listening_plan_evaluation_timeout, null))
            val window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val tvContinue = dialog.findViewById<TextView>(R.id.continue_tv)
            tvContinue.setOnClickListener {
                dialog.dismiss()
                submitExam()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            currentDialog = dialog
        } else {
            currentDialog?.dismiss()
            val dialog = Dialog(this, R.style.Dialog_AD)
            dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_listening_plan_evaluation_commit, null))
            val window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val tvContinue = dialog.findViewById<TextView>(R.id.continue_tv)
            tvContinue.setOnClickListener {
                dialog.dismiss()
                submitExam()
            }
            val tvExit = dialog.findViewById<TextView>(R.id.exit_tv)
            tvExit.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            currentDialog = dialog
        }

        // Shown only after currentDialog is replaced, so showPauseDialog's isShowing check and
        // later dismiss calls see the newest dialog.
        currentDialog?.show()
    }

    /**
     * 页面加载完成后开始评测, 否则等待页面加载
     */
    private fun startExamWhenReady() {
        // Starts right away only once the page has reported loading. Otherwise it only sets
        // autoPlay to true.
        if (isPageFinished()) {
            startExam()
            return
        }
        autoPlay = true
    }

    private fun submitExam() {
        // Marks the exam submitted first, so a later onStop no longer shows the pause dialog or
        // touches the timer. Then audio is paused, the countdown stops and the page is told to
        // hand in.
        examSubmitted = true
        sendCheckAnswerToWeb()
        calcelStudyTimer()
        submitHandIn()
    }

    /**
     * 开始/继续计时
     */
    private fun startExam() {
        // Clears the autoPlay flag set by startExamWhenReady. It starts audio on the UI thread
        // only if audio never played, then shows and starts the countdown.
        autoPlay = null
        if (!playbackStarted) {
            runOnUiThread {
                onPlaybackReady()
            }
        }
        study_time_tv?.show()
        startStudyTimer()
    }

    @Synchronized
    private fun startStudyTimer() {
        // A cancelled java.util.Timer cannot schedule new tasks, so each start cancels the old
        // timer and builds a new one. @Synchronized keeps this swap from racing with
        // calcelStudyTimer on other threads.
        studyTimer3.cancel()
        studyTimer3 = Timer()
        // The first tick comes after 1 s and the rest every 500 ms, each removing 500 ms. Starting
        // from 600000 ms, that makes 1200 ticks, the last about 600.5 s after the start.
        studyTimer3.schedule(object : TimerTask() {
            override fun run() {
                remainingTime -= 500
                // At zero the timeout dialog is posted to the main thread, the time is reset to
                // the full ten minutes and the timer is cancelled. The display update later in the
                // same tick therefore shows the reset value.
                if (remainingTime <= 0) {
                    study_time_tv?.post {
                        commit(true)
                    }
                    remainingTime = defaultTime
                    calcelStudyTimer()
                }
                study_time_tv?.post {
                    study_time_tv?.apply {
                        // Uses the hour format at 3600000 ms (one hour) or more and the minute
                        // format below that.
                        text = if (remainingTime >= 3600000) {
                            formatHourTime(remainingTime)
                        } else {
                            formatMinuteTime(remainingTime)
                        }
                    }
                }
            }
        }, 1000, 500)
    }

    /**
     * Runs on pause, submit, the page's "stop" and release. Cancelling a Timer that is already
     * cancelled has no effect.
     */
    @Synchronized
    private fun calcelStudyTimer() {
        studyTimer3.cancel()
    }

    /** 阶段测试的缓存键后缀 */
    private fun keySuffix(): String {
        // Stage tests save progress under keys ending in "UpgradeTest", so stage progress and
        // regular evaluation progress never overwrite each other.
        if (intent.getBooleanExtra("isUpgradeTest", false)) {
            return "UpgradeTest"
        }
        return ""
    }

    /**
     * Both exit dialogs use this to ask the page for answers. Saving and finishing happen in
     * setExaminationUserAnswer.
     */
    private fun triggerAnswerRequest() {
        requestUserAnswer()
    }

    fun bindTypeSelectButtons() {
        try {
            // Prepares the player synchronously with the section's audio URL, or with the intent's
            // audioUrl when there is no section data. A failure is reported, shown as a toast and
            // closes the screen.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(beginExamBean?.section?.audioUrl ?: audioUrl)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(this@ListeningPlanEvaluationActivity, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            finish()
        }
        // 获取音频时长
        val maxProgress = mediaPlayer.duration
        // Sets the seek bar range to the track duration in milliseconds, so player positions map
        // directly onto it.
        seek_bar?.progress = 0
        seek_bar?.max = maxProgress
    }

    /** 开始播放 */
    override fun onPlaybackReady() {
        // Used for the first play and for each resume. Playback errors are reported and close the
        // screen.
        if (!playbackStarted) {
            playbackStarted = true
        }
        requestAudioFocus2()
        try {
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(this@ListeningPlanEvaluationActivity, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun requestAudioFocus2() {
        try {
            // Gets the AudioManager on first use. Focus is requested as transient, with
            // audioFocusListener2 handling losses, and errors are only printed so that playback
            // still goes ahead.
            if (audioManager == null) {
                audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            //audioFocusListener 音频焦点监听的回调
            audioManager?.requestAudioFocus(audioFocusListener2, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses the player and releases audio focus. Each pause path in this class goes through it.
     */
    fun sendCheckAnswerToWeb() {
        mediaPlayer.pause()
        abandonAudioFocus()
    }

    open fun requestUserAnswer() {
        // Asks the page for the current answers. setExaminationUserAnswer is the matching
        // callback.
        web_view?.evaluateJavascript("javascript:askExaminationUserAnswer()", ValueCallback<String> { })
    }

    /**
     * 交卷, 参数表示本篇是否为最后一篇
     */
    fun submitHandIn() {
        // 本篇是否是整个检测中的最后一篇
        val lastExaminationId = questionsInfo?.sections?.lastOrNull()?.textId
        // 本篇文章id
        val thisExaminationId = beginExamBean?.section?.textId

        // Passes 1 when this section's textId equals the last section's, and 0 otherwise. For
        // example, when the sections end at textId 42, section 42 hands in with 1. If both ids are
        // null, they compare equal and 1 is sent.
        val lastIndexAnswerWebBean = choose(thisExaminationId == lastExaminationId, "1").orElse("0")
        web_view?.evaluateJavascript("javascript:setExaminationHandIn($lastIndexAnswerWebBean)", ValueCallback<String> {
            Log.d("evaluateJavascript", "setExaminationHandIn($lastIndexAnswerWebBean): $it")
        })
    }

    /**
     * 暂停弹窗
     */
    open fun showPauseDialog() {
        // Does nothing after submission. Otherwise it stops the countdown, pauses audio if audio
        // was playing and remembers that, so playback can be resumed later.
        if (examSubmitted) return

        calcelStudyTimer()
        stoppedInBackground = true
        var wasPlaying = false
        if (playbackStarted && mediaPlayer.isPlaying) {
            sendCheckAnswerToWeb()
            wasPlaying = true
        }
        if (currentDialog?.isShowing == true) {
            // 已经显示了, 关闭后恢复
            val resumePlaying = wasPlaying
            // When a dialog is already on screen, no second one is shown. Resuming is attached to
            // that dialog's dismissal, replacing any dismiss listener it had, and is skipped once
            // the exam is submitted or finish has been called.
            currentDialog?.setOnDismissListener {
                if (!examSubmitted && !finishCalled && !isFinishing) {
                    if (resumePlaying) onPlaybackReady()
                    startStudyTimer()
                }
            }
        } else {
            // 没显示
            currentDialog?.dismiss()
            // A new continue/exit dialog that cannot be cancelled. Continue restarts the
            // countdown, and resumes audio only if audio was playing before the pause.
            val dialog = Dialog(this, R.style.Dialog_AD)
            dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_listening_plan_evaluation_continue, null))
            val window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val tvContinue = dialog.findViewById<TextView>(R.id.continue_tv)
            tvContinue.setOnClickListener {
                dialog.dismiss()
                if (wasPlaying) {
                    // 暂停前是播放状态, 继续播放
                    onPlaybackReady()
                }
                startStudyTimer()
            }
            val tvExit = dialog.findViewById<TextView>(R.id.exit_tv)
            // Exit does not finish here. It requests the answers so that progress is saved first.
            tvExit.setOnClickListener {
                triggerAnswerRequest()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            currentDialog = dialog
            currentDialog?.show()
        }
    }

    override fun initListenPage(data: Any?) {
        // Sends the page its start data: the saved answer for this evaluation type, the test id
        // and the full question data, serialized with Gson. It runs from onPageFinish or from
        // initViews, whichever finds both the page loaded and pageInfo set.
        val savedAnswer = getSpString2("listeningPlanEvaluationAnswer" + keySuffix(), "")
        val gson = gson
        val webBean = ListeningPlanQuestionsInfoWebBean()
        webBean.userAnswer = this.gson.fromJson(savedAnswer, ListeningPlanQuestionsInfoAnswerWebBean::class.java)
        webBean.testId = testId
        webBean.questionData = questionsInfo as ListeningPlanQuestionsInfoBean
        val json = gson.toJson(webBean)
        Log.i("evaluateJavascript", "calling javascript:listenTestPageInit($json)")
        web_view?.evaluateJavascript("javascript:listenTestPageInit($json)", ValueCallback<String> { })
        Log.i("evaluateJavascript", "testId $testId saved answer: $savedAnswer")
    }

    /**
     * 本次听力检测结束
     */
    @JavascriptInterface
    open fun examinationIsOver(s: String?, s1: String?) {
        // The report screen gets the card id and testType for stage tests (testType 1), or the
        // test id and customplan flag otherwise. This screen then closes.
        Log.d("JavascriptInterface", "examinationIsOver: $s, $s1")
        runIfAlive(this) {
            val reportIntent = if (intent.getIntExtra("testType", 0) == 1) {
                Intent(this, ListeningPlanEvaluationGenerateReportActivity::class.java)
                        .putExtra("cardId", intent.getIntExtra("cardId", 0))
                        .putExtra("testType", intent.getIntExtra("testType", 0))
                        .putExtra("reportPageUrl", reportPageUrl)
            } else {
                Intent(this, ListeningPlanEvaluationGenerateReportActivity::class.java)
                        .putExtra("testId", testId)
                        .putExtra("reportPageUrl", reportPageUrl)
                        .putExtra("customplan", intent.getIntExtra("customplan", 0))
            }
            startActivity(reportIntent)
            finish()
        }
    }

    /**
     * 检测做完
     */
    @JavascriptInterface
    open fun examinationHandInAlert(s: String?, s1: String?) {
        // Called by the page when the answers are done. It shows the regular confirmation dialog.
        Log.d("JavascriptInterface", "examinationHandInAlert: $s, $s1")
        runIfAlive(this) {
            commit()
        }
    }

    @JavascriptInterface
    override fun onPageFinish(s: String?, s1: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $s, $s1")
        // Marks the page as loaded first, so startExamWhenReady and initViews see it. Then it
        // shows the player bar, initialises the page if section data is ready and prepares the
        // player.
        setPageFinished(true)
        runIfAlive(this) {
            bottom_layout01?.show()
            if (pageInfo != null) {
                initListenPage(pageInfo)
            }
            preparePlayer()
        }
    }

    /**
     * 开始一个 section 的评测
     */
    @JavascriptInterface
    open fun begainSectionExamination(s: String?, s1: String?) {
        Log.d("JavascriptInterface", "begainSectionExamination: $s, $s1")
        // Hides the loading view that has been shown since initViews.
        mLoadService.showSuccess()
        try {
            // Parse errors are only printed. beginExamBean then keeps its previous value, and
            // later code falls back to the intent's audio.
            beginExamBean = gson.fromJson(s, ListeningPlanBegainSectionExaminationBean::class.java)
            Log.d("JavascriptInterface", "begainSectionExamination countDown: ${beginExamBean?.countDown}")
            runOnUiThread {
                topic_tv?.run {
                    text = beginExamBean?.section?.titleForShow ?: "Section ${beginExamBean?.section?.sectionNum}"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val jsonString = getSpString2("listeningPlanEvaluationAnswer" + keySuffix(), "")
        // Starts from a full ten minutes and position 0 unless saved progress matches.
        remainingTime = defaultTime
        var playerTime = 0
        if (!jsonString.isNullOrBlank()) {
            val savedAnswerBean = gson.fromJson(jsonString, ListeningPlanQuestionsInfoAnswerWebBean::class.java)
            val lastSection = getSpInt2("listeningPlanEvaluationSectionNum" + keySuffix(), 0)
            // Saved time and position apply only when both the test id and the section number
            // match. Progress saved at section 2 of test 7 resumes only when test 7 starts section
            // 2 again. If the time key is missing, the time becomes 0 and the timer is not
            // started.
            if (savedAnswerBean.testId == testId && lastSection == beginExamBean?.section?.sectionNum) {
                remainingTime = getSpLong2("listeningPlanEvaluationTime" + keySuffix(), 0L)
                playerTime = getSpInt2("listeningPlanEvaluationPlayerTime" + keySuffix(), 0)
            }
        }
        runOnUiThread {
            // On the main thread it loads the audio, seeks to the restored position and shows the
            // intro. Only after the intro does it play and start the countdown.
            bindTypeSelectButtons()
            mediaPlayer.seekTo(playerTime)
            showSectionIntro("Section ${beginExamBean?.section?.sectionNum}") {
                onPlaybackReady()
                if (remainingTime > 0) startStudyTimer()
            }
        }
    }

    /**
     * 开始启动倒计时
     */
    open fun showSectionIntro(sectionText: String, callback: () -> Unit) {
        section_tv.text = sectionText
        section_start_countdown_layout?.show()
        // 3100 ms with 1000 ms ticks shows 3, 2, 1 (3100, 2100 and 1100 divided by 1000 with
        // integer division). The extra 100 ms keeps the first tick from reading 2. The callback
        // runs after the intro layout is hidden.
        sectionCountDownTimer = object : CountDownTimer(3100, 1000) {
            override fun onFinish() {
                section_start_countdown_layout?.hide()
                callback.invoke()
            }

            override fun onTick(l: Long) {
                countdown_tv?.text = (l / 1000).toString()
            }
        }
        sectionCountDownTimer?.start()
    }

    /**
     * 控制音频播放与计时
     */
    @JavascriptInterface
    open fun setExaminationAudioAndCountDown(s: String?, s1: String?) {
        Log.d("JavascriptInterface", "setExaminationAudioAndCountDown: $s, $s1")
        // "stop" pauses audio and the timer. "play" resumes both, starting the timer only while
        // time remains. Any other value, including null, is ignored.
        when (s) {
            "stop" -> {
                sendCheckAnswerToWeb()
                calcelStudyTimer()
            }
            "play" -> {
                onPlaybackReady()
                if (remainingTime > 0) startStudyTimer()
            }
        }
    }

    /**
     * 回调用户的答案
     */
    @JavascriptInterface
    open fun setExaminationUserAnswer(s: String?, s1: String?) {
        Log.d("JavascriptInterface", "setExaminationUserAnswer: $s, $s1")
        // A null or blank answer means the test is over, so all four progress keys for this
        // evaluation type are removed. Otherwise the answer JSON is saved along with the remaining
        // time, player position and section number, which begainSectionExamination reads back.
        if (s == null || s.isBlank()) {
            // 已经结束了
            commitPrefs {
                remove("listeningPlanEvaluationAnswer" + keySuffix())
                remove("listeningPlanEvaluationTime" + keySuffix())
                remove("listeningPlanEvaluationPlayerTime" + keySuffix())
                remove("listeningPlanEvaluationSectionNum" + keySuffix())
            }
        } else {
            runIfAlive(this) {
                // 保存答题进度
                commitPrefs {
                    putString("listeningPlanEvaluationAnswer" + keySuffix(), s)
                    putLong("listeningPlanEvaluationTime" + keySuffix(), remainingTime)
                    putInt("listeningPlanEvaluationPlayerTime" + keySuffix(), mediaPlayer.currentPosition)
                    putInt("listeningPlanEvaluationSectionNum" + keySuffix(), beginExamBean?.section?.sectionNum ?: 0)
                }
            }
        }
        // The screen closes in both cases.
        currentDialog?.dismiss()
        finish()
    }

    override fun setPlayAllOnWeb(json: String) {
    }

    /**
     * The touch listener consumes every touch, so the seek bar only shows progress and cannot be
     * dragged.
     */
    override fun preparePlayer() {
        super.preparePlayer()
        // 禁止拖动进度条
        seek_bar.setOnTouchListener { _, _ -> true }
    }

    override fun showRetryAnswerDialog() {
        if (bottomDialog?.isShowing == true) {
            bottomDialog?.dismiss()
        }
        // Replaces any open retry dialog with one sized to the screen width.
        val width = window.windowManager.defaultDisplay.width
        bottomDialog = HomeBottomDialog(this, R.layout.dialog_bottom_2_button_n_p, width) {
            bottomDialog?.run {
                setCanceledOnTouchOutside(true)
                findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)?.text = "提示"
                findViewById<TextView>(R.id.content_tv)?.text = "重新开始答题将会清除现有的答题记录，确定重新答题？"
                findViewById<TextView>(R.id.negative_tv)?.apply {
                    text = "取消"
                    setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                }
                findViewById<TextView>(R.id.positive_tv)?.apply {
                    text = "重新答题"
                    setOnClickListener {
                        bottomDialog?.dismiss()
                        // Confirming clears answerChecked, asks for the answers again and restarts
                        // the countdown from the full ten minutes.
                        answerChecked = false
                        requestAnswerAgain()
                        remainingTime = defaultTime
                        startStudyTimer()
                    }
                }
            }
        }
        bottomDialog!!.show()
    }

    override fun finish() {
        // Set first so that a pause dialog's dismiss listener does not resume audio or the timer
        // while finish waits on beforeFinish.
        finishCalled = true
        // Stage tests (testType 1) call beforeFinish with 5. Otherwise a negative sectionIndex
        // finishes at once, and any other value is passed to beforeFinish.
        if (intent.getIntExtra("testType", 0) == 1) {
            beforeFinish(this, 5) {
                super.finish()
            }
        } else {
            if (sectionIndex < 0) {
                super.finish()
                return
            }
            beforeFinish(this, sectionIndex) {
                super.finish()
            }
        }
    }

    /**
     * Sets the index that finish passes to beforeFinish. Until it is set, the index stays -1 and
     * finish closes directly.
     */
    fun setSectionIndex(i: Int) {
        sectionIndex = i
    }

    /**
     * Stops everything that could call back after teardown: pending seek handler messages, audio
     * focus, the player and the countdown. Errors from releasing the player are only printed.
     */
    override fun releaseResources() {
        userSeekHandler.removeCallbacksAndMessages(null)
        abandonAudioFocus()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        calcelStudyTimer()
    }

    override fun initViews() {
        // Reads the launch extras. textId, groupIds and setId default to 0, "" and 1.
        audioUrl = intent.getStringExtra("audioUrl")
        textId = intent.getIntExtra("textId", 0)
        groupIds = intent.getStringExtra("groupIds") ?: ""
        setId = intent.getIntExtra("setId", 1)
        testId = intent.getIntExtra("testId", 0)
        reportPageUrl = intent.getStringExtra("reportPageUrl")

        // Also chooses the title, which tells a stage test apart from the regular evaluation.
        isUpgradeTest = intent.getBooleanExtra("isUpgradeTest", false)
        title_tv.text = (if (isUpgradeTest == true) "阶段测试" else "雅思听力评测")
        // The back button goes through the same exit confirmation as the system back key.
        back.setOnClickListener {
            onBackPressed()
        }
        // 防止点击穿透到web
        bottom_layout01.setOnClickListener {}

        player_layout?.show()

        // 注册软键盘弹起隐藏底部播放栏
        KeyboardVisibilityObserver(root_layout).addListener(object : KeyboardVisibilityObserver.KeyboardListener {
            // Hides the player bar while the keyboard is up, and restores it when the keyboard
            // closes.
            override fun onKeyboardShown(height: Int) {
                // 隐藏播放栏
                Log.i("softKeyboardStateHelper", "onSoftKeyboardOpened height: $height")
                bottom_layout01?.hide()
            }

            // After the keyboard closes, loseWebKeyboard is called only if the page has loaded.
            override fun onKeyboardHidden() {
                Log.i("softKeyboardStateHelper", "onSoftKeyboardClosed")
                // 显示播放栏
                bottom_layout01?.show()
                if (isPageFinished()) {
                    // 让软键盘失去焦点
                    loseWebKeyboard()
                }
            }

        })

        // 播放进度监控
        userSeekHandler = Handler()

        seek_bar.post {
            time_thumb_view?.updateValue(0, 0)
            // Runs after layout so the thumb view has a measured width. Padding each side by half
            // that width keeps the thumb inside the bar at both ends; for example, a 60 px thumb
            // gets 30 px on each side.
            time_thumb_view?.measuredWidth?.let { width ->
                seek_bar.setPadding(width / 2, 0, width / 2, 0)
                seek_bar?.thumb = time_thumb_view?.drawable2
            }
        }

        report_error_tv.setOnClickListener {
            // 上报内容页面错误
            showReportErrorDialog(1)
        }

        // The WebView is set up before startExamWhenReady checks whether the page has loaded.
        initWebAndControls()

        startExamWhenReady()
        // The loading view covers content_layout until begainSectionExamination calls showSuccess.
        // The retry action recreates the activity.
        mLoadService = (
                LoadSir.Builder()
                        .addCallback(LoadingCallback())
                        .addCallback(ErrorCallback())
                        .build().register(content_layout) {
                            recreate()
                        }
        )
        mLoadService.showCallback(LoadingCallback::class.java)

        // Section data comes only from the "evaluationData" extra. If that extra is missing or of
        // another type, questionsInfo stays null and no section is set up here.
        if (intent.getSerializableExtra("evaluationData") is ListeningPlanQuestionsInfoBean) {
            questionsInfo = intent.getSerializableExtra("evaluationData") as? ListeningPlanQuestionsInfoBean
        }
        // evaluationIndex picks the section, and an index outside the list throws. Because of the
        // non-null assertions, the section must carry sentencesInfo.
        questionsInfo
                ?.sections
                ?.get(intent.getIntExtra("evaluationIndex", 0))
                ?.let {
                    pageInfo = it
                    answerChecked = (pageInfo?.isChecked ?: 0) == 1
                    // Sentences are sorted by start time before TimelineIndex indexes them.
                    sentenceList = TimelineIndex(pageInfo!!.sentencesInfo!!.sortedWith(SentenceComparator()))
                    topic_tv?.run {
                        text = questionsInfo
                                ?.sections
                                ?.get(intent.getIntExtra("evaluationIndex", 0))
                                ?.titleForShow ?: "Section ${pageInfo!!.sectionNum}"
                    }
                    // If the page already finished loading, onPageFinish ran without pageInfo, so
                    // the page is initialised here instead.
                    if (isPageFinished()) {
                        initListenPage(pageInfo)
                    }
                }
    }

    private class SentenceComparator : Comparator<ListeningPracticeQuestionSentencesInfoBean?> {
        override fun compare(v1: ListeningPracticeQuestionSentencesInfoBean?, v2: ListeningPracticeQuestionSentencesInfoBean?): Int {
            // Orders by ascending startTime. A null entry or a null startTime throws.
            return v1!!.startTime!! - v2!!.startTime!!
        }
    }

    /**
     * The page reports whether the current section is fully answered.
     */
    @JavascriptInterface
    open fun isSectionAnswerCompleted(s: String?, s1: String?) {
        // Only logs what the page reports; nothing else is done with it.
        Log.d("JavascriptInterface", "isSectionAnswerCompleted: $s, $s1")
    }
}
