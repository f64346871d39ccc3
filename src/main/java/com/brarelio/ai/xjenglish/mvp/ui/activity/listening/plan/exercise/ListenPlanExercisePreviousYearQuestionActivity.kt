/*
 * Runs a timed listening exam whose questions are drawn by a web page inside a WebView, and keeps
 * the native player, countdown and dialogs in step with that page. The page calls back through the
 * "android" JavaScript interface: onPageFinish starts the question load,
 * examinationZhenTellQuestionInfo switches between countdown, audio and answer-check modes,
 * openAnswerAnalysisByApp opens an analysis sheet, and examinationZhenTestIsOver hands the result
 * to the end screen. Native code talks back with evaluateJavascript calls to listenZenPageInit and
 * countDownSubmitTheAnswer. The shared state is countDownMillis, a single Timer and the flags
 * inherited from the evaluation screen. onStop, onStart and the exit dialog all pause and resume
 * these in the same way.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.text.Html
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.KeyboardVisibilityObserver
import com.brarelio.ai.xjenglish.app.utils.collapseView
import com.brarelio.ai.xjenglish.app.utils.formatHourTime
import com.brarelio.ai.xjenglish.app.utils.formatTime
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.isActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelectOptionBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseZhenTellQuestionInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UploadPracQuesItemBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnEndActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation.ListeningPlanEvaluationActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbView
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Timer
import java.util.TimerTask

/**
 * Reuses the evaluation screen's player, audio focus and flags, but loads a different page and
 * layout and drives its own countdown. The player-status and play-all hooks below are left empty.
 */
class ListenPlanExercisePreviousYearQuestionActivity : ListeningPlanEvaluationActivity() {

    /**
     * Kept so that a second request can dismiss a retry sheet that is still showing before
     * building a new one.
     */
    private var retryDialog2: HomeBottomDialog? = null
    /**
     * Holds the analysis sheet so that a later analysis request replaces any sheet still open.
     */
    private var analysisDialog3: HomeBottomDialog? = null
    /**
     * Read from the intent and placed in the page URL.
     */
    private var cardId: Int = 0
    /**
     * Passed to the page by onPageFinish. It must be set in initViews before the page can call
     * back.
     */
    private lateinit var questionData: ListeningPlanExerciseQuesItemBean
    /**
     * Set from each question-info message and sent with the feedback dialog.
     */
    private var itemId: Int = 0
    /**
     * Set only by onPageFinish. finish() checks it before it resets sectionIndex.
     */
    private var pageFinished2: Boolean = false
    /**
     * A cancelled Timer cannot schedule again, so startCountDownFor replaces it with a new one.
     */
    private var timer = Timer()
    /**
     * Remaining answer time in milliseconds. A value above zero means a countdown is running or
     * paused. It is set to -10000 in audio and check modes so that the playback-time display,
     * which needs a value of zero or less, takes over the title.
     */
    private var countDownMillis: Long = 3600000L
    /**
     * Lets onStart and the exit dialog restart the countdown only if one was started earlier.
     */
    private var countDownStarted: Boolean = false

