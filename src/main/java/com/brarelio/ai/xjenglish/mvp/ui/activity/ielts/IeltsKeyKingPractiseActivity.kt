/*
 * Runs a paged spoken-practice screen. Each page is a question fragment, and the screen records
 * the learner's answer to a WAV file while passing the audio to a PractiseVoiceStream connection,
 * then waits for a result. Each answer goes through the same steps: the mic tap runs
 * startRecording or startPart2Recording, then beginRecording, which sends the answer start and
 * starts the recorder. finishRecording then sends the answer end and arms a 30 s timeout, and
 * onVoiceStreamResult handles the result. The flags connected, recording, waitingTimeout,
 * answerFinished, resultPending and autoStart are shared by these methods, the lifecycle callbacks
 * and the fragments through public getters and setters. onResume must register the stream
 * callbacks and connect before any recording can begin. onStop closes the stream so the next
 * onResume reconnects.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.SharedPrefUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.audiowav.FileAndStreamWriteAction
import com.brarelio.ai.xjenglish.app.utils.audiowav.PractiseVoiceStream
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingPractiseBaseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingPractisePart1Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingPractisePart2Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingPractisePart3Fragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.DisablePreloadViewPager
import com.brarelio.ai.xjenglish.mvp.ui.widget.IeltsPractiseWaitDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CommonDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsAnswerDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.OtherAnswersDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.stat.StatConfig

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_ielts_keyking_practise.*

import lanredex.plugins.VADProcessor

/**
 * Hosts the question pager and owns the recorder, the media player, the voice stream and all
 * per-answer state. Fragments reach that state through the public accessors at the end of the
 * class.
 */
class IeltsKeyKingPractiseActivity : FragmentActivity() {

