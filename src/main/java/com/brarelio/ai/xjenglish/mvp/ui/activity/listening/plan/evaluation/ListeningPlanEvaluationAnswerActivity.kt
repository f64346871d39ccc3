/*
 * Shows the answer view of a listening plan evaluation: a web page renders the questions and
 * answers while a MediaPlayer plays one section's audio, and JavaScript calls in both directions
 * keep the two in step. initViews reads the intent extras, sets up the web view, decides on
 * playback and loads the sorted sentences of section 0. When the page calls onPageFinish, the
 * activity pushes the question data into the page and prepares the audio. When the page calls
 * switchSetion, sectionIndex picks a new audio file and sentence list. sectionIndex, audioUrl and
 * mediaPlayer are shared state that these steps read and change in that order.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.audiowav.TimelineIndex
import com.brarelio.ai.xjenglish.app.utils.SoftKeyboardStateHelper
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.isActivityValid
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runOnMainThread
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_listening_plan_evaluation_answer.*

import java.util.ArrayList
import java.util.Comparator

open class ListeningPlanEvaluationAnswerActivity : ListeningExerciseActivity() {
    /**
     * Set to true by startAudio and read by schedulePlayback. Nothing here sets it back to false,
     * so schedulePlayback starts audio at most once.
     */
    @Volatile
    private var playbackStarted: Boolean = false
    var planQuestions: ListeningPlanQuestionsInfoBean? = null
        private set
    private var answerVisible: Boolean = false

    lateinit var audioDir:String
    var sectionIndex: Int = 0
    /**
     * Alternates between 0 and 1. The same number is sent to the page's switchModel, and the
     * translation line can only appear when it is 1.
     */
    private var answerMode = 0
    private var autoPlayEnabled: Boolean = false
    /**
     * Replaced by the intent's list in initViews and indexed by sectionIndex, which switchSetion
     * only sets to 0 through 3.
     */
    var audioUrlList = ArrayList<String>(4)
        private set


    /**
     * Pauses on a permanent or a transient loss of focus. Focus gain falls into the empty branch,
     * so playback is not resumed on its own. Callbacks that arrive after the activity is no longer
     * valid are ignored.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if(!isActivityValid(this@ListeningPlanEvaluationAnswerActivity)){
            return@OnAudioFocusChangeListener
        }
        when (focusChange) {
            //这个是audioFocus丢失的情况
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if(this@ListeningPlanEvaluationAnswerActivity.mediaPlayer.isPlaying){
                    pausePlayback()
                }

            }
            else ->{

            }
        }
    }

    override fun initViews() {
        textId = intent.getIntExtra("textId", 0)
        groupIds = intent.getStringExtra("groupIds").orEmpty()
        setId = intent.getIntExtra("setId", 1)
        intent.getIntExtra("testId", 0)
        intent.getIntExtra("cardId",0)
        intent.getStringExtra("reportPageUrl")
        intent.getBooleanExtra("isUpgradeTest",false)
        // The caller must supply both serializable extras; a missing one makes the non-null cast
        // throw.
        planQuestions = intent.getSerializableExtra("data") as ListeningPlanQuestionsInfoBean
        audioUrlList = intent.getSerializableExtra("audioUrlList") as ArrayList<String>
        audioDir = intent.getStringExtra("audioDir").orEmpty()
        // Playback starts with the first section's file, for example audioDir "a/" plus "s0.mp3"
        // gives "a/s0.mp3".
        audioUrl = audioDir + audioUrlList[0]

        back.setOnClickListener { onBackClick(it) }
        bottom_layout01.setOnClickListener { onBottomLayoutClick(it) }
        player_layout?.makeVisible()

        // Hides the bottom bar while the soft keyboard is open. When the keyboard closes, the bar
        // comes back and, if auto-play is enabled, playback starts again.
        SoftKeyboardStateHelper(root_layout).addListener(object : SoftKeyboardStateHelper.KeyboardVisibilityListener {
            override fun onSoftKeyboardClosed() {
                Log.i("softKeyboardStateHelper", "onSoftKeyboardClosed")
                bottom_layout01?.makeVisible()

                if (this@ListeningPlanEvaluationAnswerActivity.isAutoPlayEnabled()) {
                    this@ListeningPlanEvaluationAnswerActivity.startPlayback()
                }
            }

            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                Log.i("softKeyboardStateHelper", "onSoftKeyboardOpened height: $keyboardHeightInPx")
                bottom_layout01?.makeGone()
            }
        })

        // A no-argument Handler binds to the main looper here. releaseResources clears its pending
        // callbacks.
        userSeekHandler = Handler()
        // Posted so the thumb view has been measured before its width is read.
        seek_bar.post { initSeekBarThumb() }
        initWebAndControls()
        initPlayback()
        // Wraps content_layout so that a reload recreates the activity. Success is shown at once
        // because the data already came from the intent.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(content_layout, Callback.OnReloadListener {
                recreate()
            })

        mLoadService.showSuccess()

        loadSentences()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBottomLayoutClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_listening_plan_evaluation_answer
    }

    override fun onPlaybackReady() {

    }


    /**
     * Called from onPageFinish, so the audio is prepared only after the page has loaded.
     */
    fun initListeners() {
        prepareAudio()
        change_text_tv.setOnClickListener { onChangeTextClick(it) }
    }


    private fun onChangeTextClick(it: View){
        toggleAnswerMode()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setPlayAllOnWeb(json: String) {
        super.setPlayAllOnWeb(json)
    }

    private fun loadSentences() {
        // Returns quietly when the question data, its sections or the entry is null. An index
        // beyond the list still throws.
        val page = planQuestions?.sections?.get(sectionIndex) ?: return
        setPageInfo(page)
        // Relies on initSentences having set currentPage with non-null sentencesInfo. Sorting by
        // startTime gives TimelineIndex the sentences in playback order.
        val tmpMutableS = pageInfo!!.sentencesInfo!!.sortedWith(StartTimeComparator())
        setSentenceList(TimelineIndex(tmpMutableS))
    }

    fun toggleAnswerMode() {
        // Counts 0, 1, 0, and so on. The label is set to match the new mode.
        answerMode = (answerMode + 1) % 2
        if(answerMode == 0) {
            change_text_tv.text = "切换原文"
        } else {
            change_text_tv.text = "切换答案"

        }
        updateTranslateVisibility()
        // The page switches its display using the same mode number.
        web_view?.evaluateJavascript("javascript:switchModel($answerMode)") {
            Log.i("evaluateJavascript", "switchModel($answerMode) $it")
        }
    }

    /**
     * With auto-play enabled, playback is scheduled now; otherwise only the autoPlay flag is set
     * to true.
     */
    private fun initPlayback() {
        if (this@ListeningPlanEvaluationAnswerActivity.isAutoPlayEnabled()) {
            schedulePlayback()
        } else {
            autoPlay = true
        }
    }

    private fun schedulePlayback() {
        // Clears the pending auto-play flag before starting, so the request is not acted on twice.
        autoPlay = null
        if (!playbackStarted) {
            runOnUiThread {
                startAudio()
            }
        }
    }

    open fun onStopCleanup() {
    }


    /**
     * Called by the page's script. JavaScript interface calls arrive off the main thread, so all
     * view and player work is posted to the main thread.
     */
    @JavascriptInterface
    override fun onPageFinish(message: String?, url: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $message, $url")
        setPageFinished(true)

        runOnMainThread {
            bottom_layout01?.makeVisible()
            if (planQuestions != null) {
                initListenPage(planQuestions)
            }
            initListeners()
        }
    }

    /**
     * Serializes the data with Gson and inserts the JSON text directly into the script as the
     * argument of listenTestPageInit.
     */
    override fun initListenPage(data: Any?){
        val p = getGson().toJson(data)
        Log.i("evaluateJavascript","calling javascript:listenTestPageInit($p)")
        web_view?.evaluateJavascript("javascript:listenTestPageInit($p)") {
            Log.i("evaluateJavascript","listenTestPageInit($p)")
        }

    }




    /**
     * Pads the seek bar by half the thumb view's width on each side so the thumb is not clipped at
     * either end, for example a width of 80 gives 40 on each side. Returns if the view is missing.
     */
    private fun initSeekBarThumb() {
        time_thumb_view?.updateValue(0, 0)
        val width = time_thumb_view?.measuredWidth ?: return
        seek_bar.setPadding(width / 2, 0, width / 2, 0)
        seek_bar?.thumb = time_thumb_view?.drawable2
    }

    /**
     * 音频播放
     */
    fun prepareAudio() {
        // Prepares synchronously. On failure the error is reported, a toast asks the user to clear
        // the cache, and the activity finishes.
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(this, "音频数据出错，请清理缓存后重试", Toast.LENGTH_LONG).show()
            finish()
        }
        // getDuration is in milliseconds, so the seek bar's range matches the player's positions.
        val duration = mediaPlayer.duration
        seek_bar?.progress = 0
        seek_bar?.max = duration
    }

    fun updateTranslateVisibility() {
        // A translation exists when the first sentence of the current section has non-blank
        // Chinese text. A missing section or sentence makes the chain null, which counts as false.
        val hasSentenceTranslation = planQuestions
            ?.sections
            ?.getOrNull(sectionIndex)
            ?.sentencesInfo
            ?.getOrNull(0)
            ?.chinese
            ?.isNullOrBlank()
            ?.not() == true

        // Invisible rather than gone, so the layout keeps the translation line's space.
        if (hasSentenceTranslation && answerMode == 1) {
            translate_tv?.makeVisible()
        } else {
            translate_tv?.makeInvisible()
        }
    }

    /**
     * Requests audio focus before starting. A failure to start is handled the same way as in
     * prepareAudio.
     */
    open fun startAudio() {
        if (!playbackStarted) {
            playbackStarted = true
        }
        requestAudioFocus()
        try {
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(this, "音频数据出错，请清理缓存后重试", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Pausing also stops the study timer, so paused time is not counted.
     */
    fun pausePlayback() {
        mediaPlayer.pause()

        stopStudyTimer()
    }

    /**
     * Clears pending seek callbacks and the timer, gives up audio focus, and only then releases
     * the player.
     */
    override fun releaseResources() {
        userSeekHandler.removeCallbacksAndMessages(null)
        stopStudyTimer()
        audioManager?.abandonAudioFocus(audioFocusListener)
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the AudioManager lazily and asks for transient focus on the music stream. The result
     * is not acted on, so playback goes ahead whatever it is.
     */
    private fun requestAudioFocus() {
        try {
            if (audioManager == null) {
                audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            val result = audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            result?.let {
                when (it) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * For "2" the audio becomes audioDir plus audioUrlList[2]. Any other message leaves
     * sectionIndex unchanged but still reloads that section's audio and sentences. The
     * translation, audio and sentences are refreshed in that order.
     */
    @JavascriptInterface
    fun switchSetion(message: String?, url: String?) {
        Log.d("JavascriptInterface", "switchSetion: $message, $url")
        runOnMainThread {
            when(message) {
                "0" -> sectionIndex = 0
                "1" -> sectionIndex = 1
                "2" -> sectionIndex = 2
                "3" -> sectionIndex = 3
            }
            audioUrl = audioDir + audioUrlList[sectionIndex]
            updateTranslateVisibility()
            prepareAudio()
            loadSentences()
        }
    }

    /**
     * Orders sentences by ascending startTime, for example 1200 before 3400. A null sentence
     * throws.
     */
    class StartTimeComparator: Comparator<ListeningPracticeQuestionSentencesInfoBean> {
        override fun compare(
            first: ListeningPracticeQuestionSentencesInfoBean?,
            second: ListeningPracticeQuestionSentencesInfoBean?
        ): Int {
            return compareValues(first!!.startTime, second!!.startTime)
        }

    }



    fun isAnswerVisible(): Boolean {
        return answerVisible
    }

    fun isAutoPlayEnabled(): Boolean {
        return autoPlayEnabled
    }

    /**
     * webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initWebAndControls() {
        val webSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        web_view.addJavascriptInterface(this, "android")
        web_view.settings.setSupportMultipleWindows(true)
        web_view.settings.setGeolocationEnabled(false)
        web_view.settings.domStorageEnabled = true
        web_view.settings.databaseEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        web_view.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        web_view.settings.setAppCacheEnabled(false)
        webSettings.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val url = "https://live.listening.example/live/h5/listen/examination/intestanswer?webview=1&version=154&token=${SpUtils.getString(this, "token", "")}"
        web_view.loadUrl(url)


        SensorsDataAutoTrackHelper.loadUrl(web_view, url)

        web_view.webChromeClient = object : WebChromeClient() {

            // Shows the page's alert as a native dialog that cannot be cancelled. The alert is
            // confirmed only when OK is tapped, and returning true tells the WebView the alert is
            // handled.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val builder = AlertDialog.Builder(this@ListeningPlanEvaluationAnswerActivity)
                builder.setTitle("提示")
                builder.setMessage(message)

                builder.setPositiveButton(android.R.string.ok
                ) { dialog, which -> result?.confirm()
                    SensorsDataAutoTrackHelper.trackDialog(dialog,  which)
                }

                builder.setCancelable(false)
                builder.create().show()
                return true
            }

        }

        web_view.webViewClient = PageLoggingWebViewClient()
    }

    /**
     * Leaves URL loading to the default behaviour and only logs finished page loads.
     */
    class PageLoggingWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.d(PageLoggingWebViewClient::class.java.simpleName, "onPageFinished $url")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }
    }



    override fun onStart() {
        super.onStart()

    }

    /**
     * Calls the onStopCleanup hook, which is empty here and can be overridden by subclasses.
     */
    override fun onStop() {
        super.onStop()
        onStopCleanup()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    override fun finish() {
        super.finish()

    }

}
