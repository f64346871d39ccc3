/*
 * Runs a listening-practice screen where an embedded web page shows the transcript and a
 * MediaPlayer plays the matching audio, with the two kept in step over a JavaScript bridge. Two
 * things load in parallel: loadListeningData fetches the page data over the network, and the web
 * page reports that it is ready through onPageFinish. Whichever of the two finishes second calls
 * initListenPage, and that call's callback starts playback the first time. onPageFinish also calls
 * setupPlayer, which prepares the audio, wires the seek bar, play button and speed control, and
 * starts a 500 ms loop that moves the seek bar along with playback. The page calls the
 * @JavascriptInterface methods to seek, set repeats, collect sentences, take notes and open word
 * cards, and the fragment pushes toggles and player state back with evaluateJavascript, while a
 * second MediaPlayer for word audio shares one audio-focus listener with the first.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.audiowav.TimelineIndex
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.hiddenView
import com.brarelio.ai.xjenglish.app.utils.isAvailable
import com.brarelio.ai.xjenglish.app.utils.isEmpty
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ChangeCollectStatBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticePageInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNoteInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.NoteInputDialog
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningIntensiveActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningIntensiveDictateActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningIntensiveFollowActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpeedPopupWindow
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.crashreport.CrashReport

import java.io.IOException

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_listening_original.*

import okhttp3.MultipartBody

/**
 * Passes itself to SeekBarListener and PlaySpeedClickListener and exposes itself to the web page,
 * so its public state can be reached from outside its own methods.
 */
class ListeningOriginalFragment : Fragment() {
    /**
     * Wraps content_layout so it can switch between the loading, error and content views. It must
     * be registered in onViewCreated before loadListeningData uses it.
     */
    lateinit var loadService: LoadService<*>
    private var sleepTimer: CountDownTimer? = null
    lateinit var audioUrl: String
    /**
     * Created in onViewCreated. onDestroyView clears all its pending callbacks, so it has to exist
     * by then.
     */
    lateinit var userSeekHandler: Handler
    private var userVisible = false
    private var viewCreated = false
    /**
     * Set only from the arguments bundle. It is sent as the textId form field when loading data
     * and passed on to the dictation and follow screens.
     */
    var textId = 0
        private set
    private var groupIds: String = ""
    /**
     * Selects URL and UI variants: 2 adds a query parameter and turns off keywords and the
     * translation toggle, and 8 also hides the translation toggle.
     */
    var setId = 1
        private set
    /**
     * Null until loadListeningData succeeds. loadIfReady and onPageFinish test it to know whether
     * the data has arrived.
     */
    var pageInfo: ListeningPracticePageInfoBean? = null
    /**
     * While this is true, the progress loop in setupPlayer does not overwrite the seek bar.
     */
    var userSeeking = false
    /**
     * Becomes true once the web page calls onPageFinish. loadListeningData pushes data into the
     * page only after that.
     */
    var pageLoaded = false
        private set
    /**
     * False until startPlayback first runs. That first run seeks to the first sentence, and the
     * dictation and follow buttons ignore taps until this is true.
     */
    private var playStarted = false
    internal var speedPopup: SpeedPopupWindow? = null
    /**
     * Built from the sentences sorted by startTime, and updateCurrentSentence indexes that same
     * sorted order.
     */
    var timelineIndex: TimelineIndex<ListeningPracticeQuestionSentencesInfoBean>? = null
    var currentSentence: ListeningPracticeQuestionSentencesInfoBean? = null
    var showTranslation = false
    var showOriginalText = true
    /**
     * When true, the seek bar swallows touches and setMediaPlayProgress also updates
     * currentSentence.
     */
    var intensiveMode = false
    /**
     * Set by singlePlayCount. Int.MAX_VALUE stands for no limit, and resetSinglePlayState restores
     * it from defaultPlayCountLimit.
     */
    var playCountLimit = 0x7fffffff
    private val defaultPlayCountLimit = 0x7fffffff
    /**
     * Held in milliseconds: singlePlayInterval multiplies the page's seconds by 1000, and the
     * value is 0 when the page sends something that is not a number.
     */
    var intervalMillis = 0L
        private set
    /**
     * Cancelled whenever the repeat count, the interval or the current sentence changes, so a
     * pending repeat does not run with old settings.
     */
    var singlePlayTimer: CountDownTimer? = null
    val gson = Gson()
    /**
     * Plays the main text audio. It is prepared in setupPlayer and released in onDestroyView.
     */
    val mediaPlayer = MediaPlayer()
    /**
     * Plays word pronunciations. It is reset before each word and released in onDestroy, later
     * than mediaPlayer.
     */
    val wordPlayer = MediaPlayer()
    /**
     * Applied to playbackParams on every startPlayback, and only on API 23 and up, where that
     * property exists.
     */
    var playbackSpeed = 1.0f
    private var audioManager: AudioManager? = null
    var animationView: LottieAnimationView? = null