    // 失去音频焦点时暂停播放
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (!isActivityAlive(this)) return@OnAudioFocusChangeListener
        // Only transient loss and full loss are handled. Ducking and focus gain fall through and
        // do nothing.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying) {
                    sendCheckAnswerToWeb()
                }
            }
        }
    }

    companion object {
        /**
         * Cancels the timer without replacing it, so the countdown stays stopped until
         * startCountDownFor builds a new Timer.
         */
        private inline fun ListenPlanExercisePreviousYearQuestionActivity.stopCountDownFor() {
            timer.cancel()
        }

        /**
         * Sends the current page info to the web page only if it has already reported finished.
         * Before that point, onPageFinish does the first init instead.
         */
        private inline fun ListenPlanExercisePreviousYearQuestionActivity.startTimer() {
            if (isPageFinished()) {
                initListenPage(getPageInfo())
            }
        }

        /**
         * Starts a new timer from whatever countDownMillis holds. The first tick comes after 1000
         * ms, and later ticks every 500 ms, each taking 500 ms off. For example, a 30-second
         * timeout (30000 ms) reaches zero on the 60th tick, about 30.5 s after the start.
         */
        private inline fun ListenPlanExercisePreviousYearQuestionActivity.startCountDownFor() {
            timer.cancel()
            this.timer = Timer()
            countDownStarted = true
            val title_tv = findViewById<TextView?>(R.id.title_tv)
            title_tv?.run {
                showView(title_tv)
            }
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // This runs on the Timer's background thread. All view changes are therefore
                    // posted to the UI thread through a view.
                    countDownMillis -= 500
                    // On expiry the value is clamped to 0. The title is cleared and hidden, and
                    // the page is told to submit. This call is countDownSubmitTheAnswer(""), which
                    // becomes a JavaScript call with no arguments.
                    if (countDownMillis <= 0) {
                        countDownMillis = 0
                        val timeTv = findViewById<TextView?>(R.id.study_time_tv)
                        timeTv?.post {
                            findViewById<TextView?>(R.id.title_tv)?.text = ""
                            findViewById<TextView?>(R.id.title_tv)?.let {
                                hideView(it)
                            }
                            countDownSubmitTheAnswer("")
                        }
                        stopCountDownFor()
                    }

                    // The title is refreshed on every tick, including the final one that follows
                    // the expiry handling.
                    val timeTv = findViewById<TextView?>(R.id.study_time_tv)
                    timeTv?.post {
                        val titleTv = findViewById<TextView?>(R.id.title_tv) ?: return@post
                        titleTv.text =
                            if (countDownMillis >= 60 * 60 * 1000) {
                                formatHourTime(
                                    countDownMillis)
                            } else {
                                formatTime(
                                    countDownMillis)
                            }
                    }
                }
            }, 1000, 500)
        }

    }

    /**
     * Called by the page on a WebView thread, not the UI thread. The view work is therefore
     * wrapped in runOnActivity.
     */
    @JavascriptInterface
    override fun onPageFinish(data: String?, extra: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $data, $extra")
        setPageFinished(true)
        pageFinished2 = true
        // Replaces the loading view that initViews registered with the real content.
        mLoadService.showSuccess()
        runOnActivity {
            findViewById<ConstraintLayout?>(R.id.bottom_layout01)?.let {
                collapseView(it)
            }
            // 通知 Web 加载题目
            initListenPage(questionData)
            // 预加载音频
            preparePlayer()
        }
    }

    /**
     * Has an empty body in this screen.
     */
    fun resetPlayerViews() {
    }

    override fun setPlayerStatusOnWeb(isPlaying: Boolean) {
    }

    override fun setPlayAllOnWeb(data: String) {
    }

    override fun getLayoutId(): Int = R.layout.activity_listening_plan_evaluation_previous_year_question

    /**
     * Acts as the back handler. It pauses the countdown and any playback, then asks the user
     * whether to save and leave or to keep going. It sets stoppedInBackground so that if the app
     * is backgrounded while the sheet is open, onStart will still resume things.
     */
    fun loadEvaluationData() {
        currentDialog?.dismiss()
        stoppedInBackground = true
        //停止倒计时
        if (countDownMillis > 0) {
            timer.cancel()
        }

        // Recording examFinished here is what lets "continue" restart playback through
        // onPlaybackReady.
        if (playbackStarted && mediaPlayer.isPlaying) {
            sendCheckAnswerToWeb()
            examFinished = true
        }

        currentDialog = HomeBottomDialog(
            this@ListenPlanExercisePreviousYearQuestionActivity,
            R.layout.dialog_bottom_listen_plan_exercise_exit,
            window.windowManager.defaultDisplay.width,
            {
                currentDialog?.findViewById<TextView?>(R.id.negative_tv)?.text = "保存并退出"
                currentDialog?.findViewById<TextView?>(R.id.positive_tv)?.text = "继续学习"
                currentDialog?.findViewById<TextView?>(R.id.positive_tv)?.apply {
                    setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View) {
                            // Clears the flag first, so a later onStart does not resume a second
                            // time. It then restarts the countdown only if time remains.
                            stoppedInBackground = false
                            currentDialog?.dismiss()
                            if (countDownStarted && countDownMillis > 0) {
                                startCountDownFor()
                            }
                            if (examFinished) {
                                onPlaybackReady()
                                examFinished = false
                            }
                        }

                    })
                }
                currentDialog?.findViewById<TextView?>(R.id.negative_tv)?.apply {
                    setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View) {
                            // "Save and exit" only closes the screen. Whatever gets saved is up to
                            // finish() and the base class.
                            this@ListenPlanExercisePreviousYearQuestionActivity.finish()
                        }

                    })
                }
                currentDialog?.setCancelable(true)
                currentDialog?.setCanceledOnTouchOutside(true)
            })
        // show() can throw if the window is no longer valid, so the error is caught and logged
        // rather than crashing.
        try {
            currentDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the launch extras, then wires the views. Next it starts the WebView and the exam, and
     * puts the content under a loading state until the page reports finished.
     */
    override fun initViews() {

        // A missing "audioUrl" extra throws here. If questionData is missing or of the wrong type,
        // the cast below fails too.
        audioUrl = intent.getStringExtra("audioUrl")!!
        textId = intent.getIntExtra("textId", 0)
        groupIds = intent.getStringExtra("groupIds") ?: ""
        setId = intent.getIntExtra("setId", 1)
        cardId = intent.getIntExtra("cardId", 0)
        questionData =
            intent.getSerializableExtra("questionData") as ListeningPlanExerciseQuesItemBean

        findViewById<TextView>(R.id.title_tv).text = ""

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // An empty click listener keeps taps on the bottom bar from passing through to views
        // behind it.
        findViewById<ConstraintLayout>(R.id.bottom_layout01).setOnClickListener { }

        findViewById<ConstraintLayout?>(R.id.player_layout)?.run {
            showView(this)
        }
        findViewById<RelativeLayout>(R.id.root_layout).let { rootLayout ->
            //注册一个键盘监听，键盘弹起来的时候隐藏掉底部声音栏目
            KeyboardVisibilityObserver(rootLayout).addListener(object :
                KeyboardVisibilityObserver.KeyboardListener {
                override fun onKeyboardHidden() {
                    Log.i("softKeyboardStateHelper", "onSoftKeyboardClosed")
                    findViewById<ConstraintLayout?>(R.id.bottom_layout01)?.let {
                        collapseView(it)
                    }
                    // Tells the page to drop its input focus once the keyboard closes, but only
                    // when the page can take the call.
                    if (isPageFinished())
                        loseWebKeyboard()
                }

                override fun onKeyboardShown(keyboardHeight: Int) {
                    Log.i("softKeyboardStateHelper", "onSoftKeyboardOpened height: $keyboardHeight")
                    findViewById<ConstraintLayout?>(R.id.bottom_layout01)?.let {
                        collapseView(it)
                    }
                }
            })

        }
        // Created on the main thread, so it posts to the main looper. releaseResources clears it.
        userSeekHandler = Handler()
        // Posted so that the thumb view has been measured. Half of the thumb's width is used as
        // padding on each side, which lets the thumb's centre reach both ends of the track.
        findViewById<SeekBar>(R.id.seek_bar).post {
            findViewById<TimeThumbView?>(R.id.time_thumb_view)?.updateValue(0, 0)
            findViewById<TimeThumbView?>(R.id.time_thumb_view)?.let { thumbView ->
                findViewById<SeekBar>(R.id.seek_bar).setPadding(thumbView.measuredWidth / 2,
                    0,
                    thumbView.measuredWidth / 2,
                    0)
                findViewById<SeekBar?>(R.id.seek_bar)?.setThumb(thumbView.drawable2)
            }
        }


        // Polls every 500 ms while the activity is alive. It shows position/duration in the title
        // only while audio is playing and no countdown is active (countDownMillis at or below 0).
        // It reposts itself even after an exception, and stops once the activity is gone.
        findViewById<SeekBar>(R.id.seek_bar).postDelayed(object : Runnable {
            override fun run() {
                if (!isActivityAlive(this@ListenPlanExercisePreviousYearQuestionActivity)) return
                synchronized(this@ListenPlanExercisePreviousYearQuestionActivity) {
                    try {
                        if (mediaPlayer.isPlaying && countDownMillis <= 0) {
                            findViewById<TextView>(R.id.title_tv).apply {
                                text =
                                    "${formatTime(mediaPlayer.currentPosition.toLong(), "%02d:%02d")}/${formatTime(
                                        mediaPlayer.duration.toLong(), "%02d:%02d")}"
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    findViewById<SeekBar>(R.id.seek_bar).postDelayed(this, 500)
                }
            }
        }, 500)

        findViewById<TextView>(R.id.feedback_tv).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                // If type is empty or not a number, 0 is sent as the type.
                showListenPlanReportErrorDialog(type.toIntOrNull() ?: 0, itemId)
            }

        })


        // The order matters. The WebView must be set up and loading before startExam checks the
        // page state. LoadSir then wraps the content and shows loading until onPageFinish calls
        // showSuccess.
        initWebAndControls()
        //开始考试
        startExam()
        // 使用 LoadSir
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<ConstraintLayout>(R.id.content_layout),
                Callback.OnReloadListener {
                    // Reload rebuilds the whole activity, which loads the page again.
                    recreate()
                })
        mLoadService.showCallback(LoadingCallback::class.java)
        // On a first launch the page has not finished yet, so this sends nothing.
        startTimer()
    }

    /**
     * Resumes what onStop paused: the countdown only if time remains, and playback only when
     * examFinished allows it.
     */
    override fun onStart() {
        super.onStart()
        if (stoppedInBackground) {
            stoppedInBackground = false
            if (countDownStarted && countDownMillis > 0) {
                startCountDownFor()
            }
            if (examFinished) {
                onPlaybackReady()
                examFinished = false
            }
        }
    }

    /**
     * Once the result has been submitted, stopping does nothing. Before that, it marks the pause
     * for onStart, freezes the remaining time, and sends an answer check if audio is playing. It
     * does not set examFinished, so onStart will not restart playback unless the exit sheet set
     * it.
     */
    override fun onStop() {
        super.onStop()
        if (!examSubmitted) {
            stoppedInBackground = true
            //停止倒计时
            if (countDownMillis > 0) {
                timer.cancel()
            }

            if (playbackStarted && mediaPlayer.isPlaying) {
                sendCheckAnswerToWeb()
            }
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The choice depends on whether the page has loaded. If it has, autoplay is set to null. If
     * not, autoplay is set to true for the base class to act on later.
     */
    private fun startExam() {
        if (isPageFinished()) {
            timer.apply {
                resumeExam()
            }
        } else {
            setAutoPlay(true)
        }
    }

    private fun resumeExam() {
        setAutoPlay(null)
    }

    /**
     * obj is put into the script as it is, with no quoting, so callers must pass text that is
     * valid JavaScript or empty.
     */
    fun countDownSubmitTheAnswer(obj: Any?) {
        Log.i("evaluateJavascript", "calling javascript:countDownSubmitTheAnswer($obj)")
        findViewById<WebView?>(R.id.web_view)?.evaluateJavascript("javascript:countDownSubmitTheAnswer($obj)",
            ValueCallback<String> { })
    }

    /**
     * The page sends this for each question step. type "countDown" starts or stops the answer
     * timer, "audio" plays the question audio from the start, and any other type stops the timer
     * and asks for an answer check. In every case, type and itemId are then updated for the
     * feedback dialog.
     */
    @JavascriptInterface
    fun examinationZhenTellQuestionInfo(info_json: String?, info: String?) {
        Log.d("JavascriptInterface", "examinationZhenTellQuestionInfo: $info_json, $info")
        val questionInfo =
            getGson().fromJson<ListeningPlanExerciseZhenTellQuestionInfoBean>(info_json,
                ListeningPlanExerciseZhenTellQuestionInfoBean::class.java)
        runOnActivity {
            when (questionInfo.type) {
                "countDown" -> {
                    // A timeout of 45 becomes 45000 ms, which is under an hour, so the title shows
                    // the short format. A missing or zero timeout hides the title and stops the
                    // timer instead.
                    if ((questionInfo.timeout ?: 0) > 0) {
                        findViewById<TextView?>(R.id.title_tv)?.run {
                            showView(this)
                        }
                        //开启答题倒计时
                        this@ListenPlanExercisePreviousYearQuestionActivity.countDownMillis =
                            (questionInfo.timeout ?: 30).toLong() * 1000
                        startCountDownFor()
                    } else {
                        findViewById<TextView?>(R.id.title_tv)?.run {
                            hideView(this)
                        }
                        stopCountDownFor()
                    }
                }
                "audio" -> {
                    stopCountDownFor()
                    // Setting -10000 stops onStart and the exit sheet from restarting the
                    // countdown. It also lets the position poll take over the title.
                    this@ListenPlanExercisePreviousYearQuestionActivity.countDownMillis = -10000
                    findViewById<TextView?>(R.id.title_tv)?.run {
                        showView(this)
                    }
                    //停止计时器，播放对应的audio
                    try {
                        stopStudyTimer()
                        // Sets the completion text by hand, because the last poll can run just
                        // before the end and leave the title short of the full duration.
                        mediaPlayer.setOnCompletionListener {
                            val duration = formatTime(this@ListenPlanExercisePreviousYearQuestionActivity.mediaPlayer.duration.toLong(),
                                "%02d:%02d")//再次防止播放结束时 进度条显示有误
                            findViewById<TextView>(R.id.title_tv).text = "$duration/$duration"
                        }
                        onPlaybackReady()
                        // Playback always restarts from position 0 for each audio step.
                        mediaPlayer.seekTo(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                    stopCountDownFor()
                    this@ListenPlanExercisePreviousYearQuestionActivity.countDownMillis = -10000
                    findViewById<TextView?>(R.id.title_tv)?.run {
                        hideView(this)
                    }
                    try {
                        sendCheckAnswerToWeb()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            type = questionInfo.quesType ?: ""
            itemId = questionInfo.itemId ?: 0
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebAndControls() {
        val settings = findViewById<WebView>(R.id.web_view).settings
        settings.javaScriptEnabled = true
        // 添加一个对象, 让JS可以访问Android
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(this, "android")
        findViewById<WebView>(R.id.web_view).settings.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(false)
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.web_view).settings.databaseEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        findViewById<WebView>(R.id.web_view).settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(false)

        settings.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // 加载线上 HTML
        findViewById<WebView>(R.id.web_view).loadUrl("https://live.app-host.example/live/h5/listen/examination/zhenPractice?cardId=$cardId&webview=1&version=112&token=${getString2(this, "token", "")}")
        findViewById<WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {
            // Shows page alerts as a native dialog that cannot be cancelled. Returning true marks
            // the alert as handled, and OK must call result.confirm() or the page's script stays
            // blocked.
            override fun onJsAlert(
                view: WebView,
                url: String?,
                message: String?,
                result: JsResult
            ): Boolean {
                AlertDialog.Builder(this@ListenPlanExercisePreviousYearQuestionActivity).apply {
                    setTitle("提示")
                    setMessage(message)
                    setPositiveButton(android.R.string.ok) { _, _ -> result.confirm() }
                    setCancelable(false)
                }.create().show()
                return true
            }

        }
        //设置WebViewClient类
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {}

    }

    override fun preparePlayer() {
        super.preparePlayer()
        // Every touch on the seek bar is consumed, so the user cannot drag the playback position.
        findViewById<SeekBar>(R.id.seek_bar).setOnTouchListener { _, _ -> true }

    }

    /**
     * The page calls this once the exam is submitted. examSubmitted is set before anything else so
     * that the onStop that follows does not pause or flag the exam. The result JSON goes to the
     * end screen with type 0, and this screen then closes.
     */
    @JavascriptInterface
    fun examinationZhenTestIsOver(obj: String?, extra: String?) {
        Log.d("JavascriptInterface", "examinationZhenTestIsOver: $obj, $extra")
        examSubmitted = true
        runOnActivity {
            currentDialog?.dismiss()
            val uploadPracQuesListBean =
                getGson().fromJson<UploadPracQuesItemBean>(obj,
                    UploadPracQuesItemBean::class.java)
            startActivity(Intent(this, ListenPlanLearnEndActivity::class.java)
                .putExtra("bean", uploadPracQuesListBean)
                .putExtra("type", 0))
            finish()
        }
    }

    /**
     * Asks the user to confirm a restart, because it clears the recorded answers. Confirming
     * resets answerChecked and asks for the answers again.
     */
    override fun showRetryAnswerDialog() {
        if (retryDialog2?.isShowing == true)
            retryDialog2?.dismiss()
        retryDialog2 = HomeBottomDialog(
            this,
            R.layout.dialog_bottom_2_button_n_p,
            window.windowManager.defaultDisplay.width,
            {
                retryDialog2?.apply {
                    setCanceledOnTouchOutside(true)
                    findViewById<TextView?>(com.tencent.liteav.demo.play.R.id.title_tv)?.text = "提示"
                    findViewById<TextView?>(R.id.content_tv)?.text = "重新开始答题将会清除现有的答题记录，确定重新答题？"
                    findViewById<TextView?>(R.id.negative_tv)?.apply {
                        text = "取消"
                        setOnClickListener(object : View.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(v: View) {
                                retryDialog2?.dismiss()
                            }

                        })
                    }
                    findViewById<TextView?>(R.id.positive_tv)?.apply {
                        text = "重新答题"
                        setOnClickListener(object : View.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(v: View) {
                                retryDialog2?.dismiss()
                                answerChecked = false
                                requestAnswerAgain()
                                // With 0 remaining, the first tick after about 1 s takes the value
                                // to -500, which is clamped to 0. That tick calls
                                // countDownSubmitTheAnswer and cancels the timer.
                                countDownMillis = 0
                                startCountDownFor()
                            }

                        })
                    }
                }
            }
        )
        retryDialog2?.show()
    }

    /**
     * Back always opens the exit sheet instead of closing straight away.
     */
    override fun onBackPressed() {
        loadEvaluationData()
    }

    /**
     * Clears the polling and seek callbacks, gives up audio focus, releases the player and cancels
     * the countdown. A failure to release is logged, and the countdown is still stopped.
     */
    override fun releaseResources() {
        userSeekHandler.removeCallbacksAndMessages(null)
        abandonAudioFocus()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        stopCountDownFor()
    }

    override fun finish() {
        // sectionIndex is reset to 0 only if the page ever reported finished.
        if (pageFinished2) {
            sectionIndex = 0
        }
        super.finish()
    }

    /**
     * Serialises obj with Gson and passes it as the argument of listenZenPageInit. A null obj
     * becomes the JavaScript literal null.
     */
    override fun initListenPage(obj: Any?) {
        val content = getGson().toJson(obj)
        Log.i("evaluateJavascript", "calling javascript:listenZenPageInit($content)")
        findViewById<WebView?>(R.id.web_view)?.evaluateJavascript("javascript:listenZenPageInit($content)",
            ValueCallback<String> { })
    }

    /**
     * The check for a live activity happens before parsing, so a closed screen ignores the
     * request. A JSON body of null gives no option, and then no sheet is shown.
     */
    @JavascriptInterface
    override fun openAnswerAnalysisByApp(json: String, data: String?) {
        Log.d("JavascriptInterface", "openAnswerAnalysisByApp: $json, $data")
        if (!isActivityAlive(this))
            return
        val selectedOption =
            getGson().fromJson<ListeningPlanExerciseSelectOptionBean>(json,
                ListeningPlanExerciseSelectOptionBean::class.java)
        runOnActivity {
        if (selectedOption != null) {
            if (analysisDialog3?.isShowing == true)
                analysisDialog3?.dismiss()
            analysisDialog3 = HomeBottomDialog(
                this@ListenPlanExercisePreviousYearQuestionActivity,
                R.layout.dialog_listening_show_analysis,
                window.windowManager.defaultDisplay.width,
                {
                    analysisDialog3?.apply {
                        findViewById<TextView?>(R.id.question_id_tv)?.text = "答案解析Q${selectedOption.numberStr}"
                        findViewById<View?>(R.id.close_iv)?.apply {
                            setOnClickListener(object : View.OnClickListener {
                                @SensorsDataInstrumented
                                override fun onClick(v: View) {
                                    analysisDialog3?.dismiss()
                                }

                            })
                        }
                        // The answer source is collapsed first. It is shown again only when the
                        // option lists sentence ids and the page info has matching sentences.
                        findViewById<View?>(R.id.answer_origin_title_layout)?.apply {
                            collapseView(this)
                        }
                        if (findViewById<View?>(R.id.answer_origin_layout) != null) {
                            if (!selectedOption.answerSentenceIds.isNullOrEmpty()) {
                                // For example, with ids [3, 5] and sentences 1 to 6, the English
                                // text of sentences 3 and 5 appears on two lines. If the page info
                                // or its sentence list is null, this block is skipped.
                                getPageInfo()?.sentencesInfo?.let { sentencesInfo ->
                                    val answerList =
                                        sentencesInfo.filter { selectedOption.answerSentenceIds!!.contains(it.sentenceId) }
                                    if (answerList.isNotEmpty()) {
                                        findViewById<TextView?>(R.id.answer_origin_tv)?.apply {
                                            this.text = answerList.map { it.english }.joinToString("\n")
                                        }
                                        findViewById<View?>(R.id.answer_origin_title_layout)?.apply {
                                            showView(this)
                                        }
                                        findViewById<View?>(R.id.answer_origin_layout)?.apply {
                                            showView(this)
                                        }
                                    } else {
                                        findViewById<View?>(R.id.answer_origin_title_layout)?.apply {
                                            collapseView(this)
                                        }
                                        findViewById<View?>(R.id.answer_origin_layout)?.apply {
                                            collapseView(this)
                                        }
                                    }
                                }
                            } else {
                                findViewById<View?>(R.id.answer_origin_title_layout)?.apply {
                                    collapseView(this)
                                }
                                findViewById<View?>(R.id.answer_origin_layout)?.apply {
                                    collapseView(this)
                                }
                            }
                        }
                        // The analysis text is rendered as HTML, so the page can send markup for
                        // it.
                        findViewById<TextView?>(R.id.answer_analysis_tv)?.text =
                            Html.fromHtml(selectedOption.analysis)
                    }
                })
            analysisDialog3?.show()
        }
        }
    }

}
