/*
 * Runs a listening exercise: a WebView page shows the questions and calls back into the activity
 * through the "android" JavaScript bridge, while a MediaPlayer plays the audio and a SeekBar
 * follows its position. onCreate calls initViews, which reads the intent extras, builds the tabs,
 * sets up and loads the WebView, and requests the page data. The server response
 * (getListeningData) and the page's finish callback (onPageFinish) arrive in either order, and
 * pageFinished decides which of the two pushes pageInfo into the page. The shared flags
 * pageFinished, playStarted, autoPlay, answerChecked, purchaseStatus and pageIndex decide which
 * bottom bars are visible and when playback and the study-time counter start. onDestroy calls
 * releaseResources to free the player, the audio focus and the timer.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import kotlin.jvm.internal.Ref
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.util.Log
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.KeyboardVisibilityObserver
import com.brarelio.ai.xjenglish.app.utils.audiowav.TimelineIndex
import com.brarelio.ai.xjenglish.app.utils.displayView
import com.brarelio.ai.xjenglish.app.utils.formatLongTime
import com.brarelio.ai.xjenglish.app.utils.formatShortTime
import com.brarelio.ai.xjenglish.app.utils.hideKeyboard
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.isActivityValid
import com.brarelio.ai.xjenglish.app.utils.ifTrue
import com.brarelio.ai.xjenglish.app.utils.isNullOrEmpty
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runAfterPageFinish
import com.brarelio.ai.xjenglish.app.utils.runOnUiSafely
import com.brarelio.ai.xjenglish.app.utils.selectDrawable
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNinePointsPurchaseInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticePageInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningSelectOptionBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbHintView
import com.brarelio.ai.xjenglish.mvp.ui.view.TimeThumbView
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.utils.v4.FragmentPagerItems
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.ShowPictureDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpeedPopupWindow
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.JsAlertConfirmListener
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.WebPageLogClient
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tencent.bugly.crashreport.CrashReport
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

open class ListeningExerciseActivity : ListeningReportDialogActivity(), ScreenAutoTracker {

    /**
     * Set in initViews from the "audioUrl" extra; preparePlayer reads it, so initViews must run
     * before the page finishes loading.
     */
    lateinit var audioUrl: String

    /**
     * The value "testNum", together with setId 2, is the only case in which getListeningData also
     * asks for the purchase status.
     */
    internal var type = "0"
    /**
     * Decides the layout: 3 gives two tabs and shows the type selector, 2 loads a page variant
     * with a payment category, and any other value gets the default page with three tabs.
     */
    internal var setId = 1
    /**
     * Sent as the "groupIds" form field of the page-info request; initViews replaces a missing
     * extra with an empty string.
     */
    internal var groupIds: String? = null

    /**
     * One player lives as long as the activity. preparePlayer resets and reuses it, and
     * releaseResources releases it, after which it must not be touched.
     */
    internal val mediaPlayer = MediaPlayer()

    /**
     * Applied again on each startPlayback call, so a new speed takes effect on the next start
     * rather than immediately.
     */
    private var playbackSpeed = 1.0f

    /**
     * While true, the 500 ms progress poll in preparePlayer leaves the seek bar alone so it does
     * not fight the user's drag.
     */
    private var userSeeking = false

    internal var pageInfo: ListeningPracticePageInfoBean? = null

    /**
     * Updated in onPageSelected; the keyboard listener uses it to decide whether to toggle
     * bottom_layout01.
     */
    private var pageIndex = 0 //当前展示的页码

    /**
     * Set only by onPageFinish. Page data that arrives earlier is held in pageInfo until the page
     * can take it.
     */
    private var pageFinished = false //html落地页是否完成

    lateinit var userSeekHandler: Handler

    /**
     * Three states: true makes onPageFinish call onPlaybackReady, and onPlaybackReady sets it to
     * null. Only while it is null does the initListenPage callback start playback, and only then
     * can getListeningData start the timer for an unchecked page.
     */
    internal var autoPlay: Boolean? = false
    internal val gson = Gson()

    /**
     * Stays null unless the nine-point purchase query has returned. On tab 1 a null value hides
     * the translate control, and false switches tab 2 to the purchase bar.
     */
    private var purchaseStatus: Boolean? = null

    /**
     * A cancelled Timer cannot be rescheduled, so startStudyTimer builds a new one each time.
     * studyTime is only reset where a caller sets it explicitly, as the retry dialog does.
     */
    private var studyTimer = Timer()
    private var studyTime = 0L //已经学习时长

    private var translateEnabled = false //是否开启翻译

    private var pictureDialog: ShowPictureDialog? = null
    /**
     * Set just before switching to the intensive screen so that releaseResources skips the
     * leave-page notification.
     */
    private var openingIntensive: Boolean = false

    /**
     * Registered on content_layout in initViews; its retry action calls getListeningData again.
     */
    lateinit var mLoadService: LoadService<*>

    private var retryDialog: HomeBottomDialog? = null

    internal var analysisDialog: HomeBottomDialog? = null

    internal var tipDialog: HomeBottomDialog? = null

    private var playAllDialog: HomeBottomDialog? = null

    private var audioFocusEnabled = true

    /**
     * Volatile because bridge callbacks and the UI thread both read it. In the shown code it is
     * only ever set to true, so playback starts automatically at most once from the ready paths.
     */
    @Volatile
    private var playStarted: Boolean = false

    internal var practiceDialog: SpeedPopupWindow? = null

    /**
     * Built from the server sentences after they are sorted by startTime.
     */
    internal var sentenceList: TimelineIndex<ListeningPracticeQuestionSentencesInfoBean>? = null
    internal var currentSentence: ListeningPracticeQuestionSentencesInfoBean? = null

    /**
     * null before the data arrives, then true when the loaded page was already checked or after
     * any check action, and false after a confirmed retry; it controls whether bottom_layout2
     * shows on the record tab.
     */
    internal var answerChecked: Boolean? = null

    /**
     * Each tick adds a fixed 500 ms, first after 1 s and then every 500 ms, so the count follows
     * timer ticks rather than the wall clock. The label is updated by posting to the view's
     * thread. For example, 3,600,000 ms (one hour) switches from the short to the long format.
     */
    private fun startStudyTimer() {
        studyTimer.cancel()
        studyTimer = Timer()
        studyTimer.schedule(object : TimerTask() {
            override fun run() {
                studyTime += 500
                val view = findViewById<TextView>(R.id.study_time_tv)
                view?.post {
                    if (studyTime >= 3600 * 1000) {
                        findViewById<TextView>(R.id.study_time_tv)?.text =
                                formatLongTime(studyTime)
                    } else {
                        findViewById<TextView>(R.id.study_time_tv)?.text =
                                formatShortTime(studyTime)
                    }
                }
            }
        }, 1000, 500) //500ms
    }

    internal fun stopStudyTimer() {
        studyTimer.cancel()
    }

    internal var audioManager: AudioManager? = null

    /**
     * Requests audio focus, applies playbackSpeed (only on API 23+, where playbackParams exists),
     * then starts the player, swaps the button to the stop icon and reports "playing" to the page.
     * If start fails, the activity shows an error toast and finishes.
     */
    internal fun startPlayback() {
        if (!playStarted) {
            playStarted = true
        }
        requestAudioFocus()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(playbackSpeed)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
        try {
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(this, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            finish()
        }
        runOnUiThread {
            findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_stop)
        }
        setPlayerStatusOnWeb(true)
    }

    /**
     * The reverse of startPlayback: pauses, gives up audio focus, shows the play icon and reports
     * "not playing" to the page.
     */
    private fun pausePlayback() {
        mediaPlayer.pause()
        abandonAudioFocus()

        runOnUiThread {
            findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
        }

        setPlayerStatusOnWeb(false)
    }

    /**
     * Both transient and permanent focus loss pause the player. Focus gain is not handled, so
     * playback never resumes on its own after an interruption.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (isActivityValid(this).not()) {
            return@OnAudioFocusChangeListener
        }
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS -> if (mediaPlayer.isPlaying) {
                pausePlayback()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun requestAudioFocus() {
        try {
            if (audioManager == null) {
                audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    fun abandonAudioFocus() {
        if (audioManager != null) {
            audioManager?.abandonAudioFocus(audioFocusListener)
        }
    }

    /**
     * Wires the two buttons inside the type-selection layout to hide and show click listeners;
     * initViews calls it only when setId is not 3.
     */
    private fun initShowTypeSelect() {
        findViewById<android.view.View>(R.id.layout_listening_show_type_select)
            ?.findViewById<Button>(R.id.dialog_listening_select_type0)
            ?.setOnClickListener(HideTypeSelectClickListener(this))
        findViewById<android.view.View>(R.id.layout_listening_show_type_select)
            ?.findViewById<Button>(R.id.dialog_listening_select_type1)
            ?.setOnClickListener(ShowTypeSelectClickListener(this))
    }

    /**
     * Called once audio and page are both ready. It clears autoPlay, starts playback if it has not
     * started yet, resets the page's edit state, hides the time label, starts the study timer
     * unless the page shows checked results, and makes the tabs clickable again after initViews
     * disabled them.
     */
    internal open fun onPlaybackReady() {
        autoPlay = null
        //开始自动播放
        if (playStarted.not()) {
            runOnUiThread {
                startPlayback()
            }
        }

        //开始学习计时
        resetPageEditState()
        findViewById<TextView>(R.id.study_time_tv)?.let {
            hideView(it)
        }
        if (pageInfo?.isChecked != 1) { //不是答题结果页
            startStudyTimer()
        }
        findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab)?.let {
            it.isClickable = true
        }
    }

    /**
     * Calls a page function with no arguments; the result goes to PageEditStatusCallback.
     */
    fun resetPageEditState() {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setPageEditeStatus()", PageEditStatusCallback
        )
    }

    /**
     * 重新作答
     */
    fun requestAnswerAgain() {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setAgainAnswerQuestion()", AgainAnswerCallback
        )
    }

    /**
     * 失焦键盘
     */
    fun loseWebKeyboard() {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:loseKeyboard()", LoseKeyboardCallback
        )
    }

    /**
     * Any dialog still showing is dismissed first, so at most one retry dialog is open. The setup
     * block reads the retryDialog field, which is assigned before show().
     */
    open fun showRetryAnswerDialog() {
        if (retryDialog?.isShowing == true) {
            retryDialog?.dismiss()
        }
        retryDialog = HomeBottomDialog(
            this,
            R.layout.dialog_bottom_2_button_n_p,
            windowManager.defaultDisplay.width
        ) {
            retryDialog?.let { dialog ->
                dialog.setCanceledOnTouchOutside(true)

                val titleView = dialog.findViewById<TextView>(com.tencent.liteav.demo.play.R.id.title_tv)
                titleView?.text = "提示"
                val editView = dialog.findViewById<TextView>(R.id.content_tv)
                editView?.text = "重新开始答题将会清除现有的答题记录，确定重新答题？"

                dialog.findViewById<TextView>(R.id.cancel_button)?.let {
                    it.text = "取消"
                    it.setOnClickListener {
                        retryDialog?.dismiss()
                    }
                }

                dialog.findViewById<TextView>(R.id.ok_button)?.let {
                    it.text = "重新答题"
                    // Order matters: clear answerChecked, return to the question tab, tell the
                    // page to reset, then zero studyTime before restarting the timer so the count
                    // starts again from 0.
                    it.setOnClickListener {
                        retryDialog?.dismiss()
                        answerChecked = false
                        findViewById<ViewPager>(R.id.view_pager)?.currentItem = 0

                        requestAnswerAgain()
                        studyTime = 0
                        startStudyTimer()
                    }
                }
            }
        }
        retryDialog!!.show()
    }

    /**
     * Stops the timer before telling the page to check, which freezes the shown study time at the
     * moment of checking.
     */
    private fun sendCheckAnswerToWeb() {
        //发送停止计时
        stopStudyTimer()

        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setCheckAnswerForWeb(1)", CheckAnswerCallback
        )
    }

    /**
     * Updates the icon above translate_tv first, then sends the flag to the page as a JavaScript
     * boolean literal.
     */
    private fun setTranslateEnabled(enabled: Boolean) {
        //呼后根据条件更新控制icon显示
        findViewById<TextView>(R.id.translate_tv)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, if (enabled) resources.getDrawable(
                R.mipmap.listening_translate_enabled
            ) else resources.getDrawable(R.mipmap.listening_translate_disabled), null, null
        )

        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setTransForWeb(${enabled})", TransCallback(enabled)
        )
    }

    /**
     * Shows the loading state, then sends up to two independent requests with no order between
     * them. The purchase query runs only for type "testNum" with setId 2 and ignores errors. The
     * page-info request drives the success and error states of mLoadService.
     */
    private fun getListeningData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        // 查询购买状态
        if (type == "testNum" && setId == 2) {
            request(this, ListeningService::class.java,
                { it.ninePointCheckStatus() },
                { info: ListeningNinePointsPurchaseInfoBean ->
                    purchaseStatus = info.purchaseStatus
                    // Without a purchase, the purchase bar replaces the try-out bar at once if tab
                    // 2 is already open. The purchase button pauses playback, then opens the pay
                    // page with "webview=1" appended to the server URL.
                    if (purchaseStatus == false) {
                        if (findViewById<ViewPager>(R.id.view_pager).currentItem == 2) {
                            findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let {
                                it.showView()
                            }
                            findViewById<ConstraintLayout>(R.id.bottom_layout_tryout)?.let {
                                hideView(it)
                            }
                        }
                        findViewById<Button>(R.id.purchase_button).setOnClickListener {
                            if (pageFinished && playStarted && mediaPlayer.isPlaying) {
                                pausePlayback()
                            }
                            startActivity(
                                Intent(this, ListeningNinePointsPayWebViewActivity::class.java)
                                    .putExtra(
                                        WebViewActivity.EXTRA_URL,
                                        Uri.parse(info.purchaseUrl).buildUpon()
                                            .appendQueryParameter("webview", "1").toString()
                                    )
                            )
                        }
                    } else {
                        // When purchased, the button gets an empty listener, so taps do nothing.
                        findViewById<Button>(R.id.purchase_button).setOnClickListener { }
                    }
                },
                { }
            )
        }
        request(this, ListeningService::class.java,
            { service: ListeningService ->
                val body = MultipartBody.Builder().addFormDataPart("groupIds", groupIds).build()
                service.getPracticePageInfo(body)
            },
            { info: ListeningPracticePageInfoBean ->
                mLoadService.showSuccess()
                pageInfo = info
                answerChecked = pageInfo?.isChecked == 1
                // && binds tighter than ||, so this reads (autoPlay == null && answerChecked ==
                // false) || setId == 3. For example, with setId 3 the timer starts even on an
                // already checked page.
                if (autoPlay == null && answerChecked == false || setId == 3) {
                    startStudyTimer()
                }
                // Needs sentencesInfo in the response. Sorting by startTime puts the sentences in
                // ascending order for TimelineIndex.
                val sentences = pageInfo!!.sentencesInfo!!.sortedBy { it.startTime }
                sentenceList = TimelineIndex(sentences)
                // With testNum 2 and sectionNum 3 the title reads "<setName>: Test 2-Section 3";
                // if either number is missing, only setName is shown.
                findViewById<TextView>(R.id.topic_tv)?.text =
                    if (info.testNum != null && info.sectionNum != null)
                        "${info.setName}: Test ${info.testNum}-Section ${info.sectionNum}"
                    else
                        info.setName.toString()
                // If the page is not finished yet, onPageFinish sends pageInfo instead.
                if (pageFinished) {
                    initListenPage(pageInfo)
                }
            },
            { _: Throwable ->
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        )
    }

    /**
     * Forwards the audio URL and textId from the launching intent, falling back to the current
     * textId, then finishes this screen.
     */
    internal fun openIntensive() {
        openingIntensive = true
        startActivity(
            Intent(this, ListeningIntensiveActivity::class.java)
                .putExtra("audioUrl", intent.getStringExtra("audioUrl"))
                .putExtra("textId", intent.getIntExtra("textId", textId))
                .putExtra("setId", setId)
        )
        finish()
    }

    fun getPurchaseStatus(): Boolean? {
        return purchaseStatus
    }

    fun getAudioManager(): AudioManager? {
        return audioManager
    }

    open fun isAudioFocusEnabled(): Boolean {
        return audioFocusEnabled
    }

    fun setPlaybackSpeed(playbackSpeed: Float) {
        this.playbackSpeed = playbackSpeed
    }

    fun setAudioManager(audioManager: AudioManager?) {
        this.audioManager = audioManager
    }

    /**
     * The background follows enabled via ifTrue/otherwise, while the text colour is always white.
     */
    fun setButtonEnabled(tv: TextView, enabled: Boolean) {
        tv.isEnabled = enabled
        tv.setBackgroundResource(
            enabled.ifTrue(R.drawable.bg_blue_24).otherwise(R.drawable.bg_e6e6e6_24)
        )
        tv.setTextColor(Color.WHITE)
    }

    fun setSentenceList(sentenceList: TimelineIndex<ListeningPracticeQuestionSentencesInfoBean>?) {
        this.sentenceList = sentenceList
    }

    fun setPageInfo(pageInfo: ListeningPracticePageInfoBean?) {
        this.pageInfo = pageInfo
    }

    fun setCurrentSentence(currentSentence: ListeningPracticeQuestionSentencesInfoBean?) {
        this.currentSentence = currentSentence
    }

    fun setAutoPlay(autoPlay: Boolean?) {
        this.autoPlay = autoPlay
    }

    /**
     * Serialises the object with Gson and injects the JSON directly as the argument of
     * listenPageInit. Once the page returns, playback starts only if it has not started and
     * autoPlay is null.
     */
    open fun initListenPage(listenPraticePageInfoBean: Any?) {
        val json = gson.toJson(listenPraticePageInfoBean)
        Log.i("evaluateJavascript", "calling javascript:listenPageInit($json)")
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:listenPageInit($json)",
            ValueCallback<String> { value ->
                Log.i("evaluateJavascript", "listenPageInit $value")
                if (playStarted.not() && autoPlay == null) { //通过html加载完成，然后执行播放资源
                    runOnUiThread {
                        startPlayback()
                    }
                }
            }
        )
    }

    /**
     * Removes pending seek callbacks, gives up focus, releases the player and stops the timer.
     * Unless the user is moving to the intensive screen, it tells the server the practice page was
     * left, using the application context because the activity is being destroyed.
     */
    open fun releaseResources() {
        userSeekHandler.removeCallbacksAndMessages(null)

        abandonAudioFocus()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        stopStudyTimer()

        if (openingIntensive.not()) {
            request(application, ListeningService::class.java,
                {
                    it.getNotifyLeavePracticePage(textId.toString(), "0")
                }, { }, { }, null, false
            )
        }
    }

    fun setUserSeeking(userSeeking: Boolean) {
        this.userSeeking = userSeeking
    }

    open fun getLayoutId(): Int {
        return R.layout.activity_listening_exercise
    }

    fun setSetId(setId: Int) {
        this.setId = setId
    }

    /**
     * Does nothing for a null sentence or a null startTime. Otherwise it moves the bar, seeks the
     * player, and starts playback if the player is paused.
     */
    fun seekToSentence(sentence: ListeningPracticeQuestionSentencesInfoBean?) {
        if (isActivityValid(this).not()) {
            return
        }
        val startTime = sentence?.startTime ?: return
        findViewById<SeekBar>(R.id.seek_bar)?.progress = startTime
        try {
            mediaPlayer.seekTo(startTime)
            if (!mediaPlayer.isPlaying) {
                runOnUiThread {
                    startPlayback()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getGson(): Gson {
        return gson
    }

    fun setAnswerChecked(answerChecked: Boolean?) {
        this.answerChecked = answerChecked
    }

    fun setType(type: String) {
        this.type = type
    }

    fun getType(): String {
        return type
    }

    fun setPageFinished(pageFinished: Boolean) {
        this.pageFinished = pageFinished
    }

    /**
     * Reads all launch extras before anything else uses them, then builds the views, the WebView
     * and the loader, and finally sends the first data request.
     */
    open fun initViews() {
        audioUrl = intent.getStringExtra("audioUrl")
        textId = intent.getIntExtra("textId", 0)
        groupIds = intent.getStringExtra("groupIds") ?: ""
        type = intent.getStringExtra("type") ?: "0"
        setId = intent.getIntExtra("setId", 1)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }
        // 拦截点击
        findViewById<ConstraintLayout>(R.id.bottom_layout01).setOnClickListener { }
        findViewById<ConstraintLayout>(R.id.bottom_layout2).setOnClickListener { }
        findViewById<ConstraintLayout>(R.id.bottom_layout_tryout).setOnClickListener { }

        val creator = FragmentPagerItems.with(this)
        // setId 3 has two tabs (questions and records); every other set also has the original-text
        // tab in the middle, so the records tab is index 1 or 2. Each page is a bare Fragment, and
        // the content itself comes from the WebView through changeListenPageOnWeb.
        val titles = if (setId == 3) listOf("题目", "答题记录") else listOf("题目", " 原文 ", "答题记录")
        for (title in titles) {
            creator.add(title, Fragment::class.java)
        }
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, creator.create())
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab)
            .setViewPager(findViewById<ViewPager>(R.id.view_pager))
        findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Sets the bottom bars for the chosen tab. On the records tab bottom_layout2 is hidden
            // once answers are checked, and for sets other than 3 a false purchaseStatus forces
            // the purchase bar back in place of the try-out bar. It then hides the keyboard and
            // moves the page to the same tab.
            override fun onPageSelected(position: Int) {
                runOnUiThread {
                    pageIndex = position
                    if (setId == 3) {
                        when (position) {
                            0 -> {
                                findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let { hideView(it) }
                                findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { it.showView() }
                                findViewById<TextView>(R.id.check_answer_tv)?.let { hideView(it) }
                                findViewById<TextView>(R.id.translate_tv)?.let { displayView(it) }
                                findViewById<ConstraintLayout>(R.id.bottom_layout_tryout)?.let { it.showView() }
                            }
                            1 -> {
                                findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let { it.showView() }
                                if (answerChecked == true) {
                                    findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { hideView(it) }
                                } else {
                                    findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { it.showView() }
                                }
                                findViewById<Button>(R.id.goto_intensive_button)?.let { it.showView() }
                            }
                        }
                    } else {
                        when (position) {
                            0 -> {
                                findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let { hideView(it) }
                                findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { it.showView() }
                                findViewById<TextView>(R.id.check_answer_tv)?.let { hideView(it) }
                                findViewById<TextView>(R.id.translate_tv)?.let { displayView(it) }
                                findViewById<ConstraintLayout>(R.id.bottom_layout_tryout)?.let { it.showView() }
                            }
                            1 -> {
                                findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let { hideView(it) }
                                findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { it.showView() }
                                findViewById<TextView>(R.id.check_answer_tv)?.let { displayView(it) }
                                // The translate control is shown on the original-text tab only
                                // once a purchase status exists.
                                if (purchaseStatus != null) {
                                    findViewById<TextView>(R.id.translate_tv)?.let { displayView(it) }
                                } else {
                                    findViewById<TextView>(R.id.translate_tv)?.let { hideView(it) }
                                }
                                findViewById<ConstraintLayout>(R.id.bottom_layout_tryout)?.let { it.showView() }
                            }
                            2 -> {
                                findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let { it.showView() }
                                if (answerChecked == true) {
                                    findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { hideView(it) }
                                } else {
                                    findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { it.showView() }
                                }
                                if (purchaseStatus == false) {
                                    findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let { it.showView() }
                                    findViewById<ConstraintLayout>(R.id.bottom_layout_tryout)?.let { hideView(it) }
                                }
                            }
                        }
                    }
                    this@ListeningExerciseActivity.hideKeyboard()
                    changeListenPageOnWeb(position)
                }
            }
        })

        findViewById<ConstraintLayout>(R.id.player_layout)?.let {
            hideView(it)
        }

        KeyboardVisibilityObserver(findViewById<LinearLayout>(R.id.root_layout))
            .addListener(object : KeyboardVisibilityObserver.KeyboardListener {
                override fun onKeyboardHidden() {
                    // Reads as pageIndex == 0 || (setId != 3 && pageIndex == 1), meaning the
                    // question tab or, in the three-tab layout, the original-text tab. For setId 3
                    // with pageIndex 1 (the records tab), the bar is left alone.
                    if (pageIndex == 0 || setId != 3 && pageIndex == 1) {
                        Log.i("softKeyboardStateHelper", "onSoftKeyboardClosed")
                        findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let { hideView(it) }
                    }
                    // Blurring the page's input is only tried after the page has finished loading.
                    if (pageFinished) {
                        loseWebKeyboard()
                    }
                }

                override fun onKeyboardShown(keyboardHeight: Int) {
                    if (pageIndex == 0 || setId != 3 && pageIndex == 1) {
                        Log.i("softKeyboardStateHelper", "onSoftKeyboardOpened height: $keyboardHeight")
                        findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let { it.showView() }
                    }
                }
            })

        // Created during onCreate, so it is bound to the main looper.
        userSeekHandler = Handler()

        // Posted so the layout has run and measuredWidth is known. Padding each side by half the
        // thumb width lets the thumb centre reach both ends; for example, an 80 px thumb gives 40
        // px padding on each side.
        findViewById<SeekBar>(R.id.seek_bar).post {
            findViewById<TimeThumbView>(R.id.time_thumb_view)?.updateValue(0, 0)
            findViewById<TimeThumbView>(R.id.time_thumb_view)?.let { thumbView ->
                val halfWidth = thumbView.measuredWidth / 2
                findViewById<SeekBar>(R.id.seek_bar).setPadding(halfWidth, 0, halfWidth, 0)
                findViewById<SeekBar>(R.id.seek_bar)?.thumb =
                    findViewById<TimeThumbView>(R.id.time_thumb_view)?.drawable2
            }
        }

        // The speed control is shown only where startPlayback can apply playbackParams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showView(findViewById<LinearLayout>(R.id.play_speed_layout))
        } else {
            hideView(findViewById<LinearLayout>(R.id.play_speed_layout))
        }

        findViewById<TextView>(R.id.report_error_tv).setOnClickListener {
            showReportErrorDialog(1)
        }

        // Tabs stay disabled until onPlaybackReady enables them.
        findViewById<FontSmartTabLayout>(R.id.listening_view_pager_tab)?.let {
            it.isClickable = false
        }

        initWebAndControls()

        if (setId == 3) {
            findViewById<android.view.View>(R.id.layout_listening_show_type_select)?.let {
                it.showView()
            }
        } else {
            initShowTypeSelect()
        }

        // Must be built before getListeningData, because that method shows callbacks on it.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<ConstraintLayout>(R.id.content_layout)) { getListeningData() }
        getListeningData()
    }

    fun getSetId(): Int {
        return setId
    }

    fun setPurchaseStatus(purchaseStatus: Boolean?) {
        this.purchaseStatus = purchaseStatus
    }

    fun setGroupIds(groupIds: String?) {
        this.groupIds = groupIds
    }

    fun getGroupIds(): String? {
        return groupIds
    }

    /**
     * Sends the play state to the page as a JavaScript boolean; startPlayback, pausePlayback and
     * the completion and error listeners all call it.
     */
    open fun setPlayerStatusOnWeb(status: Boolean) {
        Log.d("evaluateJavascript", "calling javascript:setPlayerStatusForWeb($status)")
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setPlayerStatusForWeb($status)", PlayerStatusCallback(status)
        )
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    /**
     * Bridge methods run on a WebView thread, not the UI thread, so the tab change is handed to
     * runAfterPageFinish. A null or non-numeric first falls back to tab 0, and next is only
     * logged.
     */
    @JavascriptInterface
    fun changeListenTab(first: String?, next: String?) {
        Log.d("JavascriptInterface", "changeListenTab: $first, $next")
        runAfterPageFinish(this) {
            findViewById<ViewPager>(R.id.view_pager)?.let {
                it.currentItem = first?.toIntOrNull() ?: 0
            }
        }
    }

    /**
     * answerChecked is set right away on the bridge thread. The work on the UI side goes through
     * CheckAnswersRequest, with a null payload replaced by an empty string.
     */
    @JavascriptInterface
    fun checkAnswers(data: String?, action: String?) {
        Log.d("JavascriptInterface", "checkAnswers: $data, $action")
        answerChecked = true
        runOnUiSafely(this, CheckAnswersRequest(this, data.orEmpty()))
    }

    @JavascriptInterface
    fun checkAnswersEmpty(data: String?, action: String?) {
        Log.d("JavascriptInterface", "checkAnswersEmpty: $data, $action")
        answerChecked = true
        runOnUiSafely(this, CheckAnswersEmptyRequest(this))
    }

    /**
     * Enables JavaScript and registers this activity as the "android" object, so the page can
     * reach the annotated methods. Caching is turned off and the starting URL depends on setId.
     * Page alerts become native dialogs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    open fun initWebAndControls() {
        findViewById<WebView>(R.id.web_view)?.settings?.let {
            it.javaScriptEnabled = true
        }
        findViewById<WebView>(R.id.web_view)?.addJavascriptInterface(this, "android")
        //设置是否支持多窗口打开新网页
        findViewById<WebView>(R.id.web_view)?.settings?.setSupportMultipleWindows(true)
        findViewById<WebView>(R.id.web_view)?.settings?.setGeolocationEnabled(false)
        findViewById<WebView>(R.id.web_view)?.settings?.setDomStorageEnabled(true)
        findViewById<WebView>(R.id.web_view)?.settings?.setDatabaseEnabled(true)

        CookieManager.getInstance().setAcceptCookie(true)

        findViewById<WebView>(R.id.web_view)?.settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)
        findViewById<WebView>(R.id.web_view)?.settings?.setAppCacheEnabled(false)

        findViewById<WebView>(R.id.web_view)?.settings?.setPluginState(WebSettings.PluginState.ON)

        // 混合协议问题 mixedContentAllowed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<WebView>(R.id.web_view)?.settings?.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        when (setId) {
            3 -> {
                findViewById<WebView>(R.id.web_view)?.loadUrl(
                    "https://live.app.example/live/h5/listening?pageType=answer&pageIndex=0&payCate=spoken"
                )
            }
            2 -> {
                findViewById<WebView>(R.id.web_view)?.loadUrl(
                    "https://live.app.example/live/h5/listening?pageType=answer&pageIndex=0&payCate=jiufen"
                )
            }
            else -> {
                findViewById<WebView>(R.id.web_view)?.loadUrl(
                    "https://live.app.example/live/h5/listening?pageType=answer&pageIndex=0"
                )
            }
        }

        // Returning true tells the WebView the app handles the alert. The dialog cannot be
        // cancelled, so JsAlertConfirmListener is the only way the page's JsResult is completed.
        findViewById<WebView>(R.id.web_view)?.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView, url: String?, message: String?, result: JsResult
            ): Boolean {
                AlertDialog.Builder(this@ListeningExerciseActivity).apply {
                    setTitle("提示")
                    setMessage(message)
                    setPositiveButton(android.R.string.ok, JsAlertConfirmListener(message, result))
                    setCancelable(false)
                    create().show()
                }
                return true
            }
        }

        findViewById<WebView>(R.id.web_view)?.webViewClient = WebPageLogClient()
    }

    fun changeListenPageOnWeb(page: Int) {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:changeListenPage($page)", ChangePageCallback(page)
        )
    }

    /**
     * Prepares synchronously on the calling thread, so duration is valid right after. If that
     * fails, the activity shows an error toast and finishes.
     */
    open fun preparePlayer() {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(this, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            finish()
        }
        val duration = mediaPlayer.duration

        // A mutable box shared by the error listener, the progress poll and SeekProgressListener,
        // so all three see the same flag.
        val seekable = Ref.BooleanRef().apply { element = true }
        // At the end the player rewinds to 0 and the UI and page switch to "not playing"; the next
        // tap on play starts from the beginning.
        mediaPlayer.setOnCompletionListener {
            mediaPlayer.seekTo(0)
            findViewById<ImageView>(R.id.play_button)?.setImageResource(
                R.mipmap.ielts_practise_play
            )

            setPlayerStatusOnWeb(false)
        }

        // Updates the bar from the player's real position after a seek.
        mediaPlayer.setOnSeekCompleteListener {
            findViewById<SeekBar>(R.id.seek_bar).progress = it.currentPosition
        }

        // Returning true keeps MediaPlayer from calling the completion listener. seekable = false
        // stops the progress poll from reading the reset player.
        mediaPlayer.setOnErrorListener { _, what, extra ->
            Log.e("mediaPlayer", "mediaPlayer onError $what $extra")
            mediaPlayer.reset()
            seekable.element = false
            setPlayerStatusOnWeb(false)
            return@setOnErrorListener true
        }

        // Repeats every 500 ms by posting itself again, even while paused, and stops only once the
        // activity is no longer valid. It locks on the activity and moves the bar only while the
        // player is playing and seekable and the user is not dragging.
        val origin = object : Runnable {
            override fun run() {
                if (isActivityValid(this@ListeningExerciseActivity).not()) {
                    return
                }
                synchronized(this@ListeningExerciseActivity) {
                    if (userSeeking.not()) {
                        if (mediaPlayer.isPlaying && seekable.element) {
                            findViewById<SeekBar>(R.id.seek_bar).progress =
                                mediaPlayer.currentPosition
                        }
                    }

                    findViewById<SeekBar>(R.id.seek_bar).postDelayed(this, 500)
                }

            }
        }

        findViewById<SeekBar>(R.id.seek_bar)?.progress = 0
        // The bar runs in player milliseconds, from 0 to the duration of the prepared audio.
        findViewById<SeekBar>(R.id.seek_bar)?.max = duration
        findViewById<TimeThumbView>(R.id.time_thumb_view)?.updateValue(
            findViewById<SeekBar>(R.id.seek_bar).progress, duration
        )

        findViewById<SeekBar>(R.id.seek_bar)?.thumb =
            findViewById<TimeThumbView>(R.id.time_thumb_view)?.drawable2


        findViewById<SeekBar>(R.id.seek_bar).post(origin)

        // The hint is placed above the bar: the tops of the nested layouts are added to the bar's
        // y, then the hint's height and 18 dp are subtracted.
        val screenWidth = windowManager.defaultDisplay.width
        val playImageViewY = findViewById<SeekBar>(R.id.seek_bar).y

        val totalLayoutHeight =
            findViewById<SeekBar>(R.id.seek_bar).top + findViewById<ConstraintLayout>(R.id.player_layout).top + findViewById<ConstraintLayout>(
                R.id.bottom_layout01
            ).top + playImageViewY.toInt()
        findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view).y =
            totalLayoutHeight.toFloat() - findViewById<TimeThumbHintView>(R.id.time_thumb_hint_view).height - DensityUtils.dp2px(
                this, 18f
            )

        // The listener gets the duration, the screen width and the shared seekable flag for its
        // own positioning and seeking.
        findViewById<SeekBar>(R.id.seek_bar)?.setOnSeekBarChangeListener(
            SeekProgressListener(
                this, duration, screenWidth, seekable
            )
        )

        findViewById<ImageView>(R.id.play_button)?.setOnClickListener {
            if (mediaPlayer.isPlaying.not()) {
                startPlayback()
            } else {
                pausePlayback()
            }
        }
        findViewById<TextView>(R.id.translate_tv)?.setOnClickListener {
            translateEnabled = !translateEnabled
            setTranslateEnabled(translateEnabled)
        }

        // The check request goes to the page only the first time. Every tap then jumps to tab 2
        // and syncs the page tab.
        findViewById<TextView>(R.id.check_answer_tv)?.setOnClickListener {
            if (answerChecked != true) {
                sendCheckAnswerToWeb()
            }
            answerChecked = true

            findViewById<ViewPager>(R.id.view_pager)?.currentItem = 2
            //同步落地页tab选项卡
            changeListenPageOnWeb(2)
        }

        findViewById<LinearLayout>(R.id.play_speed_layout)?.setOnClickListener(PlaySpeedClickListener(this))

        findViewById<Button>(R.id.retry_answer_button)?.setOnClickListener {
            showRetryAnswerDialog()
        }
        // The button is disabled before leaving so a second tap cannot start the intensive screen
        // twice.
        findViewById<Button>(R.id.goto_intensive_button)?.setOnClickListener {
            findViewById<Button>(R.id.goto_intensive_button)?.isEnabled = false
            openIntensive()
        }
    }

    /**
     * The JSON string is placed directly into the script as the function argument, so it must be
     * valid JavaScript.
     */
    open fun setPlayAllOnWeb(json: String) {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setPlayAllForWeb($json)", PlayAllCallback(json)
        )
    }

    /**
     * Same injection pattern as setPlayAllOnWeb, calling setSelectOptionForWeb.
     */
    fun setFeedbackOnWeb(json: String) {
        findViewById<WebView>(R.id.web_view)?.evaluateJavascript(
            "javascript:setSelectOptionForWeb($json)", SelectOptionCallback(json)
        )
    }

    /**
     * Screen identifier reported to the analytics SDK through ScreenAutoTracker.
     */
    override fun getScreenUrl(): String {
        return "exampleapp://page/listen_practice"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("\$title", "泛听")
        return jsonObject
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The layout comes from the overridable getLayoutId and is set before initViews, because
     * initViews looks views up right away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
    }

    /**
     * Runs after super.onDestroy, stopping audio, focus, the timer and the seek handler callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    fun getMediaPlayer(): MediaPlayer {
        return mediaPlayer
    }

    /**
     * Sets pageFinished first, so a later getListeningData success sends pageInfo itself. The
     * queued block puts the bars into the question-tab state, sends pageInfo if it already
     * arrived, prepares the player, and calls onPlaybackReady when autoPlay is true.
     */
    @JavascriptInterface
    open fun onPageFinish(data: String?, action: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $data, $action")
        pageFinished = true
        runAfterPageFinish(this) {
            findViewById<ConstraintLayout>(R.id.bottom_layout01)?.let {
                hideView(it)
            }
            findViewById<ConstraintLayout>(R.id.bottom_layout2)?.let {
                it.showView()
            }
            findViewById<TextView>(R.id.check_answer_tv)?.let {
                hideView(it)
            }
            findViewById<TextView>(R.id.translate_tv)?.let {
                displayView(it)
            }
            if (pageInfo != null) {
                initListenPage(pageInfo)
            }
            preparePlayer()
            if (autoPlay == true) {
                onPlaybackReady()
            }
        }
    }

    /**
     * Returns early if the activity is gone or Gson yields null. The dialog is built on the UI
     * thread and replaces any open analysis dialog.
     */
    @JavascriptInterface
    open fun openAnswerAnalysisByApp(json: String, action: String?) {
        Log.d("JavascriptInterface", "openAnswerAnalysisByApp: $json, $action")
        if (isActivityValid(this).not()) {
            return
        }
        gson.fromJson(json, ListeningSelectOptionBean::class.java)?.let { option ->
            runOnUiThread {
            if (analysisDialog?.isShowing == true) {
                analysisDialog?.dismiss()
            }
            analysisDialog = HomeBottomDialog(
                this,
                R.layout.dialog_listening_show_analysis,
                windowManager.defaultDisplay.width, AnswerAnalysisSetup(this, option)
            )
            analysisDialog!!.show()
            }
        }
    }

    /**
     * The empty list is handed to OpenSelectOptionAction together with the raw payload; the action
     * runs through runAfterPageFinish.
     */
    @JavascriptInterface
    fun openSelectOptionByApp(data: String? = null, action: String?) {
        Log.d("JavascriptInterface", "openSelectOptionByApp: $data, $action")
        val options = ArrayList<String>()
        runAfterPageFinish(
            this, OpenSelectOptionAction(
                this, data, options
            )
        )
    }

    /**
     * Only logs the payload; it triggers no action.
     */
    @JavascriptInterface
    fun htmlClickApp(data: String?, action: String?) {
        Log.d("JavascriptInterface", "htmlClickApp: $data, $action")
    }

    /**
     * Ignores a null or empty payload. On the UI thread it replaces any open picture dialog, and
     * tapping the background closes it and clears the reference. Errors while showing are
     * swallowed.
     */
    @JavascriptInterface
    fun openImgByApp(data: String?, action: String?) {
        Log.d("JavascriptInterface", "openImgByApp: $data, $action")
        if (isActivityValid(this).not()) {
            return
        }

        if (isNullOrEmpty(data)) {
            return
        }
        runOnUiThread {
        if (pictureDialog?.isShowing == true) {
            pictureDialog?.dismiss()
        }
        try {
            pictureDialog = ShowPictureDialog(this, R.style.show_picture)
            pictureDialog!!.showPicture(this, data)
            pictureDialog!!.findViewById<ConstraintLayout>(R.id.show_picture_background_layout)
                ?.setOnClickListener {
                    pictureDialog!!.dismiss()
                    pictureDialog = null
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        }

    }

    /**
     * Does what seekToSentence does, but first parses the sentence from the page's JSON; a null
     * result or missing startTime is ignored.
     */
    @JavascriptInterface
    fun playOnSelectByApp(data: String?, action: String?) {
        Log.d("JavascriptInterface", "playOnSelectByApp: $data, $action")
        if (isActivityValid(this).not()) {
            return
        }

        val sentence = gson.fromJson(
            data, ListeningPracticeQuestionSentencesInfoBean::class.java
        )
        val startTime = sentence?.startTime ?: return
        findViewById<SeekBar>(R.id.seek_bar)?.progress = startTime
        try {
            mediaPlayer.seekTo(startTime)
            if (!mediaPlayer.isPlaying) {
                runOnUiThread {
                    startPlayback()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the bar and seeks, but unlike playOnSelectByApp it never starts playback.
     */
    @JavascriptInterface
    fun setMediaPlayProgress(progress: Int, action: String?) {
        Log.d("JavascriptInterface", "setMediaPlayProgress: $progress, $action")
        if (isActivityValid(this).not()) {
            return
        }
        findViewById<SeekBar>(R.id.seek_bar)?.progress = progress
        try {
            mediaPlayer.seekTo(progress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPlaybackSpeed(): Float {
        return playbackSpeed
    }

    fun isUserSeeking(): Boolean {
        return userSeeking
    }

    fun getPageInfo(): ListeningPracticePageInfoBean? {
        return pageInfo
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    fun isPageFinished(): Boolean {
        return pageFinished
    }

    fun getAutoPlay(): Boolean? {
        return autoPlay
    }

    fun getSentenceList(): TimelineIndex<ListeningPracticeQuestionSentencesInfoBean>? {
        return sentenceList
    }

    fun getCurrentSentence(): ListeningPracticeQuestionSentencesInfoBean? {
        return currentSentence
    }

    fun getAnswerChecked(): Boolean? {
        return answerChecked
    }

}