    /**
     * Registered with each requestAudioFocus call. On a permanent or transient loss it pauses the
     * text audio and stops the word audio, and it ignores every other focus change, including
     * regaining focus.
     */
    private val audioFocusListener = object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            // Focus callbacks can arrive after the fragment has lost its context, and this early
            // return leaves the players and views untouched in that case.
            if (!isAvailable(context)) {
                return
            }
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (mediaPlayer.isPlaying) {
                        pausePlayback()
                    }
                    if (wordPlayer.isPlaying) {
                        stopWordAudio()
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_listening_original, container, false)

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops anything still queued on the handler so no posted work runs against a destroyed
        // view.
        userSeekHandler.removeCallbacksAndMessages(null)
        // Focus is given up before release so the listener is not called for a player being torn
        // down. Release failures are only logged.
        abandonAudioFocus()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Without this, the sleep timer could later call pausePlayback on a released player.
        sleepTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // wordPlayer is released here rather than with the view, so it outlives a view
            // rebuild.
            wordPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the bundle as soon as it is set, before any view exists. A missing int key gives 0
     * from getInt, so setId falls back to 1 only when the whole bundle is null.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        audioUrl = args?.getString("audioUrl") ?: ""
        textId = args?.getInt("textId") ?: 0
        groupIds = args?.getString("groupIds") ?: ""
        setId = args?.getInt("setId") ?: 1
    }

    /**
     * Builds the screen in a fixed order: the handler, thumb sizing, the loading wrapper and data
     * request, the toolbar listeners, and last the web view, whose finished page later triggers
     * player setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userSeekHandler = Handler()
        viewCreated = true

        // Posted so the thumb view has been measured first. Half its width is padded on each side
        // so the thumb drawable can reach both ends of the track.
        seek_bar!!.post {
            time_thumb_view?.updateValue(0, 0)
            time_thumb_view?.let {
                seek_bar!!.setPadding(it.measuredWidth / 2, 0, it.measuredWidth / 2, 0)
                seek_bar?.thumb = time_thumb_view?.drawable2
            }
        }

        // The speed control is shown only where playbackParams exists, API 23 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            play_speed_layout.visible()
        } else {
            play_speed_layout.gone()
        }

        val loadSir = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
        loadService = loadSir.register(
            content_layout, Callback.OnReloadListener {
                loadListeningData()
            }
        )
        // The data request starts as soon as the view exists, in parallel with the web page
        // loading.
        loadListeningData()

        // Both arrows stay disabled until loadListeningData succeeds, because their handlers
        // dereference pageInfo with !!.
        prev_sentence_tv.isEnabled = false
        next_sentence_tv.isEnabled = false
        // Moves to the sentence before currentSentence in sentencesInfo list order. If
        // currentSentence is not in the list, indexOfFirst gives -1, the target becomes -2, and
        // nothing happens.
        prev_sentence_tv.setOnClickListener {
            // Leaving a sentence cancels any single-sentence repeat and restores the unlimited
            // count.
            resetSinglePlayState()
            val sentences = pageInfo!!.sentencesInfo
            if (sentences != null) {
                val currentIndex = sentences.indexOfFirst { it == currentSentence }
                val targetIndex = currentIndex - 1
                val size = pageInfo!!.sentencesInfo!!.size
                if (targetIndex in 0 until size) {
                    val target = pageInfo!!.sentencesInfo?.get(targetIndex)
                    // A sentence without a startTime is skipped silently. Otherwise the player
                    // jumps, currentSentence follows, and the page is sent the new sentence as
                    // JSON.
                    target?.startTime?.let {
                        mediaPlayer.seekTo(it)
                        currentSentence = target
                        val curSentence = gson.toJson(currentSentence)
                        setPlayAllForWeb(curSentence)
                    }
                }
            }
        }
        // Works like the previous arrow but one step forward. With currentSentence unknown, -1 + 1
        // = 0 selects the first sentence; on the last sentence the target equals size and is
        // ignored.
        next_sentence_tv.setOnClickListener {
            resetSinglePlayState()
            val sentences = pageInfo!!.sentencesInfo
            if (sentences != null) {
                val currentIndex = sentences.indexOfFirst { it == currentSentence }
                val targetIndex = currentIndex + 1
                val size = pageInfo!!.sentencesInfo!!.size
                if (targetIndex in 0 until size) {
                    val target = pageInfo!!.sentencesInfo?.get(targetIndex)
                    target?.startTime?.let {
                        mediaPlayer.seekTo(it)
                        currentSentence = target
                        val curSentence = gson.toJson(currentSentence)
                        setPlayAllForWeb(curSentence)
                    }
                }
            }
        }
        // Works only after playback has started once. It pauses the audio so it does not keep
        // playing under the dictation screen.
        dictation_tv.setOnClickListener {
            if (!playStarted) return@setOnClickListener
            if (mediaPlayer.isPlaying) {
                pausePlayback()
            }
            val intent = Intent(context, ListeningIntensiveDictateActivity::class.java)
                .putExtra("textId", textId)
            startActivity(intent)
        }

        // The follow screen opens only after both storage and recording permissions are granted. A
        // plain denial does nothing.
        follow_tv.setOnClickListener {
            if (!playStarted) return@setOnClickListener
            if (mediaPlayer.isPlaying) {
                pausePlayback()
            }
            PermissionUtil.requestPermission(
                object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        val intent = Intent(context, ListeningIntensiveFollowActivity::class.java)
                            .putExtra("textId", textId)
                        startActivity(intent)
                    }

                    override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                        // do nothing
                    }

                    // Runs when a permission is permanently denied. The dialog and helper are
                    // nullable vars declared first so the listener can reach the helper, which is
                    // assigned before the dialog is shown.
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                        var dialog: RequestPermissionDialog? = null
                        var permissionSettingsHelper: PermissionSettingsHelper? = null
                        dialog = RequestPermissionDialog(it.context)
                        dialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnSetting() {
                                dialog?.dismiss()
                                permissionSettingsHelper?.doSettingIntent()
                            }

                            override fun OnCancel() {
                                dialog?.dismiss()
                            }
                        })
                        permissionSettingsHelper = PermissionSettingsHelper(it.context)
                        // The first matching entry in the denied list decides the dialog type: 2
                        // for recording, 3 for storage. Any other permission shows nothing.
                        for (permission in permissions) {
                            if (permission.equals(Manifest.permission.RECORD_AUDIO, true)) {
                                dialog?.setPermissionType(2)
                                dialog?.show()
                                break
                            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                                dialog?.setPermissionType(3)
                                dialog?.show()
                                break
                            }
                        }
                    }
                },
                RxPermissions(activity!!),
                ArmsUtils.obtainAppComponentFromContext(activity!!).rxErrorHandler(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        }

        // These two sets hide the translation toggle, although its click listener is still
        // attached below.
        if (setId == 2 || setId == 8) {
            translate_tv?.let {
                it.gone()
            }
        }

        // Flips the flag, sends it to the page as 0 or 1, then swaps the icon to match the new
        // state.
        translate_tv.setOnClickListener {
            showTranslation = !showTranslation
            syncTranslateToWeb()
            translate_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                resources.getDrawable(
                    if (showTranslation) {
                        R.mipmap.icon_listening_intensive_toolbar_translate_shown
                    } else {
                        R.mipmap.icon_listening_intensive_toolbar_translate_hidden
                    }
                ),
                null,
                null
            )
        }

        // Uses the same pattern for the original text, which starts out shown.
        original_tv.setOnClickListener {
            showOriginalText = !showOriginalText
            syncOriginalTextToWeb()
            original_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                resources.getDrawable(
                    if (showOriginalText) {
                        R.mipmap.icon_listening_intensive_toolbar_original_shown
                    } else {
                        R.mipmap.icon_listening_intensive_toolbar_original_hidden
                    }
                ),
                null,
                null
            )
        }

        // Turning on single-sentence mode first resyncs the current sentence from the seek bar, so
        // the page and fragment agree on which sentence loops. The label switches between
        // single-sentence and full-text intensive listening.
        loop_mode_tv.setOnClickListener {
            intensiveMode = !intensiveMode
            syncIntensiveModeToWeb()
            if (intensiveMode) {
                val value = seek_bar.progress
                updateCurrentSentence(value)
                loop_mode_tv.text = "单句精听"
                loop_mode_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_listening_intensive_toolbar_loop_single),
                    null,
                    null
                )
            } else {
                loop_mode_tv.text = "全文精听"
                loop_mode_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_listening_intensive_toolbar_loop_off),
                    null,
                    null
                )
            }
        }
        // Toggles the bottom toolbox. Collapsing shows bottom_cover_iv and labels the button 展开
        // (expand); expanding hides the cover and labels it 收起 (collapse).
        show_toolbox_tv.setOnClickListener {
            if (bottom_tools_layout.visibility == View.VISIBLE) {
                show_toolbox_tv.text = "展开"
                show_toolbox_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_listening_intensive_expand), null, null
                )
                bottom_cover_iv?.visible()
                bottom_tools_layout.gone()
            } else {
                show_toolbox_tv.text = "收起"
                show_toolbox_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    resources.getDrawable(R.mipmap.icon_listening_intensive_collapse), null, null
                )
                bottom_cover_iv?.hiddenView()
                bottom_tools_layout.visible()
            }
        }

        // Set up last, because its page calls onPageFinish, which needs the views above to exist.
        setupWebView()
    }

    /**
     * Loads only when the fragment is visible, the view exists and no data has arrived. Clearing
     * userVisible prevents a second load until the next visible hint; if the hint comes before
     * onViewCreated, onViewCreated does the load instead.
     */
    private fun loadIfReady() {
        if (userVisible && viewCreated && pageInfo == null) {
            loadListeningData()
            userVisible = false
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setupWebView() {
        web_view!!.let { wv ->
            wv.settings.javaScriptEnabled = true
            wv.addJavascriptInterface(this, "android")
            wv.settings.setSupportMultipleWindows(true)
            wv.settings.setGeolocationEnabled(false)
            wv.settings.setDomStorageEnabled(true)
            wv.settings.setDatabaseEnabled(true)
            CookieManager.getInstance().setAcceptCookie(true)
            // The page is always fetched fresh, without cache.
            wv.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            wv.settings.setAppCacheEnabled(false)
            wv.settings.pluginState = WebSettings.PluginState.ON
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wv.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            var url = "https://live.listening.example/live/h5/listening?pageType=listen&pageIndex=0"
            // setId 2 adds payCate=jiufen to the query.
            if (setId == 2) {
                url += "&payCate=jiufen"
            }
            val builder = Uri.parse(url).buildUpon()
            // version is appended only when the base URL lacks one, while the token read from
            // stored preferences is always appended.
            if (isEmpty(Uri.parse(url).getQueryParameter("version"))) {
                builder.appendQueryParameter("version", "112")
                builder.toString()
            }
            builder.appendQueryParameter("token", getString2(context!!, "token", ""))
            wv.loadUrl(builder.toString())
            wv.webChromeClient = object : WebChromeClient() {
                // Page alerts become a non-cancelable native dialog. JsResult.confirm on OK
                // releases the waiting page, and returning true tells the WebView the alert was
                // handled.
                override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                    activity?.let { activity ->
                        val alertDialog = AlertDialog.Builder(activity)
                        alertDialog.setTitle("提示")
                        alertDialog.setMessage(message)
                        alertDialog.setPositiveButton(android.R.string.ok) { _, _ ->
                            result?.confirm()
                        }
                        alertDialog.setCancelable(false)
                        val dialog = alertDialog.create()
                        dialog.show()
                    }
                    return true
                }
            }
            wv.webViewClient = WebPageLogClient()
        }
    }

    /**
     * Formats the integer into a call to the page's isShowKeyword. Both onPageFinish and
     * loadListeningData pass 0 for setId 2 and 1 otherwise.
     */
    fun setKeywordForWeb(isHasKeyword: Int) { // 0不显示关键词 1显示关键词
        val js = String.format("javascript:isShowKeyword(%1\$d)", isHasKeyword)
        Log.d("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, KeywordCallback(isHasKeyword))
    }

    /**
     * Clears the page's word selection. It is called when the word card closes.
     */
    private fun resetSelectWordForWeb() {
        val js = "javascript:resetSelectWordForWeb()"
        Log.d("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, ResetSelectWordCallback)
    }

    /**
     * Each sync helper sends one flag as 0 or 1 to a page function through web_view, and does
     * nothing when the view is gone.
     */
    private fun syncTranslateToWeb() {
        val state = if (showTranslation) 1 else 0
        val js = "javascript:isShowTransform($state)"
        Log.d("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, ShowTransformCallback(state))
    }

    internal fun syncOriginalTextToWeb() {
        val state = if (showOriginalText) 1 else 0
        val js = "javascript:isShowOrignalText($state)"
        Log.d("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, ShowOriginalTextCallback(state))
    }

    private fun syncIntensiveModeToWeb() {
        val state = if (intensiveMode) 1 else 0
        val js = "javascript:swichIntensiveListenMode($state)"
        Log.d("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, IntensiveModeCallback(state))
    }

    /**
     * Serialises the data to JSON and inlines it as the call's argument. The callback starts
     * playback only if it has never started, so a later reload does not restart the audio.
     */
    private fun initListenPage(data: Any?) {
        val json = gson.toJson(data)
        val js = "javascript:listenPageInit($json)"
        Log.i("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, object : ValueCallback<String?> {
            override fun onReceiveValue(value: String?) {
                Log.i("evaluateJavascript", "listenPageInit $value")
                if (!playStarted) {
                    startPlayback()
                }
            }
        })
    }

    /**
     * json arrives already serialised from the caller and is inlined as the argument.
     */
    internal fun setPlayAllForWeb(json: String) {
        val js = "javascript:setPlayAllForWeb($json)"
        web_view?.evaluateJavascript(js, PlayAllCallback(json))
    }

    /**
     * Sends the literal true or false so the page shows the matching play state.
     */
    private fun setPlayerStatusForWeb(playStatus: Boolean) {
        val status = if (playStatus) "true" else "false"
        val js = "javascript:setPlayerStatusForWeb($status)"
        Log.d("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, PlayerStatusCallback(playStatus))
    }

    fun setTextFontForWeb(fontSize: Int) {
        val js = "javascript:changeTextFont($fontSize)"
        Log.d("evaluateJavascript", "calling $js")
        web_view?.evaluateJavascript(js, TextFontCallback(fontSize))
    }

    /**
     * Gets the AudioManager once, then requests transient focus on every call, from both
     * startPlayback and playWordAudio. Failures are only logged.
     */
    private fun initAudioFocus(context: Context?) {
        try {
            if (audioManager == null) {
                audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null view does nothing, and the animation itself runs through runOnActivity on the host
     * activity.
     */
    fun startAnimation(view: LottieAnimationView?) {
        view?.let {
            activity?.runOnActivity {
                it.playAnimation()
            }
        }
    }

    fun stopAnimation(view: LottieAnimationView?) {
        activity?.runOnActivity {
            view?.cancelAnimation()
        }
    }

    /**
     * Called by the page on the WebView's JavaScript thread with one sentence as JSON. A reply
     * with currentStatus "0" means the sentence is now uncollected; any other value means
     * collected.
     */
    @JavascriptInterface
    fun collectionOnSelectByApp(json: String, action: String?) {
        val data = gson.fromJson(json, ListeningPracticeQuestionSentencesInfoBean::class.java)
        context.request(ListeningService::class.java, CollectionOnSelectByAppLambda(data), { data: ChangeCollectStatBean ->
            if (data.currentStatus == "0") {
                ToastUtils.showCenterToast(context, "取消收藏成功")
            } else {
                ToastUtils.showCenterToast(context, "收藏成功")
            }
        })
    }

    /**
     * The page tapped a sentence. Bad JSON or a missing startTime returns early; otherwise the
     * seek bar and player jump to its start, and if the player was paused, playback starts on the
     * main thread through seek_bar.post.
     */
    @JavascriptInterface
    fun playOnSelectByApp(json: String?, ex: String?) {
        Log.d("JavascriptInterface", "playOnSelectByApp: $json, $ex")
        if (context == null || !isAvailable(context)) return
        val selectResult = gson.fromJson(json, ListeningPracticeQuestionSentencesInfoBean::class.java) ?: return
        val startTime = selectResult.startTime ?: return
        currentSentence = selectResult
        seek_bar?.let {
            it.progress = startTime
        }
        try {
            mediaPlayer.seekTo(startTime)
            if (!mediaPlayer.isPlaying) {
                seek_bar?.let {
                    it.post {
                        startPlayback()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The page asks for a raw position in milliseconds. In single-sentence mode currentSentence is
     * resynced first, so looping follows the new position; then the player seeks and resumes if
     * paused.
     */
    @JavascriptInterface
    fun setMediaPlayProgress(progress: Int, ex: String?) {
        Log.d("JavascriptInterface", "setMediaPlayProgress: $progress, $ex")
        if (context == null || !isAvailable(context)) return
        if (intensiveMode) {
            updateCurrentSentence(progress)
        }
        seek_bar?.let {
            it.progress = progress
        }
        try {
            mediaPlayer.seekTo(progress)
            if (!mediaPlayer.isPlaying) {
                seek_bar?.let {
                    it.post {
                        startPlayback()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A count of "3" gives 3, while "0", "-2" or "abc" give Int.MAX_VALUE, meaning no limit. Any
     * running repeat timer is cancelled so the new value takes effect.
     */
    @JavascriptInterface
    fun singlePlayCount(count: String, ex: String?) {
        Log.d("JavascriptInterface", "singlePlayCount: $count, $ex")
        playCountLimit = count.toIntOrNull()?.let {
            if (it <= 0) {
                Int.MAX_VALUE
            } else {
                it
            }
        } ?: Int.MAX_VALUE
        singlePlayTimer?.cancel()
    }

    /**
     * The interval is given in seconds: "2" gives 2000 ms, and anything that is not a number gives
     * 0. The repeat timer is cancelled as well.
     */
    @JavascriptInterface
    fun singlePlayInterval(interval: String, ex: String?) {
        Log.d("JavascriptInterface", "singlePlayInterval: $interval, $ex")
        intervalMillis = interval.toLongOrNull()?.let {
            it * 1000
        } ?: 0
        singlePlayTimer?.cancel()
    }

    @JavascriptInterface
    fun showVocabularyCard(json: String?, ex: String?) {
        Log.d("JavascriptInterface", "showVocabularyCard: $json, $ex")
        showWordCard(json)
    }

    /**
     * Pauses the text audio directly and resets the play icon on the main thread. It then fetches
     * the sentence's existing note to prefill the dialog and saves edits through postUpdateNote
     * with sentenceId and note as form fields.
     */
    @JavascriptInterface
    fun noteOnSelectByApp(json: String, ex: String?) {
        Log.i("evaluateJavascript", "note=======$json....$ex")
        mediaPlayer.pause()
        play_button?.post {
            play_button?.setImageResource(R.mipmap.ielts_practise_play)
        }
        val selectResult = gson.fromJson(json, ListeningPracticeQuestionSentencesInfoBean::class.java)
        context.request(ListeningService::class.java, NoteSentenceRequest(selectResult), { noteInfo: ListeningNoteInfoBean ->
            // 弹出笔记窗口
            activity?.runOnActivity {
                NoteInputDialog().apply {
                    setContext(this@ListeningOriginalFragment.context)
                    setTextById(R.id.tv_note_question, "原句：${selectResult.english}")
                    setEditTextById(R.id.et_note, noteInfo.currentNote)
                    // 保存 keeps the note on the sentence (updateNote), as the plan's intensive text does.
                    setEtListener(object : NoteInputDialog.OnNoteSubmitListener {
                        override fun onSubmit(text: String) {
                            this@ListeningOriginalFragment.context.request(ListeningService::class.java, {
                                it.postUpdateNote(MultipartBody.Builder().setType(MultipartBody.FORM)
                                    .addFormDataPart("sentenceId", selectResult.sentenceId.toString()).addFormDataPart("note", text).build())
                            }, { _: ChangeCollectStatBean -> ToastUtils.showCenterToast(this@ListeningOriginalFragment.context, "笔记保存成功") })
                        }
                    })
                    show()
                }
            }
        })
    }

    /**
     * Pauses the text audio and opens the word card. The flag passed is 0 when the word is already
     * collected and 1 when it is not; closing the card clears the page's selection and reports the
     * player as stopped.
     */
    fun showWordCard(json: String?) {
        if (mediaPlayer.isPlaying) {
            pausePlayback()
        }
        val searchWordDetailBean = gson.fromJson(json, SearchWordDetailBean::class.java)
        val isShowWordCollect = if (searchWordDetailBean.isCollectStat) 0 else 1
        activity?.runOnActivity {
            // 弹出单词卡片窗口
            showWordCollectDialog(
                requireActivity(),
                searchWordDetailBean,
                isShowWordCollect,
                {
                    resetSelectWordForWeb()
                    setPlayerStatusForWeb(false)
                }
            )
        }

        // 设置监听播放结束
        wordPlayer.setOnCompletionListener {
            // This listener is set again for each card, so when word audio finishes, the animation
            // stops and focus is given back.
            stopWordAudio()
        }
    }

    /**
     * stop followed by reset returns the player to idle, so the next setDataSource is accepted.
     */
    fun stopWordAudio() {
        wordPlayer.stop()
        wordPlayer.reset()
        stopAnimation(animationView)
        abandonAudioFocus()
    }

    /**
     * Pauses the text audio and stops any earlier word first, so only one sound plays. prepare is
     * synchronous, and only IOException is caught.
     */
    fun playWordAudio(url: String) {
        if (isEmpty(url)) return
        if (mediaPlayer.isPlaying) {
            pausePlayback()
        }
        if (wordPlayer.isPlaying) {
            stopWordAudio()
        }
        try {
            wordPlayer.reset()
            wordPlayer.setDataSource(url)
            wordPlayer.prepare()
            wordPlayer.start()
            startAnimation(animationView)
            initAudioFocus(context)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Sorts by startTime again so the index from timelineIndex points into the same order the
     * index was built from. An out-of-range index sets currentSentence to null, while a null
     * result leaves it unchanged.
     */
    fun updateCurrentSentence(position: Int) {
        timelineIndex?.findIndexAt(position)?.let {
            currentSentence = pageInfo?.sentencesInfo?.sortedBy { s -> s.startTime }?.getOrNull(it)
        }
    }

    /**
     * Called when the user jumps to another sentence, so a repeat set up for the old sentence does
     * not carry over.
     */
    fun resetSinglePlayState() {
        singlePlayTimer?.cancel()
        playCountLimit = defaultPlayCountLimit
    }

    /**
     * The first call seeks to the first listed sentence's start (0 if there is none) and announces
     * it to the page. Later calls keep the current position and only resync currentSentence from
     * the seek bar. Each call then starts the player, requests focus and updates the icon and
     * page.
     */
    fun startPlayback() {
        if (wordPlayer.isPlaying) {
            stopWordAudio()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(playbackSpeed)
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
        var seekTo = 0
        if (!playStarted) {
            playStarted = true
            val first = pageInfo?.sentencesInfo?.getOrNull(0)
            seekTo = first?.startTime ?: 0
            mediaPlayer.seekTo(seekTo)
            updateCurrentSentence(seekTo)
            play_button?.post {
                val curSentence = gson.toJson(first)
                setPlayAllForWeb(curSentence)
            }
        } else {
            updateCurrentSentence(seek_bar.progress)
        }
        // If start throws, the error is reported, a toast is shown and the activity closes.
        try {
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(context, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            activity?.finish()
        }
        initAudioFocus(context)
        // The icon and page status change only after start, so they reflect the playing state.
        play_button?.post {
            play_button?.setImageResource(R.mipmap.ielts_practise_stop)
        }
        setPlayerStatusForWeb(true)
    }

    /**
     * Pauses at once. The icon and page status are posted to play_button, so they run on the main
     * thread whatever thread calls this.
     */
    fun pausePlayback() {
        mediaPlayer.pause()
        play_button?.post {
            play_button?.setImageResource(R.mipmap.ielts_practise_play)
            setPlayerStatusForWeb(false)
        }
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    /**
     * Shows loading and posts textId as a multipart form. On success it stores the data, builds
     * the timeline index from the sentences sorted by startTime, fills the title and enables the
     * arrows. On failure it shows the error view, whose reload calls this again.
     */
    fun loadListeningData() {
        loadService.showCallback(LoadingCallback::class.java)
        context?.request(ListeningService::class.java, {
            val body = MultipartBody.Builder()
                .addFormDataPart("textId", "$textId")
                .build()
            it.essenceListensPageInfo(body)
        }, {
            loadService.showSuccess()
            pageInfo = it
            pageInfo!!.sentencesInfo!!.sortedWith(Comparator<ListeningPracticeQuestionSentencesInfoBean> { o1, o2 ->
                compareValues(o1.startTime, o2.startTime)
            }).let {
                timelineIndex = TimelineIndex(it)
            }
            // For example, setName "Book", testNum 1 and sectionNum 2 give "Book: Test 1-Section
            // 2".
            topic_tv?.text = "${it.setName}: Test ${it.testNum}-Section ${it.sectionNum}"
            prev_sentence_tv.isEnabled = true
            next_sentence_tv.isEnabled = true
            pageInfo?.textId = textId
            // A page that has already finished will not call onPageFinish again, so the data is
            // pushed from here; otherwise onPageFinish pushes it.
            if (pageLoaded) {
                initListenPage(pageInfo)
                setKeywordForWeb(if (setId == 2) 0 else 1)
            }
        }, {
            loadService.showCallback(ErrorCallback::class.java)
        })
    }

    /**
     * Prepares audioUrl synchronously and sizes the seek bar to the duration in milliseconds. It
     * then installs the completion, seek, error and touch listeners plus the play and speed
     * buttons.
     */
    fun setupPlayer() {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            Toast.makeText(context, "音频数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            activity?.finish()
        }
        val duration = mediaPlayer.duration
        // shared with the seek bar listener, cleared when the player reports an error
        val progressTracking = Ref.BooleanRef()
        progressTracking.element = true
        // At the end of the audio the player rewinds to 0 and shows paused, both here and on the
        // page.
        mediaPlayer.setOnCompletionListener {
            mediaPlayer.seekTo(0)
            play_button?.let { btn ->
                btn.setImageResource(R.mipmap.ielts_practise_play)
            }
            setPlayerStatusForWeb(false)
        }
        // Keeps the seek bar exact after every seek, including while the loop is skipping updates
        // because userSeeking is set.
        mediaPlayer.setOnSeekCompleteListener {
            seek_bar.progress = it.currentPosition
        }
        // The player is reset and the seek-bar loop stops reading its position. Returning false
        // makes MediaPlayer also call the completion listener, which rewinds and shows paused.
        mediaPlayer.setOnErrorListener { mp, what, extra ->
            Log.e("mediaPlayer", "mediaPlayer onError $what $extra")
            mediaPlayer.reset()
            progressTracking.element = false
            setPlayerStatusForWeb(false)
            false
        }
        // Reposts itself every 500 ms while isAvailable(context) holds. It moves the seek bar only
        // while playing, not seeking and tracking, and it is synchronized on the fragment.
        val runnable = object : Runnable {
            override fun run() {
                if (!isAvailable(context)) return
                synchronized(this@ListeningOriginalFragment) {
                    if (!userSeeking && mediaPlayer.isPlaying && progressTracking.element) {
                        seek_bar.progress = mediaPlayer.currentPosition
                    }
                    seek_bar.postDelayed(this, 500)
                }
            }
        }
        seek_bar?.progress = 0
        seek_bar?.max = duration
        time_thumb_view?.updateValue(seek_bar.progress, duration)
        seek_bar?.thumb = time_thumb_view?.drawable2
        seek_bar.post(runnable)
        activity?.window?.windowManager?.defaultDisplay?.let { display ->
            val screenWidth = display.width
            // Sums the seek bar's offsets within its parents to place the hint view 18 dp above
            // the track.
            val y = seek_bar.y.toInt() + seek_bar.top + player_layout.top + bottom_layout.top
            time_thumb_hint_view.y = y.toFloat() - time_thumb_hint_view.height - DensityUtils.dpToPx(context, 18f)
            // Returning true consumes the touch, so the seek bar cannot be dragged in
            // single-sentence mode.
            seek_bar.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return intensiveMode
                }
            })
            seek_bar?.setOnSeekBarChangeListener(SeekBarListener(this@ListeningOriginalFragment, duration, screenWidth, progressTracking))
            play_button?.setOnClickListener {
                if (!mediaPlayer.isPlaying) {
                    startPlayback()
                } else {
                    pausePlayback()
                }
            }
            play_speed_layout?.setOnClickListener(PlaySpeedClickListener(this@ListeningOriginalFragment))
        }
    }

    /**
     * 0 cancels the timer. Any other value counts in 15-minute steps, so 2 gives 2 × 900000 =
     * 1800000 ms. When it ends, playback pauses and the host activity, cast to
     * ListeningIntensiveActivity, clears its time choice.
     */
    fun startSleepTimer(minute: Int?) {
        when (minute) {
            0 -> sleepTimer?.cancel()
            else -> {
                sleepTimer?.cancel()
                val interval = 15 * 60 * 1000
                val millisInFuture = interval * minute!!
                sleepTimer = object : CountDownTimer(millisInFuture.toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) = Unit
                    override fun onFinish() {
                        pausePlayback()
                        (activity as ListeningIntensiveActivity).clearTimeGroup()
                    }
                }
                sleepTimer!!.start()
            }
        }
    }

    /**
     * position is zero-based: position 4 with 12 sentences shows "5/12句", and with no data the
     * total is 0.
     */
    fun updateSentenceIndex(position: Int) {
        val indexTv: TextView? = sentence_index_tv
        if (indexTv != null) {
            val curIndex = (position + 1)
            val size = pageInfo?.sentencesInfo?.size ?: 0
            indexTv.text = "$curIndex/${size}句"
        }
    }

    /**
     * The web page reports that it has loaded. The data is pushed only if it has already arrived,
     * and the player is set up either way, through runOnActivity.
     */
    @JavascriptInterface
    fun onPageFinish(data: String?, action: String?) {
        Log.d("JavascriptInterface", "onPageFinish: $data, $action")
        pageLoaded = true
        activity?.runOnActivity {
            if (null != pageInfo) {
                initListenPage(pageInfo)
                setKeywordForWeb(if (setId == 2) 0 else 1)
            }
            setupPlayer()
        }
    }

    /**
     * Records visibility so the first visible moment can trigger loadIfReady.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
            loadIfReady()
        } else {
            userVisible = false
        }
    }
}