    /**
     * Assigned in onCreate. Used to request and abandon two separate focus grants, one for
     * playback and one for recording.
     */
    private var audioManager: AudioManager? = null
    /**
     * Playback focus listener. On a full or transient loss it stops audio that is still playing.
     * Every focus change also resets the player and cancels focusTimer, so even a focus gain
     * clears the current source.
     */
    private var audioFocusListener = AudioManager.OnAudioFocusChangeListener {
        when (it) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer.isPlaying)
                    stopPlayback()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (mediaPlayer.isPlaying)
                    stopPlayback()
            }
        }
        // Runs for every focus-change type, not only for losses, so any focus event leaves the
        // player idle with soundPlaying false.
        resetPlayer()
        focusTimer?.let { it.cancel() }
    }

    /**
     * Recording focus listener, registered only while a recording runs. Any focus change cancels
     * the answer through stopRecording and restores the idle mic UI.
     */
    private var recorderAudioListener = AudioManager.OnAudioFocusChangeListener {
        stopRecording()
        clearRecordingHint()
        setupRecordButtons(true)
        recorder_text_hint.text = "点击答题"
        CommonUtils.hideView(recorder_text_hint)
    }

    /**
     * Set to true by the 30 s timeout when no result arrived in time. beginRecording and
     * stopRecording clear it, and fragments can set it through setResultPending.
     */
    private var resultPending = false
    /**
     * Checked when the 30 s timeout fires. If it is still false at that moment, the answer is
     * treated as timed out and cancelled on the server.
     */
    private var answerFinished = false
    /**
     * True from the moment a normal finish starts the 30 s wait until that timer completes. onStop
     * uses it, together with recording, to decide whether to cancel the answer.
     */
    private var waitingTimeout = false
    /**
     * Only ever cancelled here, by the focus listener, page changes, back and destroy. It is
     * exposed through getFocusTimer.
     */
    private var focusTimer: CountDownTimer? = null
    private var recordTimer: CountDownTimer? = null
    private var hintTimer: CountDownTimer? = null
    /**
     * Holds the 30 s result-timeout timer. Disposing it in beginRecording, stopRecording and
     * onStop keeps an old timeout from firing against a newer answer.
     */
    private var timeoutSubscription: Disposable? = null
    internal var recordSeconds: Int = 0
    internal var lastTime: Long = 0
    /**
     * Index of the shown question. It indexes data.questionIds and questionParts and also the
     * adapter's fragment list, so getCurrentFragment depends on it matching the pager's current
     * item.
     */
    private var pageIndex: Int = 0
    internal var autoStart:Boolean? = null//录音时断网，录音结束后自动重连接，并自动开始录音
    private var soundPlaying: Boolean = false
    private var vip: Boolean = false//是否是VIP用户
    private var answerShown: Boolean = false
    /**
     * Cleared on every page change. While it is false, mic and voice-line taps only show a loading
     * toast, until setDataLoaded(true) is called again.
     */
    internal var dataLoaded: Boolean = false
    /**
     * A single player reused for every prompt and answer clip. It is reset before each new source
     * and released in onDestroy.
     */
    internal var mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Rebuilt by beginRecording for each answer. finishRecording and stopRecording stop it.
     */
    private var recorder: lanredex.Recorder? = null
    private var recording: Boolean = false
    /**
     * Set by the stream's message callback and cleared by its error and finish callbacks and by
     * onStop. While it is false, starting a recording only shows the connecting dialog.
     */
    internal var connected: Boolean = false
    /**
     * Shown after a normal finish while the result is awaited. It is dismissed by a result, an
     * error, the timeout, stopRecording or onStop.
     */
    private var waitDialog: IeltsPractiseWaitDialog? = null
    /**
     * Measured height of the bottom panel plus 10 dp, computed once in onCreate and exposed
     * through getBottomHeight.
     */
    private var bottomHeight: Int = 0
    private var homeworkId: String? = null
    private var homework: Boolean = false
    private var homeworkCommitted: Boolean = false
    private var homeworkTimeout: Boolean = false
    private var planHistory:Boolean = false
    /**
     * Passed unchanged from the launching intent to every fragment and to the result screen. It
     * defaults to "0".
     */
    private var questionType: String = "0"
    /**
     * The part extra from the launching intent. It is given to every fragment and put on the
     * result-screen intent as partNumber.
     */
    lateinit var part: String
    lateinit var voiceStreamConnection: PractiseVoiceStream
    lateinit var mVoiceConDialog: VoiceConDialog
    internal val maxLength: Int = 20
    lateinit var voiceServerAddress: String
    /**
     * Question list for the pager. questionIds, questionParts and questionStatus are parallel
     * lists indexed the same way as pageIndex.
     */
    lateinit var data: IeltsQuestionData
    private val audioChunks = ArrayList<ByteArray>()
    /**
     * Starts as a bare timestamp. refreshSessionId replaces it with mid plus a timestamp on every
     * page change and recording start.
     */
    internal var sessionId = System.currentTimeMillis().toString()
    private var targetDate: String = ""
    private var theme = ""
    private var interceptError = false
    private var playbackUrl = ""
    /**
     * Mirrors the last value given to setNavigationEnabled, so fragments can read it through
     * isNavigationEnabled.
     */
    private var navigationEnabled = true
    lateinit var mid: String
    private var extraQuestionId: String = "0"
    lateinit var wifiManager: WifiManager
    private var soundIcon: LottieAnimationView? = null
    internal var connFailDialog: VoiceConnFailDialog? = null

    /**
     * Fallback id and part lists from the intent. They are used only when the passed
     * IeltsQuestionData arrives with empty lists.
     */
    private var extraQuestionIds: ArrayList<Int>? = null
    private var extraQuestionParts: ArrayList<String>? = null

    // 由计划数据生成题目数据
    companion object {
        /**
         * Flattens plan parts in order into one IeltsQuestionData. Index i of the ids, parts and
         * finished-status lists all describe the same question. For example, parts holding 2 and 3
         * questions give five entries, with the second part's questions at indices 2 to 4.
         */
        fun fromPartList(list: List<IeltsJJPlanListBean.PartBean>): IeltsQuestionData {
            // Used only as the initial capacity of the three lists. The addAll calls then fill
            // them.
            val size = list.flatMap { it.questions }.size
            val data = IeltsQuestionData()
            data.questionIds = ArrayList(size)
            data.questionParts = ArrayList(size)
            data.questionStatus = ArrayList(size)
            data.questionIds!!.addAll(list.flatMap { it.questions.map { question -> question.questionId.toInt() } })
            data.questionParts!!.addAll(list.flatMap { it.questions.map { question -> question.part } })
            data.questionStatus!!.addAll(list.flatMap { it.questions.map { question -> question.isIsFinished } })
            return data
        }

        /**
         * Builds the same three parallel lists from a flat question list, taking each question's
         * id as an Int, its questionPart and its finished flag.
         */
        fun fromQuestionList(mlist: List<IeltsJJPlanListBean.Part1Bean.QuestionsBean>): IeltsQuestionData {
            val size = mlist.flatMap { mlist }.size
            val data = IeltsQuestionData()
            data.questionIds = ArrayList(size)
            data.questionParts = ArrayList(size)
            data.questionStatus = ArrayList(size)
            data.questionIds!!.addAll(mlist.map { it.questionId.toInt() })
            data.questionParts!!.addAll(mlist.map { it.questionPart })
            data.questionStatus!!.addAll(mlist.map { it.isIsFinished })
            return data
        }
    }

    fun onMessage(scoreData: String?, scoreMsg: String?) {

    }

    /**
     * Error path reported through the stream's reason callback. It closes the waiting dialog,
     * re-enables navigation and the mic, and shows the message in the error banner.
     */
    fun onRecordError(errorType: Int?, errorMsg: String?) {
        if (waitDialog != null && waitDialog!!.isShowing) {
            waitDialog?.dismiss()
        }
        updateNavButtons()
        setNavigationEnabled(true)
        setupRecordButtons(true)
        recorder_text_hint.text = "点击答题"
        CommonUtils.hideView(recorder_text_hint)
        // A null message falls back to a fixed retry prompt, so the banner never shows empty text.
        if (errorMsg == null) {
            showErrorDesc("录音存在问题，请重新回答")
        } else {
            showErrorDesc(errorMsg)
        }
    }

    /**
     * Opens the reference-answer dialog for the current question. curpage selects the dialog's
     * first tab: 0 from the model-answer button, 1 from the others-answer button when allowed.
     */
    fun showReferenceAnswer(curpage: Int) {
        val answerDialog = IeltsAnswerDialog()
        answerDialog.setContext(this)
        answerDialog.setLayoutId(R.layout.dialog_ielts_reference_answer)
        // Uses the question id at pageIndex, while the question and answer texts come from the
        // current fragment's loaded data. If that data is not loaded yet, the texts become the
        // string "null".
        answerDialog.questionId = data.questionIds!![pageIndex]
        answerDialog.problemText = getCurrentFragment()?.getQuestionData()?.questionInfo?.text.toString()
        answerDialog.answerText = getCurrentFragment()?.getQuestionData()?.questionInfo?.answerText.toString()
        answerDialog.initialPage = curpage
        // VIP users, or pages where answerShown was set, get the dialog in read-only mode.
        answerDialog.readOnly = vip || answerShown
        answerDialog.show("dialog_type_bottom")
        // Any audio started from inside the dialog stops when the dialog closes.
        answerDialog.getDialog()?.setOnDismissListener { stopPlayback() }
    }

    /**
     * Stops playback and returns the player and the stored sound icon to their idle state. It is
     * also the completion listener set by playSound.
     */
    fun stopPlayback() {
        //停止播放
        try {
            mediaPlayer.stop()
            // Rewinds the clip so that a later start without a new source would begin from the
            // start.
            mediaPlayer.seekTo(0)
            soundPlaying = false
            // The player is reset and the icon's animation replaced by the static image only when
            // an icon was stored by playSound or setSoundIcon. Without one, the player is left
            // stopped but not reset.
            soundIcon?.let {
                mediaPlayer.reset()
                setSoundIconImage(it)
            }
        } catch (e: Exception) {
            mediaPlayer.reset()
            soundPlaying = false
            setSoundIconImage(soundIcon)
            e.printStackTrace()
        }
    }

    /**
     * Resets the player without touching any icon. It is used on page change, focus change and
     * destroy.
     */
    fun resetPlayer() {
        try {
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        soundPlaying = false
    }

    /**
     * Requests playback focus with audioFocusListener, so a later loss of focus stops the clip.
     */
    fun requestAudioFocus() {
        audioManager?.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Shows or hides the previous and next arrows for pageIndex. Previous is hidden on the first
     * page.
     */
    fun updateNavButtons() {
        if (pageIndex <= 0) {
            CommonUtils.hideView(prev_button)
        } else {
            CommonUtils.showView(prev_button)
        }
        // Next is hidden on the last page only for VIP users. Non-VIP users keep it, and it opens
        // the result screen. With 5 questions and pageIndex 4 a VIP sees no next arrow. A null id
        // list is counted as size 1.
        if (pageIndex >= (data.questionIds?.size ?: 1) - 1 && vip) {
            CommonUtils.hideView(next_button)
        } else {
            CommonUtils.showView(next_button)
        }
    }

    /**
     * Entry point for Part 1 and Part 3 answers. It does nothing without network. Otherwise it
     * requires loaded data and a live connection before calling beginRecording, and restores the
     * idle mic otherwise.
     */
    fun startRecording() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Data not yet loaded: a toast is shown and the mic returns to its idle look instead
            // of staying hidden after the tap.
            if (!dataLoaded) {
                CommonUtils.showToast(this, "数据读取中...", Toast.LENGTH_SHORT)
                resetRecorderUi()
            } else {
                if (!recording) {
                    // 这个录音先停止播放的音频，然后准备录音
                    if (!connected) {
                        // Without a connection, the connecting dialog is shown once and the mic is
                        // restored. The user must tap again after onResume's callback sets
                        // connected.
                        if (!mVoiceConDialog.isShowing) {
                            mVoiceConDialog.show()
                        }
                        resetRecorderUi()
                    } else {
                        mic_button_json.visibility = View.INVISIBLE
                        voicLine.visibility = View.VISIBLE
                        beginRecording()
                    }
                }
            }
        }
    }

    /**
     * Part 2 entry point. It follows the same checks as startRecording, except that the
     * unloaded-data case shows the toast without resetting the mic UI.
     */
    fun startPart2Recording() {
        if (CommonUtils.isNetworkAvailable(this)) {
            if (!dataLoaded) {
                CommonUtils.showToast(this, "数据读取中...", Toast.LENGTH_SHORT)
            } else {
                if (!recording) {
                    // 这个录音先停止播放的音频，然后准备录音
                    if (!connected) {
                        if (!mVoiceConDialog.isShowing) {
                            mVoiceConDialog.show()
                        }
                        resetRecorderUi()
                    } else {
                        mic_button_json.visibility = View.INVISIBLE
                        voicLine.visibility = View.VISIBLE
                        beginRecording()
                    }
                }
            }
        }
    }

    /**
     * Restores the idle mic: mic button visible, voice line hidden, hint reset and hidden, error
     * text cleared, ideas enabled on the current fragment. All of this happens only when the
     * network is available.
     */
    fun resetRecorderUi() {
        if (CommonUtils.isNetworkAvailable(this)) {
            getCurrentFragment()?.isIdeaEnabled = true
            mic_button_json.visibility = View.VISIBLE
            voicLine.visibility = View.INVISIBLE
            recorder_text_hint.text = "点击答题"
            CommonUtils.hideView(recorder_text_hint)
            tv_record_error.text = ""
        }
    }

    /**
     * Cancels the banner's 3 s auto-hide timer first, so a stale timer cannot hide a banner that
     * is shown again later.
     */
    fun hideErrorBanner() {
        hintTimer?.cancel()
        findViewById<View>(R.id.ll_error_hint_with_flag)?.apply {
            CommonUtils.dismissView(this)
        }
    }

    /**
     * Switches the bottom area into recording mode: the voice line animates, the stop hint is
     * shown, and the action buttons and the second background are hidden.
     */
    fun showStopRecordingUi() {
        voicLine.startAnimation()
        CommonUtils.showView(recorder_text_hint)
        recorder_text_hint.text = "点击波纹结束录音"
        buttons_layout?.apply { CommonUtils.hideView(this) }
        ielts_practise_bottom_background2?.apply { CommonUtils.hideView(this) }
    }

    /**
     * Undoes the recording-mode hint and the voice-line animation. It does not bring back the
     * action buttons, which setupRecordButtons or setRecordLayoutVisible do.
     */
    fun clearRecordingHint() {
        voicLine.stopAnimation()
        recorder_text_hint.text = ""
        CommonUtils.hideView(recorder_text_hint)
    }

    /**
     * Plays a prompt or answer clip from a URL and animates the given icon while it plays. Focus
     * is requested first, so another app's audio or a later focus change stops it through
     * audioFocusListener.
     */
    fun playSound(mp3Url: String?, soundIcon: LottieAnimationView?) {
        try {
            requestAudioFocus()
            // A clip that is still playing is stopped through stopPlayback, so its old icon
            // returns to the static image before the new one starts.
            if (mediaPlayer.isPlaying) {
                stopPlayback()
            }
            mediaPlayer.reset()
            // An empty URL still leaves the player reset and idle, but nothing is prepared.
            if (CommonUtils.isEmptyText(mp3Url)) {
                return
            }
            mediaPlayer.setDataSource(mp3Url)
            // Playback, the soundPlaying flag and the icon animation start only once asynchronous
            // preparation succeeds. The icon is stored so stopPlayback can restore it later.
            mediaPlayer.setOnPreparedListener { player ->
                player.start()
                this.soundIcon = soundIcon
                soundPlaying = true
                playGuideAnimation(soundIcon)
            }
            mediaPlayer.prepareAsync()
            // When the clip ends, stopPlayback resets the player and swaps the animation back to
            // the static icon.
            mediaPlayer.setOnCompletionListener {
                stopPlayback()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the finished flag in data.questionStatus at the position whose id, written as a string,
     * equals the given question's questionId. It does nothing when either list is null.
     */
    fun updateQuestionStatus(ieltsQuestionData: IeltsQuestionData, status: Boolean) {
        data.questionStatus?.let { questionStatus ->
            data.questionIds?.let { questionIds ->
                val indexOf = questionIds.indexOfFirst {
                    it.toString() == ieltsQuestionData.questionInfo?.questionId
                }
                questionStatus[indexOf] = status
            }
        }
    }

    /**
     * Starts one recorded answer. It resets the per-answer flags, stops playback, opens the answer
     * on the stream, starts the recorder writing to both file and stream, and starts the part's
     * countdown. Navigation is disabled and recording focus is held until finishRecording or
     * stopRecording.
     */
    fun beginRecording() {
        if (!connected) {
            if (!mVoiceConDialog.isShowing) {
                mVoiceConDialog.show()
            }
        } else {
            getCurrentFragment()?.isIdeaEnabled = true
            // Clearing these three flags, and disposing any earlier timeout, keeps an old 30 s
            // timer or result state from affecting this answer.
            resultPending = false
            answerFinished = false
            waitingTimeout = false
            autoStart = false
            timeoutSubscription?.dispose()
            stopPlayback()
            recording = true
            showStopRecordingUi()
            // A fresh session id is made before sendAnswerStart, so this answer's start message
            // carries its own id.
            refreshSessionId()
            // Question fields fall back to "0" when the fragment has no data. The answer is opened
            // on the server before any audio is written.
            voiceStreamConnection.sendAnswerStart(
                theme,
                getCurrentFragment()?.getQuestionData()?.questionInfo?.partNum ?: "0",
                getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId ?: "0",
                getCurrentFragment()?.getQuestionData()?.questionInfo?.text,
                homeworkId,
                sessionId
            )
            // Every recording reuses the same file path under the external cache dir, so each
            // answer writes over the previous one.
            val path = getWavPath()
            val file = File(path)
            // Creates the cache subfolder on first use. createNewFile leaves an existing file in
            // place.
            file.parentFile.mkdirs()
            file.createNewFile()
            // The question's endTime, parsed as an Int. When it is missing, zero or not a number,
            // no VAD processor is added, and only the countdown or a tap ends the answer.
            val expire = getCurrentFragment()?.getQuestionData()?.endTime?.toIntOrNull()
            val recorderBuilder = RecorderBuilder()
            if (expire != null && expire > 0) {
                val vadProcessor = VADProcessor(3, -1, expire, object : lanredex.plugins.VadListener {
                    override fun onSpeechEnd() {
                        // The VAD callback is posted to the UI thread because finishRecording
                        // updates views and dialogs.
                        runOnUiThread {
                            finishRecording()
                        }
                    }
                })
                recorderBuilder.addProcessor(vadProcessor)
            }

            // The write action is given the voice stream, and the chunk listener sets the
            // voice-line amplitude for each pulled audio chunk.
            recorder = recorderBuilder.setWriteAction(
                FileAndStreamWriteAction(voiceStreamConnection)
            ).setChunkListener(
                object : lanredex.PullTransport.OnAudioChunkPulledListener {
                    override fun onAudioChunkPulled(audioChunk: lanredex.AudioChunk?) {
                        // Example: if maxAmplitude() gives 90, amplitude is 1 - 0.13 = 0.87 and the line gets
                        // 0.87³ ≈ 0.66. At 0.4 or below (maxAmplitude() ≤ 47.7) the line gets the fixed value
                        // instead.
                        val amplitude = audioChunk!!.maxAmplitude() / 90 - 0.13
                        if (amplitude > 0.4) {
                            voicLine.setAmplitude(amplitude * amplitude * amplitude)
                        } else {
                            // Equals 0.4 cubed, so quiet chunks are drawn at the level the
                            // threshold itself would give.
                            voicLine.setAmplitude(0.06400000000000002)
                        }
                    }
                }
            ).buildRecorder(
                path
            )
            recorder?.startRecording()
            val partNumber =
                getCurrentFragment()?.getPartNumber()
            // Countdown length per part: 30 s for part 1, 120 s for part 2, 60 s for part 3, and
            // 50 s when the part is unknown or null.
            val expireSeconds = getExpireSeconds(partNumber)
            tv_count_down_record.text =
                getString(R.string.expire_time_second, expireSeconds)
            tv_record_error.text = ""
            recordTimer?.cancel()
            // For part 2 this counts 120000 ms in 1 s ticks. onFinish ends the answer the same way
            // a tap does, through finishRecording(false).
            recordTimer = object : CountDownTimer(expireSeconds * 1000L, 1000L) {
                override fun onFinish() {
                    finishRecording()
                }

                // Integer division shows whole seconds left. For example, 119500 ms remaining
                // shows 119.
                override fun onTick(millisUntilFinished: Long) {
                    tv_count_down_record.text =
                        getString(R.string.expire_time_second, millisUntilFinished / 1000)
                }
            }
            recordTimer!!.start()
            // Navigation stays off during recording. Result, error, timeout, stopRecording and
            // onStop turn it back on.
            setNavigationEnabled(false)
            // Recording focus is separate from playback focus. Losing it mid-answer triggers
            // recorderAudioListener, which cancels the answer.
            audioManager?.requestAudioFocus(
                recorderAudioListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * Ends the current answer. With interrupted false, it sends the answer end, shows the waiting
     * dialog and arms a 30 s result timeout. With interrupted true, it resets the mic and cancels
     * the answer on the server.
     */
    fun finishRecording(interrupted: Boolean = false) {
        clearRecordingHint()
        // Once a connected recording stops, autoStart becomes null, so the reconnect handler in
        // onResume will not resend this answer.
        if (connected) {
            autoStart = null//连接并停止录音了，取消自动开始录音
        }
        // The interrupted path, used by onStop, restores the idle mic right away because no result
        // will be awaited.
        if (interrupted) {
            resetRecorderUi()
        } else {
            // From here until the 30 s timer completes, onStop treats the answer as still in
            // progress.
            waitingTimeout = true
            timeoutSubscription = Flowable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onNext(time: Long) {}
                    override fun onError(t: Throwable) {}
                    // After 30 s the outcome depends only on answerFinished at that moment. If it
                    // is false, the answer counts as timed out: the banner shows, the mic and
                    // navigation return, and the answer is cancelled on the server. If it is true,
                    // resultPending is cleared.
                    override fun onComplete() {
                        waitingTimeout = false
                        if (!answerFinished) {
                            resultPending = true
                            showErrorDesc("同学，连接超时了，需要重新答题！")
                            recorder_text_hint.text = "点击答题"
                            CommonUtils.hideView(recorder_text_hint)
                            setupRecordButtons(true)
                            waitDialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }
                            setNavigationEnabled(true)
                            // Cancelling on the server after the timeout uses whatever question is
                            // current when the timer fires.
                            voiceStreamConnection.sendAnswerCancel(
                                theme,
                                getCurrentFragment()?.getQuestionData()?.questionInfo?.partNum
                                    ?: "0",
                                getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId
                                    ?: "0",
                                getCurrentFragment()?.getQuestionData()?.questionInfo?.text,
                                homeworkId
                            )
                            println("=======评分超时========")
                        } else {
                            resultPending = false
                        }
                    }
                })
        }
        // Cleanup common to both paths. The countdown stops, recording focus is released and the
        // recorder is stopped. The recorder's errors are only printed.
        recordTimer?.cancel()
        tv_count_down_record.text = ""
        audioManager?.abandonAudioFocus(recorderAudioListener)
        recording = false
        try {
            recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Interrupted answers are cancelled on the server. Normal ones are closed with
        // sendAnswerEnd, which the server is then expected to answer with a result.
        if (interrupted) {
            voiceStreamConnection.sendAnswerCancel(
                theme,
                getCurrentFragment()?.getQuestionData()?.questionInfo?.partNum ?: "0",
                getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId ?: "0",
                getCurrentFragment()?.getQuestionData()?.questionInfo?.text,
                homeworkId
            )
        } else {
            voiceStreamConnection.sendAnswerEnd(
                theme,
                getCurrentFragment()?.getQuestionData()?.questionInfo?.partNum ?: "0",
                getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId ?: "0",
                getCurrentFragment()?.getQuestionData()?.questionInfo?.text,
                homeworkId
            )
            waitDialog?.dismiss()
            // Any earlier wait dialog is dismissed first, so only one waiting dialog exists per
            // answer.
            waitDialog = IeltsPractiseWaitDialog(this)
            waitDialog!!.show()

        }
    }

    /**
     * Binds the mic and voice-line click handlers and puts the bottom area into its idle state.
     * The handlers are rebound on every call, so they always read the current page and flags.
     */
    fun setupRecordButtons(enabled: Boolean) {
        voicLine.stopAnimation()
        // Mic tap. If no data is loaded, it shows a toast. If recording, it finishes the answer.
        // Otherwise it hides the arrows and the mic for the current part, then dispatches on the
        // fragment type.
        mic_button_json.setOnClickListener {
            // 录音模式
            if (!isDataLoaded()) {
                CommonUtils.showToast(this, "数据读取中...", Toast.LENGTH_SHORT)
                return@setOnClickListener
            } else {
                hideErrorBanner() // 点击时隐藏顶部错误提示
                // The mic can also act as a stop button while recording, going through the same
                // normal finish as the voice line.
                if (isRecording()) {
                    finishRecording(false)
                } else {
                    // The arrows are hidden as soon as recording is requested. updateNavButtons
                    // brings them back after a result, an error or a page change.
                    prev_button?.let { CommonUtils.hideView(it) }
                    next_button?.let { CommonUtils.hideView(it) }
                    // The part comes from data.questionParts at the current page. The Part 2
                    // branch leaves the hint text as it is, while Parts 1 and 3 clear it. An
                    // unknown part hides nothing.
                    val part = data.questionParts?.getOrNull(getPageIndex())
                    if (part != null) {
                        when (part) {
                            "1", "Part1", "part1" -> {
                                mic_button_json.visibility = View.INVISIBLE
                                voicLine.visibility = View.INVISIBLE
                                recorder_text_hint.text = ""
                                CommonUtils.hideView(recorder_text_hint)
                                tv_record_error.text = ""
                            }
                            "2", "Part2", "part2" -> {
                                mic_button_json.visibility = View.INVISIBLE
                                voicLine.visibility = View.INVISIBLE
                                tv_record_error.text = ""
                            }
                            "3", "Part3", "part3" -> {
                                mic_button_json.visibility = View.INVISIBLE
                                voicLine.visibility = View.INVISIBLE
                                recorder_text_hint.text = ""
                                CommonUtils.hideView(recorder_text_hint)
                                tv_record_error.text = ""
                            }
                        }
                    }
                    // 根据当前 fragment 类型调用不同的录音方法
                    when (getCurrentFragment()) {
                        is IeltsKeyKingPractisePart1Fragment -> startRecording()
                        is IeltsKeyKingPractisePart2Fragment -> startPart2Recording()
                        is IeltsKeyKingPractisePart3Fragment -> startRecording()
                    }
                }
            }
        }
        // Voice-line tap while recording finishes the answer normally. When not recording it only
        // checks data loading.
        voicLine.setOnClickListener {
            // 录音结束模式
            if (!isDataLoaded()) {
                CommonUtils.showToast(this, "数据读取中...", Toast.LENGTH_SHORT)
                return@setOnClickListener
            } else {
                if (isRecording())
                    finishRecording(false)
            }
        }
        // Idle state: mic shown, voice line hidden, hint reset and hidden, error cleared, action
        // buttons and the second background shown.
        mic_button_json.visibility = View.VISIBLE
        voicLine.visibility = View.INVISIBLE
        recorder_text_hint.text = "点击答题"
        CommonUtils.hideView(recorder_text_hint)
        tv_record_error.text = ""
        buttons_layout?.apply { CommonUtils.showView(this) }
        ielts_practise_bottom_background2?.apply { CommonUtils.showView(this) }
    }

    /**
     * Example: mid "abc" at 1700000000000 ms gives "abc1700000000000". Page changes and each
     * recording start call this.
     */
    fun refreshSessionId() {
        sessionId = mid + System.currentTimeMillis()
    }

    fun refreshRecordLayout() {
        setRecordLayoutVisible(true)
    }

    /**
     * A fixed path under the external cache dir, shared by all recordings.
     */
    fun getWavPath(): String {
        return "$externalCacheDir/ieltsExam/wavdata"
    }

    /**
     * Accepts the three spellings of each part used across this class, such as "2", "Part2" and
     * "part2". Any other value, including null, gets 50.
     */
    fun getExpireSeconds(partNumber: String?): Int {
        return when (partNumber) {
            "1", "Part1", "part1" -> 30
            "2", "Part2", "part2" -> 120
            "3", "Part3", "part3" -> 60
            else -> 50
        }
    }

    /**
     * Shows the top error banner with the message plus a clickable second line, and hides it after
     * 3 s. Tapping the banner or the link hides it sooner.
     */
    fun showErrorDesc(text: String?) {
        hintTimer?.cancel()
        val bannerWithFlag = findViewById<View>(R.id.ll_error_hint_with_flag)
        if (bannerWithFlag != null) {
            CommonUtils.showView(bannerWithFlag)
        }
        // The fixed second line is appended after a newline. The span below is measured from the
        // end of the string, so it covers exactly that appended line.
        val normalText = text + "\n查看评分说明"
        val spannableString = SpannableString(normalText)
        val action = { hideErrorBanner() }
        val scoreRuleSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                action()
            }
        }
        // For a 4-character message the full text has 4 + 1 + 6 = 11 characters, so the span runs
        // from 5 to 11 and leaves the message and the newline unlinked.
        spannableString.setSpan(
            scoreRuleSpan,
            spannableString.length - "查看评分说明".length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        bannerWithFlag?.run {
            findViewById<TextView>(R.id.tv_score_rule)?.let { tv ->
                tv.text = spannableString
                tv.movementMethod =
                    LinkMovementMethod.getInstance()
            }
        }
        // Both the link and a tap on the banner run the same hide action.
        bannerWithFlag?.setOnClickListener { action() }
        // A single 3000 ms interval means onFinish fires once after 3 s. The previous timer was
        // cancelled at the top, so a new message restarts the 3 s.
        hintTimer = object : CountDownTimer(3000, 3000) {
            override fun onFinish() {
                hideErrorBanner()
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        hintTimer?.start()
    }

    /**
     * Replaces the Lottie animation with the static sound image. This is how stopPlayback stops
     * the icon's animation.
     */
    fun setSoundIconImage(soundIcon: LottieAnimationView?) {
        soundIcon?.setImageResource(R.mipmap.ielts_sound)
    }

    /**
     * Null, false and true have different meanings for the reconnect logic in onResume: only true
     * resends an answer there.
     */
    fun setAutoStart(boolean: Boolean?){
        this.autoStart = boolean
    }

    /**
     * Stores and shows the theme. In homework mode, when a non-blank theme changes to a different
     * non-blank one, a centered toast first announces the new theme.
     */
    fun setThemeName(theme: String) {
        // The first assignment from onCreate finds this.theme still blank, so no toast is shown on
        // entry.
        if (homework && !this.theme.isBlank() && !theme.isBlank()) {
            if (theme != this.theme) {
                val mtoast = Toast(this)
                mtoast.view =
                    LayoutInflater.from(this)
                        .inflate(R.layout.toast_center_text_cc000000_radius12, null, false)
                mtoast.view.findViewById<TextView>(R.id.toast_tv).text = "进入$theme" + "话题"
                mtoast.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL, 0, 0)
                mtoast.duration = Toast.LENGTH_SHORT
                mtoast.show()
            }
        }
        this.theme = theme
        theme_tv.text = this.theme
    }

    /**
     * Any value other than the three part-1 spellings is labelled as the combined Part 2 and 3
     * title.
     */
    fun setTitlePart(part: String) {
        title_part_tv?.text =
            if (part == "1" || part == "part1" || part == "Part1") "PART 1" else "PART 2&3"
    }

    /**
     * Reads the intent, fills missing question lists, picks the server endpoint, builds the pager
     * and wires every button. Missing question data, part or theme ends the activity before any
     * lateinit field is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on for as long as the activity is shown, so it does not sleep during
        // long recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_ielts_keyking_practise)
        audioManager = (getSystemService(Context.AUDIO_SERVICE) as AudioManager)

        // The analytics mid is read first because refreshSessionId joins it with a timestamp.
        mid = StatConfig.getMid(this)
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val questionData = intent.getSerializableExtra("data") as? IeltsQuestionData
        val partStr = intent.getStringExtra("part")
        val themeStr = intent.getStringExtra("theme")
        interceptError = intent.getBooleanExtra("isInterceptError", false)
        // The early finish leaves voiceStreamConnection and mVoiceConDialog uninitialized, which
        // is why onDestroy checks isInitialized.
        if (questionData == null || CommonUtils.isEmptyText(partStr) || CommonUtils.isEmptyText(themeStr)) {
            // 提示用户并关闭页面
            CommonUtils.showToast(this, "读取数据失败", Toast.LENGTH_LONG)
            finish()
            return
        } else {
            vip = intent.getBooleanExtra("isVIP", false)
            // Only VIP users read the target date and start position and see the model-answer
            // button and line.
            if (vip) {
                // VIP用户目标时间
                targetDate = intent.getStringExtra("targetDate")!!
                pageIndex = intent.getIntExtra("position", 0)
                buttons_model_answer_layout.visibility = View.VISIBLE
                view_answer_line.visibility = View.VISIBLE
            }
            this.extraQuestionIds = intent.getIntegerArrayListExtra("questionIds")
            this.extraQuestionParts = intent.getStringArrayListExtra("questionParts")
            this.extraQuestionId = intent.getStringExtra("questionId") ?: "0"
            questionType = intent.getStringExtra("questionType") ?: "0"
            data = questionData
            part = partStr!!
            // When the passed data has no ids, the intent's id list is used, and the start page
            // becomes the position of the questionId extra in that list.
            if (questionData.questionIds!!.size == 0 && extraQuestionIds!!.size > 0) {
                questionData.questionIds?.addAll(extraQuestionIds!!)
                pageIndex = questionData.questionIds?.indexOf(extraQuestionId.toInt()) ?: 0
            }

            // Parts are filled the same way, so they line up with the ids by index.
            if (questionData.questionParts!!.size == 0 && extraQuestionParts!!.size > 0) {
                questionData.questionParts!!.addAll(extraQuestionParts!!)
            }

            // A missing status list becomes all false, with one entry per id. Later index writes
            // then stay within range for known questions.
            if (questionData.questionStatus == null) {
                val capacity = questionData.questionIds?.size ?: 0
                val arrayList = ArrayList<Boolean>(capacity)
                questionData.questionStatus = arrayList
                for (i in 0 until capacity) {
                    arrayList.add(false)
                }
            }
            //作业批改
            homework = intent.getBooleanExtra("isHomework", false)
            homeworkId = intent.getStringExtra("homeworkId")
            homeworkCommitted = intent.getBooleanExtra("isHomeworkCommitted", false)
            homeworkTimeout = intent.getBooleanExtra("isHomeworkTimeout", false)
            // Homework mode uses its own server endpoint and start position. Other modes use the
            // practice endpoint.
            if (homework) {
                pageIndex = intent.getIntExtra("position", 0)
                voiceServerAddress = "wss://voice-server.example:12103/yshomework"
                // An already committed or expired homework only gets a notice here.
                // setRecordLayoutVisible keeps the recording area hidden in that state.
                if (homeworkCommitted || homeworkTimeout) {
                    val mtoast = Toast(this)
                    mtoast.view = LayoutInflater.from(this)
                        .inflate(R.layout.toast_center_text_cc000000_radius12, null, false)
                    val text: String =
                        if (homeworkCommitted) "你的作业已提交，不能\n再次答题" else "你的作业已过期，不能\n再次答题"
                    mtoast.view.findViewById<TextView>(R.id.toast_tv).text = text
                    mtoast.setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL, 0, 0)
                    mtoast.duration = Toast.LENGTH_SHORT
                    mtoast.show()
                }
            } else {
                voiceServerAddress = "wss://voice-server.example:12054/ysjj"
            }
            //历史计划回看
            planHistory = intent.getBooleanExtra("isKeyKingPlanHistory",false)
            // Plan-history review shrinks the bottom panel to a fixed 120 dp.
            // setRecordLayoutVisible also keeps recording hidden in that mode.
            if(planHistory){
                bottom_layout.layoutParams.height=DensityUtils.dpToPx(this,120f)
            }
            // Called after the homework flag is read, because the theme-change toast depends on
            // it.
            this.setThemeName(themeStr!!)

            back.setOnClickListener { onBackPressed() }

            // Shows the page as 1-based. For example, pageIndex 2 with 5 ids reads "Topic 3/5".
            question_index.text = "Topic ${pageIndex + 1}/${questionData.questionIds?.size ?: 1}"
            mVoiceConDialog = VoiceConDialog(this)
            val token = SharedPrefUtils.getString(this, "token", null)
            val userId = SharedPrefUtils.getLong(this, "userId", 0L).toString()
            voiceStreamConnection = PractiseVoiceStream(token, userId)
            audioManager =
                (getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            recorder_text_hint.text = "点击答题"
            CommonUtils.hideView(recorder_text_hint)
            // Swiping is turned off, so pages change only through the arrows and setCurrentItem.
            viewPager.setSlidingEnable(false)
            // The adapter builds one fragment per question id. Its fragments list is what
            // getCurrentFragment reads.
            viewPager.adapter =
                IeltsKeyKingPractiseAdapter(supportFragmentManager, questionData, part, theme, vip, targetDate, questionType)
            viewPager.apply {
                // Saving is disabled, so the pager's page is not restored from saved state. The
                // start page comes from the intent each time.
                setSaveEnabled(false)
            }
            CommonUtils.hideView(prev_button)
            // 测量实际的底部高度
            bottom_layout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // Measured with unspecified specs, before layout has run, to get the panel's natural
            // height. 10 dp are then added.
            bottomHeight = bottom_layout.measuredHeight + DensityUtils.dpToPx(this, 10f)
            // Every page change clears the previous page's recording timers, auto-start, loaded
            // flag, playback, counters and banner before pointing pageIndex at the new page.
            viewPager.setOnPageChangeListener(object :
                DisablePreloadViewPager.OnPageChangeListener {

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // setPageIndex runs before updateNavButtons and the index text, so both read the
                // new position.
                override fun onPageSelected(position: Int) {
                    // 停止录音倒计时
                    recordTimer?.cancel()
                    focusTimer?.cancel()
                    // 取消自动开始录音
                    setAutoStart(false)
                    // The new page must call setDataLoaded(true) again before the mic accepts
                    // taps.
                    setDataLoaded(false)
                    recorder_text_hint.text = "点击答题"
                    CommonUtils.hideView(recorder_text_hint)
                    // 停止播放
                    resetPlayer()
                    setPageIndex(position)
                    refreshSessionId()
                    updateNavButtons()
                    val audioTime =
                        getCurrentFragment()?.getQuestionData()?.questionInfo?.audioTime
                            ?.toLongOrNull()
                    tv_count_down_record.text = ""
                    tv_record_error.text = ""
                    question_index.text =
                        "Topic ${getPageIndex().inc()}/${data.questionIds?.size ?: 1}"
                    // 隐藏错误提示
                    hideErrorBanner()
                }

                override fun onPageScrollStateChanged(position: Int) {}

            })
            // Jumping to the start page here also fires onPageSelected when the index is not 0,
            // which resets state for that page.
            viewPager.setCurrentItem(pageIndex)
            SensorsDataAPI.sharedInstance().setViewID(buttons_board_layout, "作答页_点击写思路")
            SensorsDataAPI.sharedInstance().setViewID(buttons_others_answer_layout, "作答页_点击他人回答")
            // Moves back one page. pageIndex is set before setCurrentItem, so getCurrentFragment
            // already points at the target fragment during the page-change callback.
            prev_button.setOnClickListener {
                setNavigationEnabled(false)
                viewPager.apply {
                    setPageIndex(getPageIndex() - 1)
                    setCurrentItem(getPageIndex())
                }
                setNavigationEnabled(true)
                updateNavButtons()
            }
            // On the last page, non-VIP users go to the result screen. Otherwise the pager moves
            // forward one page when another page exists.
            next_button.setOnClickListener {
                setNavigationEnabled(false)
                val questionSize = data.questionIds?.size ?: 1
                // The result screen receives the full id and part lists plus the first question
                // id. CLEAR_TOP is added and this activity finishes.
                if (getPageIndex() >= questionSize - 1 && !isVip()) {
                    //达到最后一题，且非VIP用户，跳转到作答完成页面
                    val intent = Intent(
                        this,
                        IeltsTopicResultActivity::class.java
                    ).putExtra("title", this.getIntent().getStringExtra("theme"))
                        .putExtra(
                            "questionId",
                            data.questionIds?.get(0).toString()
                        )
                        .putExtra("questionType", getQuestionType())
                        .putExtra("partNumber", part)
                        .putExtra("theme", getThemeName())
                        .putExtra("type", 0)
                        .putIntegerArrayListExtra(
                            "questionIds",
                            data.questionIds
                        )
                        .putStringArrayListExtra(
                            "questionParts",
                            data.questionParts
                        )
                    startActivity(
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                    finish()
                } else {
                    // Guards against moving past the last index. For example, with 5 ids, page 4
                    // stays on 4.
                    if (questionSize > getPageIndex().inc()) {
                        viewPager.apply {
                            setPageIndex(getPageIndex().inc())
                            setCurrentItem(getPageIndex())
                        }
                    }
                    setNavigationEnabled(true)
                    updateNavButtons()
                }
            }
            updateNavButtons()
            // The initial idle mic UI and its click handlers.
            setupRecordButtons(false)

            // VIP users, or users for whom answerShown is set, get the reference dialog on its
            // second tab. Other users get the others'-answers dialog instead.
            buttons_others_answer_layout.setOnClickListener {
                if (isVip() || isAnswerShown()) {
                    showReferenceAnswer(1)
                } else {
                    showOtherAnswers()
                }
            }
            buttons_board_layout.setOnClickListener {
                getCurrentFragment()?.setupIdeas()
            }
            buttons_model_answer_layout.setOnClickListener {
                showReferenceAnswer(0)
            }
            // Opens a bottom dialog whose add button runs addTeacherWechat and closes the dialog.
            // The dialog variable is declared first so the listeners can refer to it.
            contact_teacher_tv?.setOnClickListener {
                var dialog: CommonDialog? = null
                dialog = CommonDialog.Builder()
                    .withContext(this@IeltsKeyKingPractiseActivity)
                    .withLayoutId(R.layout.dialog_ielts_keyking_practise_add_teacher_wechat)
                    .addClickListener(R.id.tv_add_wechat, View.OnClickListener {
                        addTeacherWechat()
                        dialog?.dismiss()
                    })
                    .addClickListener(R.id.img_close, View.OnClickListener {
                        dialog?.dismiss()
                    })
                    .build()
                    .show("dialog_type_bottom")
            }
        }

    }

    /**
     * Copies a fixed contact handle to the clipboard, then tries to open the messaging app's
     * launcher activity in a new task.
     */
    fun addTeacherWechat() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "example_teacher"))
        ToastUtils.showCenterToast(this, "复制成功")
        // If that app is not installed, the ActivityNotFoundException becomes a toast. The handle
        // stays copied either way.
        try {
            //利用微信的功能
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showCenterToast(this, "检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /**
     * Shows answers from other users for the question at pageIndex. Audio started inside stops
     * when the dialog closes.
     */
    fun showOtherAnswers() {
        val otherAnswersDialog = OtherAnswersDialog()
        otherAnswersDialog.setContext(this)
        otherAnswersDialog.setLayoutId(R.layout.dialog_ielts_key_another_answer)
        otherAnswersDialog.questionId = data.questionIds!![pageIndex]
        otherAnswersDialog.show("dialog_type_bottom")
        otherAnswersDialog.getDialog()?.setOnDismissListener {
            stopPlayback()
        }
    }

    /**
     * Cancels the answer completely, on focus loss or back press. It clears every per-answer flag,
     * stops the recorder and sends an answer cancel. Unlike finishRecording, it re-enables
     * navigation and restores the idle buttons itself.
     */
    fun stopRecording() {
        // Disposing here means a pending 30 s timeout from an earlier finish can no longer fire
        // after the cancel.
        timeoutSubscription?.dispose()
        resultPending = false
        answerFinished = false
        waitingTimeout = false
        autoStart = null
        recordTimer?.cancel()
        tv_count_down_record.text = ""
        audioManager?.abandonAudioFocus(recorderAudioListener)
        recording = false
        setNavigationEnabled(true)
        clearRecordingHint()
        try {
            recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cancel is always sent, even if the recorder had already stopped. The server therefore
        // drops whatever answer is open.
        voiceStreamConnection.sendAnswerCancel(
            theme,
            getCurrentFragment()?.getQuestionData()?.questionInfo?.partNum ?: "0",
            getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId ?: "0",
            getCurrentFragment()?.getQuestionData()?.questionInfo?.text,
            homeworkId
        )
        recorder_text_hint.text = "点击答题"
        CommonUtils.hideView(recorder_text_hint)
        waitDialog?.dismiss()
        // Rebinds the handlers and shows the mic and action buttons again. clearRecordingHint
        // alone would leave them hidden.
        setupRecordButtons(true)
    }

    /**
     * Handles a result for the current page. It closes the waiting dialog, increments the
     * fragment's answer count, passes the result to the fragment and marks the question finished.
     * The screen then returns to the idle state with navigation enabled.
     */
    fun onVoiceStreamResult(voiceStreamResultPack: VoiceStreamResultPack) {
        if (waitDialog != null && waitDialog!!.isShowing) {
            waitDialog?.dismiss()
        }
        setRecordLayoutVisible(true)
        // The count is incremented only when a current fragment exists to read it from.
        if (getCurrentFragment()?.getAnswerCount() != null) {
            val fragment = getCurrentFragment()!!
            fragment.setAnswerCount(fragment.getAnswerCount() + 1)
        }
        getCurrentFragment()?.onResultReceived(voiceStreamResultPack)
        // The finished flag is set by looking up the current fragment's question id in
        // data.questionIds. A missing or non-numeric id looks up -1, which is not in the list, so
        // nothing is marked.
        var index = -1
        val questionIds = data.questionIds
        if (questionIds != null) {
            index = questionIds.indexOf(
                getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId?.toIntOrNull() ?: -1
            )
        }
        if (index >= 0) {
            data.questionStatus?.set(index, true)
        }
        hideErrorBanner()
        // Idle buttons, the record layout rules for homework and history, the arrows and
        // navigation are restored in that order after the result.
        setupRecordButtons(false)
        refreshRecordLayout()
        updateNavButtons()
        setNavigationEnabled(true)
    }

    /**
     * Cancels any live recording, stops the timers and returns the theme and part to the caller as
     * RESULT_OK before closing.
     */
    override fun onBackPressed() {
        if (recording) {
            stopRecording()
        }
        soundPlaying = false
        recordTimer?.cancel()
        focusTimer?.cancel()
        // The part returned is questionInfo.partNum when it is non-empty, and otherwise the first
        // entry of questionParts.
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("theme", theme)
                .putExtra(
                    "part",
                    if (CommonUtils.isEmptyText(data.questionInfo?.partNum)) data.questionParts?.get(
                        0
                    ) else data.questionInfo?.partNum
                )
        )
        super.onBackPressed()
    }

    /**
     * Pager adapter that creates every question fragment in its constructor. Each one gets the
     * same shared arguments plus its own question id.
     */
    inner class IeltsKeyKingPractiseAdapter(
        fm: FragmentManager,
        data: IeltsQuestionData,
        part: String,
        theme: String,
        vip: Boolean,
        targetDate: String,
        questionType: String
    ) :
        FragmentStatePagerAdapter(fm) {
        private var questionData = data
        /**
         * Indexed by page. getCurrentFragment reads it through pageIndex, and instantiateItem
         * writes into it.
         */
        val fragments: ArrayList<IeltsKeyKingPractiseBaseFragment> = ArrayList()

        init {
            // One fragment per id, in id order. A null id list gives no fragments, and
            // getCurrentFragment then returns null.
            this.questionData.questionIds?.forEachIndexed { index, any ->

                val bundle = Bundle()
                // The fragment class follows the part at the same index. A missing or unrecognized
                // part gets the base fragment, which the mic handler does not start recording for.
                val fragment = when (questionData.questionParts?.getOrNull(index)) {
                    "1", "Part1", "part1" -> {
                        IeltsKeyKingPractisePart1Fragment()
                    }
                    "2", "Part2", "part2" -> {
                        IeltsKeyKingPractisePart2Fragment()
                    }
                    "3", "Part3", "part3" -> {
                        IeltsKeyKingPractisePart3Fragment()
                    }
                    else -> {
                        IeltsKeyKingPractiseBaseFragment()
                    }
                }
                bundle.putString("questionId", any.toString())
                bundle.putString("part", part)
                bundle.putString("theme", theme)
                bundle.putString("targetDate", targetDate)
                bundle.putBoolean("isVip", vip)
                bundle.putBoolean("isHomework", isHomework())
                bundle.putString("homeworkId", getHomeworkId())
                bundle.putBoolean("isHomeworkCommitted", isHomeworkCommitted())
                bundle.putBoolean("isHomeworkTimeout", isHomeworkTimeout())
                bundle.putBoolean("isKeyKingPlanHistory", isPlanHistory())
                bundle.putString("questionType", questionType)
                fragment.arguments = bundle
                fragments.add(fragment)
            }
        }

        /**
         * Page count follows the id list, which matches the number of fragments built in init.
         */
        override fun getCount(): Int {
            return this.questionData.questionIds?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * The state adapter may return an already added fragment instead of the one from getItem.
         * Storing that instance keeps getCurrentFragment pointed at the fragment actually on
         * screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            fragments[position] = fragment as IeltsKeyKingPractiseBaseFragment
            return fragment
        }
    }

    /**
     * Leaving the screen cancels any answer that is recording or still awaiting its result, closes
     * the stream and clears connected. The next onResume then reconnects.
     */
    override fun onStop() {
        super.onStop()
        // finishRecording(true) cancels on the server without arming a new timeout. Otherwise only
        // the idle mic UI is restored.
        if (recording || waitingTimeout) {
            finishRecording(true)
        } else {
            resetRecorderUi()
        }
        autoStart = false
        stopPlayback()
        // finishStream runs before connected is cleared. Callbacks arriving after this point no
        // longer see a live connection.
        voiceStreamConnection.finishStream(true)
        connected = false
        timeoutSubscription?.dispose()
        waitDialog?.dismiss()
        setNavigationEnabled(true)
    }

    /**
     * Enables or disables the previous, next and submit buttons together and records the state for
     * isNavigationEnabled.
     */
    fun setNavigationEnabled(enabled: Boolean) {
        navigationEnabled = enabled
        prev_button?.isEnabled = enabled
        next_button?.isEnabled = enabled
        submit_button?.isEnabled = enabled
    }

    /**
     * Releases the dialog, timers, both focus grants, the player and the stream. The isInitialized
     * checks cover an early finish from onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Skipped when onCreate finished before the dialog was created.
        if(::mVoiceConDialog.isInitialized){
            if (mVoiceConDialog.isShowing) {
                mVoiceConDialog.dismiss()
            }
        }
        recordTimer?.cancel()
        focusTimer?.cancel()
        resetPlayer()
        audioManager?.abandonAudioFocus(audioFocusListener)
        audioManager?.abandonAudioFocus(recorderAudioListener)
        soundPlaying = false
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The stream exists only when onCreate got past its data check. Here the finish message is
        // sent before the stream is closed.
        if(::voiceStreamConnection.isInitialized) {
            voiceStreamConnection.sendFinish()
            voiceStreamConnection.finishStream(true)
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, this::class.java.simpleName)
    }

    /**
     * While not connected, this registers all stream callbacks and then connects to the endpoint
     * chosen in onCreate. It runs on first resume and again after every onStop.
     */
    override fun onResume() {
        super.onResume()
        if (!connected) {
            // 连接
            voiceStreamConnection.setMessageCallback {
                // First message from the server: mark connected, close the connecting dialog,
                // reset the stream session and send the theme start.
                connected = true
                if (mVoiceConDialog.isShowing) {
                    mVoiceConDialog.dismiss()
                }
                // The recorded-seconds counter restarts on each new connection.
                recordSeconds = 0
                voiceStreamConnection.resetSession()
                voiceStreamConnection.sendStart(theme)
                // When an answer was waiting on a reconnect, it is reopened with the current
                // question and sessionId. If recording has already stopped, the end is sent one
                // second later so the reopened answer is closed.
                if(autoStart == true){
                    //断网重连，重新开始录音
                    voiceStreamConnection.sendAnswerStart(
                        theme,
                        getCurrentFragment()?.getQuestionData()?.questionInfo?.partNum ?: "0",
                        getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId ?: "0",
                        getCurrentFragment()?.getQuestionData()?.questionInfo?.text,
                        homeworkId,
                        sessionId
                    )
                    // Only the not-recording case sends the end here. A recording that is still
                    // running sends its own end from finishRecording.
                    if (!recording) {
                        Thread.sleep(1000)
                        voiceStreamConnection.sendAnswerEnd(
                            theme,
                            getCurrentFragment()?.getQuestionData()?.questionInfo?.partNum ?: "0",
                            getCurrentFragment()?.getQuestionData()?.questionInfo?.questionId ?: "0",
                            getCurrentFragment()?.getQuestionData()?.questionInfo?.text,
                            homeworkId
                        )
                    }
                    setAutoStart(false)
                }
            }
                .setErrorCallback { _, _ ->
                    connected = false
                }
                .setResultCallback {
                    // Results are passed to VoiceResultHandler, which is given this activity.
                    this?.let { VoiceResultHandler(this@IeltsKeyKingPractiseActivity).invoke(it) }
                }
                .setPartialCallback { }
                .setFinishCallback {
                    connected = false
                }
                .setReasonCallback { errorMsg ->
                    onRecordError(this, errorMsg)
                }
            // Callbacks are registered before connect, so the first server message is not missed.
            voiceStreamConnection.connect(voiceServerAddress)
        }
        AnalyticsTracker.beginPageTrack(this, this::class.java.simpleName)
    }

    fun isHomework(): Boolean {
        return homework
    }
    fun getHomeworkId(): String? {
        return homeworkId
    }

    fun isHomeworkCommitted(): Boolean {
        return homeworkCommitted
    }

    fun isHomeworkTimeout(): Boolean {
        return homeworkTimeout
   }
    fun isPlanHistory():Boolean{
        return planHistory
    }
    fun setAudioListener(listener: AudioManager.OnAudioFocusChangeListener) {
        this.audioFocusListener = listener
    }

    fun setRecorderAudioListener(listener: AudioManager.OnAudioFocusChangeListener) {
        this.recorderAudioListener = listener
    }

    /**
     * Returns the adapter's fragment at pageIndex, or null when no fragments were built. The
     * adapter must already be set, which onCreate does before any caller runs.
     */
    fun getCurrentFragment(): IeltsKeyKingPractiseBaseFragment? =
        if ((viewPager.adapter as IeltsKeyKingPractiseAdapter).fragments.isEmpty()) null
        else (viewPager.adapter as IeltsKeyKingPractiseAdapter).fragments[pageIndex]

    /**
     * Set to false on every page change. Mic and voice-line taps are refused until it is set to
     * true again.
     */
    fun setDataLoaded(bool: Boolean) {
        this.dataLoaded = bool
    }

    fun getPageIndex() = pageIndex

    fun setPageIndex(pageIndexIN: Int) {
        this.pageIndex = pageIndexIN
    }

    fun isConnected() = connected

    fun setConnected(bool: Boolean) {
        this.connected = bool
    }

    /**
     * Loops the bundled playback animation on the given icon. setSoundIconImage replaces it when
     * playback stops.
     */
    fun playGuideAnimation(lottieView: LottieAnimationView?) {
        lottieView?.apply {
            setAnimation("playvido/jijingvoide.json")
            loop(true)
            playAnimation()
        }
    }

    fun getThemeName() = theme
    fun setVip(vip: Boolean) {
        this.vip = vip
    }
    /**
     * Only the URL is kept, with null stored as an empty string. The time argument is ignored.
     */
    fun setUserRecord(url: String?, time: String?) {
        playbackUrl = url ?: ""
    }
    fun isInterceptError() = interceptError
    fun isAnswerFinished(): Boolean {
        return answerFinished
    }

    fun isResultPending(): Boolean {
        return resultPending
    }

    fun setResultPending(bool: Boolean) {
        this.resultPending = bool
    }

    fun setAnswerFinished(bool: Boolean) {
        this.answerFinished = bool
    }

    fun isWaitingTimeout(): Boolean {
        return waitingTimeout
    }

    fun setWaitingTimeout(bool: Boolean) {
        this.waitingTimeout = bool
    }

    val isNavigationEnabled get() = navigationEnabled

    fun getSessionId() = sessionId

    fun getConnFailDialog() = connFailDialog

    fun setConnFailDialog(dialog: VoiceConnFailDialog?) {
        this.connFailDialog = dialog
    }

    fun getFocusTimer() = focusTimer

    fun getRecordTimer() = recordTimer

    fun getMaxLength() = maxLength

    fun getRecordSeconds() = recordSeconds

    fun setRecordSeconds(seconds: Int) {
        this.recordSeconds = seconds
    }

    fun getAutoStart() = autoStart

    fun setLastTime(time: Long) {
        this.lastTime = time
    }

    fun setSoundIcon(soundIcon: LottieAnimationView?) {
        this.soundIcon = soundIcon
    }

    fun getMediaPlayer() = mediaPlayer

    fun getWaitDialog() = waitDialog

    fun getBottomHeight() = bottomHeight

    fun getQuestionType() = questionType

    fun isVip() = vip

    /**
     * Shows or hides the recording area. Committed or expired homework, and plan-history review,
     * always keep it INVISIBLE whatever is passed.
     */
    fun setRecordLayoutVisible(boolean: Boolean) {
        // This check comes first, so a result or refresh cannot show the recorder in a read-only
        // mode.
        if ((homework && (homeworkCommitted || homeworkTimeout)) || planHistory) {
            record_layout.visibility = View.INVISIBLE
        } else {
            record_layout.visibility =
                CommonUtils.stateOf(boolean, View.VISIBLE).orElse(View.INVISIBLE)
            // The bottom panel turns white only when the record layout ends up visible. The action
            // buttons, background and mic are shown in either case.
            if (record_layout.visibility == View.VISIBLE) {
                bottom_layout.setBackgroundColor(Color.WHITE)
            }
            buttons_layout?.apply {
                CommonUtils.showView(this)
            }
            ielts_practise_bottom_background2?.apply {
                CommonUtils.showView(this)
            }
            mic_button_json?.apply { CommonUtils.showView(this) }
        }
    }

    fun isAnswerShown(): Boolean {
        return answerShown
    }

    fun setAnswerShown(bool: Boolean) {
        this.answerShown = bool
    }

    fun isDataLoaded() = dataLoaded
    fun isRecording() = recording
}
