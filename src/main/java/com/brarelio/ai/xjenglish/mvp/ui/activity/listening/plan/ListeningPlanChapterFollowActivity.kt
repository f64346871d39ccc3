/*
 * Runs a sentence-by-sentence read-along exercise. It loads a card's sentences and one shared
 * audio track, plays each sentence's clip, records the learner over a streaming voice connection,
 * colors the scored words and submits the attempt before moving on. One MediaPlayer serves every
 * sound, and its listeners are swapped between sentence-clip mode and replay mode, while a
 * repeating progress check cuts each clip at the sentence's end time. Recording needs the
 * connection opened in onResume, and sending starts a 30-second wait that any server message ends.
 * Navigation, scoring and submission share currentIndex, showAnswerSentence, errorCount,
 * answerFinished and acceptingResult, and resetSentence must run whenever the current sentence
 * changes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.FontUtils2
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.findFirstIndexFrom
import com.brarelio.ai.xjenglish.app.utils.findLastIndexFrom
import com.brarelio.ai.xjenglish.app.utils.handleRequestError
import com.brarelio.ai.xjenglish.app.utils.indexOr
import com.brarelio.ai.xjenglish.app.utils.isActivityValid
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.scoreToLevel
import com.brarelio.ai.xjenglish.app.utils.sendRequestFull
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.app.utils.then
import com.brarelio.ai.xjenglish.app.utils.tryRun
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tencent.mid.api.MidService

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.text.Regex

import okhttp3.MultipartBody
import okhttp3.Response

import lanredex.Recorder

class ListeningPlanChapterFollowActivity: AppCompatActivity(), MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {

    lateinit var assetManager: AssetManager
    private var audioManager: AudioManager? = null
    /**
     * Any loss of audio focus, brief or permanent, stops and resets the player, so playback does
     * not resume on its own when focus returns. Other focus changes are ignored.
     */
    var audioListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (mediaPlayer.isPlaying) {
                        stopPlayback()
                    }
                }

                AudioManager.AUDIOFOCUS_LOSS -> {
                    if (mediaPlayer.isPlaying) {
                        stopPlayback()
                    }
                }
            }
        }

    /**
     * True only while the learner's recorded attempt is being replayed through the shared player.
     * The progress check skips clip cutting while this is set.
     */
    var playingAudio = false
        private set

    var pauseDialog: Dialog? = null

    /**
     * Called before each sentence clip, replay or recording; stopPlayback, stopRecording and
     * cancelRecording release it again.
     */
    fun requestAudioFocus() {
        audioManager?.requestAudioFocus(
            audioListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    fun abandonAudioFocus() {
        audioManager?.abandonAudioFocus(audioListener)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    /**
     * Read from the intent with a default of 0. The values 2 and 5 preset the answer-only switch,
     * 2 also selects the sentence-reading set in loadData, and the value plus one is sent as
     * quesType.
     */
    var type: Int? = null
        private set

    /**
     * Identifies the card whose sentences are loaded and to which every answer is uploaded.
     */
    var cardId: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_listen_follow)
        intent.getIntExtra("textId", 0)
        cardId = intent.getIntExtra("cardId", 0)
        type = intent.getIntExtra("type", 0)
        // The activity itself handles completion and preparation for sentence clips.
        // setReplayAudio replaces these listeners and loadAudio puts them back.
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        assetManager = resources.assets
        mid = MidService.getMid(this)
        // Tapping the speaker replays the current sentence from its start time. It first stops any
        // replay or playback and discards a recording in progress, so only one audio source is
        // active.
        findViewById<LottieAnimationView>(R.id.lottie_animation).setOnClickListener { v ->
            when (v.id) {
                R.id.lottie_animation -> {
                    if (playingAudio) {
                        findViewById<ImageView?>(R.id.play_button)?.setImageResource(
                            R.mipmap.listen_follow_list_play_1
                        )
                    }
                    if (mediaPlayer.isPlaying) {
                        stopPlayback()
                    }
                    if (recording) {
                        stopPlayback()
                        cancelRecording()
                    }
                    // Passing the replay layout's current visibility leaves that layout as it was.
                    showReplayLayout(
                        findViewById<RelativeLayout>(R.id.replay_layout).visibility == View.VISIBLE,
                        true
                    )
                    loadAudio(audioUrl)
                }
            }
        }
        //播放出错做处理
        mediaPlayer.setOnErrorListener { _, _, _ ->
            true
        }
        // The connection is built with the stored token but not opened here; onResume connects it
        // each time the screen comes to the front.
        voiceStreamConnection = VoiceStreamConnection(SpUtils.getString(this, "token", null))
        voiceConDialog = VoiceConDialog(this)
        voiceConnFailDialog = VoiceConnFailDialog(this)
        // Retrying reconnects the stream, and giving up closes the screen with RESULT_CANCELED.
        voiceConnFailDialog.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            override fun onPositiveClick() {
                if (voiceConnFailDialog.isShowing) {
                    voiceConnFailDialog.cancel()
                    voiceStreamConnection.reconnect()
                }
            }

            override fun onNegativeClick() {
                if (voiceConnFailDialog.isShowing) {
                    voiceConnFailDialog.cancel()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        })
        findViewById<ImageView>(R.id.back).setOnClickListener { v ->
            when (v.id) {
                R.id.back -> {
                    onBackPressed()
                }
            }
        }
        findViewById<RelativeLayout>(R.id.prev_button).setOnClickListener { v ->
            when (v.id) {
                R.id.prev_button -> {
                    // In the full list, moving back needs an index above 0. In answer-only mode it
                    // needs an index above the first answer sentence: with answer sentences at
                    // indexes 1 and 3, index 3 can go back but index 1 cannot.
                    val canMove = if (showAnswerSentence || currentIndex <= 0) {
                        showAnswerSentence && currentIndex > sentences
                            .indexOfFirst { it.isAnswerSent == true }
                            .indexOr(0)
                    } else {
                        true
                    }
                    if (!canMove) {
                        return@setOnClickListener
                    }
                    stopPlayback()
                    cancelRecording()
                    // In answer-only mode this lands on the nearest answer sentence before the
                    // current one, with 0 as the fallback passed to indexOr.
                    currentIndex = if (showAnswerSentence) {
                        sentences
                            .findLastIndexFrom(currentIndex - 1) {
                                it.isAnswerSent == true
                            }
                            .indexOr(0)
                    } else {
                        currentIndex - 1
                    }
                    resetSentence()
                    findViewById<ImageView?>(R.id.play_button)?.setImageResource(
                        R.mipmap.listen_follow_list_play_1
                    )
                    // Both timers are cancelled so that a countdown started for the old sentence
                    // cannot fire on the new one.
                    countDownTimer?.cancel()
                    playTimer?.cancel()
                    showRecordLayout(true)
                    showReplayLayout(false, true)
                    updateSentenceIndex()
                    showNavButtons()
                }
            }
        }

        findViewById<RelativeLayout>(R.id.next_button).setOnClickListener { v ->
            when (v.id) {
                R.id.next_button -> {
                    // Moving forward needs an index below the last one, and in answer-only mode
                    // also an index before the last answer sentence. With five sentences, index 4
                    // cannot move; with answer sentences at 1 and 3, index 3 cannot move either.
                    val canMove = if (showAnswerSentence || currentIndex < sentences.size - 1) {
                        if (currentIndex < sentences.size - 1) {
                            if (showAnswerSentence) {
                                currentIndex < sentences
                                    .indexOfLast { it.isAnswerSent == true }
                                    .indexOr(currentIndex)
                            } else {
                                true
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    if (!canMove) {
                        return@setOnClickListener
                    }
                    stopPlayback()
                    cancelRecording()
                    // Lands on the next answer sentence after the current one, and stays put if
                    // indexOr gets no match.
                    currentIndex = if (showAnswerSentence) {
                        sentences
                            .findFirstIndexFrom(currentIndex + 1) {
                                it.isAnswerSent == true
                            }
                            .indexOr(currentIndex)
                    } else {
                        currentIndex + 1
                    }
                    resetSentence()
                    findViewById<ImageView?>(R.id.play_button)?.setImageResource(
                        R.mipmap.listen_follow_list_play_1
                    )
                    countDownTimer?.cancel()
                    playTimer?.cancel()
                    findViewById<TextView>(R.id.tv_count_down_record).text = ""
                    showRecordLayout(true)
                    showReplayLayout(false, true)
                    updateSentenceIndex()
                    showNavButtons()
                }
            }
        }
        // This runs before the switch listener below is attached, so presetting the switch does
        // not trigger its handler while sentences is still empty.
        if (type != null && type == 2) {
            findViewById<Switch>(R.id.show_answer_sentence_switch).isChecked = true
            showAnswerSentence = true
        } else if (type != null && type == 5) {
            findViewById<Switch>(R.id.show_answer_sentence_switch).isChecked = false
            showAnswerSentence = false
        }
        findViewById<Switch>(R.id.show_answer_sentence_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                if (sentences.none { it.isAnswerSent == true }) {
                    if (isChecked) this@ListeningPlanChapterFollowActivity.showToastWithDefaults("没有答案句，无法切换")
                    findViewById<Switch>(R.id.show_answer_sentence_switch).isChecked = false
                } else {
                    showAnswerSentence = isChecked
                    // Entering answer-only mode starts at the first answer sentence and leaving it
                    // starts at 0. resetSentence then loads the clip for that sentence.
                    currentIndex = if (showAnswerSentence) {
                        sentences.indexOfFirst { it.isAnswerSent == true }.indexOr(0)
                    } else {
                        0
                    }
                    showRecordLayout(true)
                    showReplayLayout(false, true)
                    resetSentence()
                    showNavButtons()
                }
            }

        // The retry button clears the previous score and replay state and starts a fresh recording
        // for the same sentence, without resetting errorCount.
        findViewById<ImageView>(R.id.ielts_reset).setOnClickListener { v ->
            when (v.id) {
                R.id.ielts_reset -> {
                    showResetLayout(false)
                    this@ListeningPlanChapterFollowActivity.hideRecordingUi()
                    playingAudio = false
                    resetPlayer()
                    findViewById<ImageView?>(R.id.play_button)?.setImageResource(
                        R.mipmap.listen_follow_list_play_1
                    )
                    countDownTimer?.cancel()
                    playTimer?.cancel()
                    findViewById<TextView>(R.id.tv_count_down_record).text = ""
                    showRecordLayout(true)
                    showReplayLayout(false, true)
                    resetScoreViews()
                    if (mediaPlayer.isPlaying) {
                        stopPlayback()
                    }
                    startRecording()
                }
            }
        }
        findViewById<RelativeLayout>(R.id.switch_layout).makeGone()
        showNavButtons()
        showMicReady(false)
        // LoadSir wraps the content layout so that loading and error views can replace it. Tapping
        // the error view calls loadData again.
        loadService = LoadSir.Builder().addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<ConstraintLayout>(R.id.con_listening), Callback.OnReloadListener {
                loadData()
            })
        loadData()
    }

    /**
     * Restores the sentence text to plain English, undoing the colored result from showResultText.
     * It reads currentSentence, so sentences must not be empty.
     */
    fun resetScoreViews() {
        findViewById<TextView?>(R.id.score_tv)?.makeInvisible()
        findViewById<LinearLayout?>(R.id.star_layout)?.makeInvisible()
        findViewById<LinearLayout?>(R.id.star_layout)?.removeAllViews()
        findViewById<TextView>(R.id.text_word).text = currentSentence().english
    }

    fun showNavButtons() {
        findViewById<RelativeLayout?>(R.id.prev_button)?.makeInvisible()
        findViewById<RelativeLayout?>(R.id.next_button)?.makeInvisible()
    }

    /**
     * The mic animation is always shown and the volume line always hidden, whatever show is; only
     * the surrounding record layout follows the flag.
     */
    fun showRecordLayout(show: Boolean) {
        findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.VISIBLE
        findViewById<VolumeView>(R.id.voiceLine).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.record_layout).visibility =
            show.then(View.VISIBLE).orElse(View.INVISIBLE)
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
    }

    /**
     * When enabled is false, the layout is hidden whatever show says.
     */
    fun showReplayLayout(show: Boolean, enabled: Boolean) {
        if (!enabled) {
            findViewById<RelativeLayout>(R.id.replay_layout).visibility = View.INVISIBLE
            return
        }
        findViewById<RelativeLayout>(R.id.replay_layout).visibility =
            show.then(View.VISIBLE).orElse(View.INVISIBLE)
    }

    fun showResetLayout(show: Boolean) {
        findViewById<LinearLayout>(R.id.ielts_reset_layout).visibility =
            show.then(View.VISIBLE).orElse(View.INVISIBLE)
    }

    /**
     * Shows the 1-based position within the list being stepped through. With answer sentences at
     * indexes 1, 3 and 4 and currentIndex 3, it shows position 2 of 3. In a full list of 10
     * sentences, index 3 shows 4 of 10.
     */
    fun updateSentenceIndex() {
        val view = findViewById<TextView?>(R.id.sentence_index_tv) ?: return
        view.text = if (showAnswerSentence) {
            val answerSentences = sentences.filter { it.isAnswerSent == true }
            "第${answerSentences.indexOf(sentences[currentIndex]) + 1}/${answerSentences.size}句"
        } else {
            "第${currentIndex + 1}/${sentences.size}句"
        }
    }

    /**
     * When true, navigation and currentSentence visit only sentences whose isAnswerSent is true.
     */
    private var showAnswerSentence = false

    var timeoutDialog: Dialog? = null
        private set
    var recording = false
        private set

    /**
     * Draws one star per level from scoreToLevel. Levels below 2 are labelled Bad, 2 to 4 are
     * labelled Good!, and 5 and above are labelled Perfect!. A level of 0 or less draws no star.
     */
    fun showScore(score: Float, flag: Boolean) {
        findViewById<TextView?>(R.id.score_tv)?.makeVisible()
        findViewById<TextView?>(R.id.score_tv)?.let { FontUtils2.applyFont(it, "poppins_medium") }
        findViewById<LinearLayout?>(R.id.star_layout)?.makeVisible()
        findViewById<LinearLayout>(R.id.star_layout).removeAllViews()
        val star = score.scoreToLevel().toInt()
        for (i in 1..star) {
            val star = ImageView(this)
            star.setImageResource(R.mipmap.star_solid)
            val params = LinearLayout.LayoutParams(ArmsUtils.dip2px(this, 30F), ArmsUtils.dip2px(this, 30F))
            params.setMargins(ArmsUtils.dip2px(this, 3F), 0, ArmsUtils.dip2px(this, 3F), 0)
            star.layoutParams = params
            findViewById<LinearLayout>(R.id.star_layout).addView(star)
        }
        findViewById<TextView?>(R.id.score_tv)?.text =
            when (star) {
                in Int.MIN_VALUE until 2 -> "Bad"
                in 2 until 5 -> "Good!"
                in 5 until Int.MAX_VALUE -> "Perfect!"
                else -> ""
            }
    }

    /**
     * Shown when the learner tries to record without a connection. Every connect, failure or close
     * outcome cancels it.
     */
    lateinit var voiceConDialog: VoiceConDialog

    /**
     * Offers a reconnect or an exit when the stream fails or closes.
     */
    lateinit var voiceConnFailDialog: VoiceConnFailDialog
    lateinit var voiceStreamConnection: VoiceStreamConnection
    lateinit var loadService: LoadService<*>
    /**
     * Set true by onConnected and false by onFailure and onClosed. startRecording refuses to
     * record while it is false.
     */
    var connected = false


    private var recorder: Recorder? = null

    private var countDownTimer: CountDownTimer? = null

    private var playTimer: CountDownTimer? = null

    /**
     * Holds the 30-second wait for a score after a recording is sent. Every message, result,
     * error, failure or close from the connection disposes it.
     */
    var timeoutDisposable: Disposable? = null
        private set

    lateinit var mid: String


    /**
     * Without a live connection this only shows the connecting dialog and returns. Otherwise it
     * stops playback, locks the answer-only switch and records into the cache directory while
     * streaming to the connection. It also starts a 30-second countdown that stops and sends the
     * recording when it runs out.
     */
    private fun startRecording() {
        if (!connected) {
            if (!voiceConDialog.isShowing) {
                voiceConDialog.show()
            }
            return
        }
        stopPlayback()
        recording = true
        findViewById<Switch?>(R.id.show_answer_sentence_switch)?.isEnabled = false
        showRecordingHint()
        buildRecordTag()
        requestAudioFocus()
        // The wav path lies inside the directory created below, which must exist before the
        // recorder is built.
        val path = "${externalCacheDir}/listeningIntensiveFollowing/wavdata"
        val dir = File("${externalCacheDir}/listeningIntensiveFollowing/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val builder = RecorderBuilder()
        builder.setVoiceStreamConnection(voiceStreamConnection)
        // Maps each chunk's peak level to the wave height. Values above 0.4 are cubed to
        // exaggerate loud input, and quieter input shows a fixed 0.064. For example, a peak of 90
        // gives 90 / 90 - 0.13 = 0.87, which cubes to about 0.66.
        builder.setOnChunkListener { chunk ->
            var amplitude = chunk.maxAmplitude() / 90 - 0.13
            if (amplitude > 0.4) {
                amplitude = amplitude * amplitude * amplitude
                findViewById<VolumeView>(R.id.voiceLine).setAmplitude(amplitude)
            } else {
                findViewById<VolumeView>(R.id.voiceLine).setAmplitude(0.8 * 0.8 * 0.1)
            }
        }
        recorder = builder.build(path)
        recorder?.startRecording()
        findViewById<TextView>(R.id.tv_count_down_record).text =
            getString(R.string.recording_countdown_format, 30)
        countDownTimer?.cancel()
        // Ticks every second to show the seconds left. onFinish sends the recording only if the
        // learner has not already stopped it.
        countDownTimer = object : CountDownTimer(30 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_count_down_record).text = getString(
                    R.string.recording_countdown_format,
                    millisUntilFinished / 1000
                )
            }

            override fun onFinish() {
                if (recording) {
                    stopRecording(true)
                }
            }
        }
        countDownTimer?.start()

        // Starts the server-side scoring session, using the current sentence's English text as the
        // reference.
        voiceStreamConnection.recordBegin(
            "listen_adaptive.android.154", FollowRequest(
                currentSentence().english,
            ).apply {
                precision = 1.0f
                rank = 100
            }
        )
        toggleNavButtons(false)
        findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
        findViewById<VolumeView>(R.id.voiceLine).setVisibility(View.VISIBLE)
        findViewById<VolumeView>(R.id.voiceLine).startAnimation()
    }

    /**
     * Starts the wave animation and tells the learner that tapping the wave ends the recording.
     */
    fun showRecordingHint() {
        findViewById<VolumeView>(R.id.voiceLine).startAnimation()
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击波纹结束录音"
    }

    /**
     * With send true, the recording is finished on the stream, a non-cancelable waiting dialog
     * appears and a 30-second timeout starts; the result normally arrives through
     * handleVoiceStreamResult. With send false, the stream session is cancelled and the mic
     * returns to idle, as onStop does.
     */
    internal fun stopRecording(send: Boolean = true) {
        recording = false
        findViewById<Switch?>(R.id.show_answer_sentence_switch)?.isEnabled = true
        findViewById<VolumeView>(R.id.voiceLine).setVisibility(View.INVISIBLE)
        recorder?.let { r ->
            try {
                r.stopRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            recorder = null
        }
        hideRecordingUi()
        if (!send) {
            showMicIdle()
        } else {
            // If no message arrives within 30 seconds, the wait ends: the mic becomes tappable
            // again, the waiting dialog closes and the stream session is cancelled.
            timeoutDisposable = Flowable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onNext(unit: Long) {}
                    override fun onError(t: Throwable) {}
                    override fun onComplete() {
                        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
                        showMicReady(true)
                        if (timeoutDialog != null && timeoutDialog!!.isShowing) {
                            timeoutDialog?.dismiss()
                        }
                        toggleNavButtons(true)
                        voiceStreamConnection.cancelRecord()
                        println("=======评分超时========")
                    }
                })
        }

        countDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_count_down_record).text = ""
        abandonAudioFocus()
        recording = false
        try {
            recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!send) {
            voiceStreamConnection.cancelRecord()
        } else {
            // stopRecord asks for scoring, whereas cancelRecord discards the session. Any earlier
            // waiting dialog is dismissed before a new one replaces it.
            voiceStreamConnection.stopRecord()
            timeoutDialog?.dismiss()
            timeoutDialog = Dialog(this, R.style.FullHeightDialog)
            timeoutDialog?.setContentView(R.layout.volume_dialog_layout)
            timeoutDialog?.setCanceledOnTouchOutside(false)
            timeoutDialog?.setCancelable(false)
            timeoutDialog?.show()
        }
    }

    /**
     * Counts failed attempts on the current sentence; resetSentence sets it back to 0.
     */
    var errorCount = 0
        private set
    /**
     * False from the moment an answer is submitted. handleVoiceStreamResult ignores results until
     * a failed upload sets it back to true.
     */
    var acceptingResult = true
    /**
     * True once the sentence has passed or has failed twice. Replay taps are then ignored, and a
     * later result only resubmits the results already collected.
     */
    private var answerFinished = false
    /**
     * sentenceStartTime is set when a sentence is shown and answerStartTime on its first
     * submission. Their difference is uploaded as useTime in milliseconds.
     */
    var sentenceStartTime: Long = 0
        private set
    var answerStartTime: Long = 0
        private set
    val sentences = ArrayList<ListeningPracticeQuestionSentencesInfoBean>()


    /**
     * Fetches the card's sentences and shared audio. It picks the sentence-reading set when type
     * is 2 and the article-reading set otherwise. It shows the error view when the set, its
     * sentences or its audio URL is missing.
     */
    fun loadData() {
        loadService.showCallback(LoadingCallback::class.java)
        sendRequestFull(
            service = ListenPlanService::class.java,
            requestFunc = {
                it.getPracQuesItemV13(
                    MultipartBody.Builder()
                        .addFormDataPart("cardId", cardId.toString())
                        .addFormDataPart("setType", type.toString())
                        .build()
                )
            },
            onSuccess = {
                tryRun {
                    // Removes a running progress check before a reload posts a new one, so that
                    // only one polling loop runs.
                    findViewById<LottieAnimationView>(R.id.mic_button_json).removeCallbacks(progressChecker)
                }
                loadService.showSuccess()
                sentences.clear()
                val pageInfo =
                    if (type != null && type == 2) {
                        it.sentReadQuesInfo
                    } else {
                        it.articleReadQuesInfo
                    }
                if (pageInfo == null || pageInfo.sentencesInfo.isNullOrEmpty() || pageInfo.audioUrl.isNullOrBlank()) {
                    loadService.showCallback(ErrorCallback::class.java)
                } else {
                    sentences.addAll(pageInfo.sentencesInfo!!)
                    val lastCommitQuesItemId = it.lastCommitQuesItemId
                    // Resumes after the last committed sentence. With five sentences and the
                    // committed one at index 2, work starts at index 3. If the committed one is
                    // the last (index 4), work stays on it, and if it is not found, work starts at
                    // 0.
                    val lastCommitIndex = sentences.indexOfFirst { sentence -> sentence.quesId == lastCommitQuesItemId }
                    currentIndex = lastCommitIndex.indexOr(0)
                    // Continue after the last committed sentence
                    if (lastCommitQuesItemId != 0 && lastCommitIndex >= 0 && lastCommitIndex < sentences.size - 1) {
                        currentIndex++
                    }
                    audioUrl = pageInfo.audioUrl!!
                    findViewById<TextView>(R.id.topic_tv).text = pageInfo.titleForShow
                    resetSentence()
                    showNavButtons()
                    findViewById<LottieAnimationView>(R.id.mic_button_json).post(progressChecker)
                }
            },
            onError = {
                loadService.showCallback(ErrorCallback::class.java)
            }
        )
    }

    // Stops playback once the current sentence's end time is reached
    val progressChecker = object : Runnable {
        // Polls every 500 ms on the mic view. While a sentence clip plays, but not a replay, it
        // stops playback once the position reaches the sentence's endTime, where a missing endTime
        // counts as 0. It stops rescheduling once the activity is no longer valid.
        override fun run() {
            if (!isActivityValid(this@ListeningPlanChapterFollowActivity)) {
                return
            }
            synchronized(this)
            {
                if (mediaPlayer.isPlaying && !audioUrl.isBlank() && !playingAudio) {
                    val currentPosition = mediaPlayer.currentPosition
                    if (currentPosition >= (currentSentence().endTime ?: 0)) {
                        stopPlayback()
                    }
                }
                findViewById<LottieAnimationView>(R.id.mic_button_json).postDelayed(this, 500L)
            }
        }
    }

    /**
     * Must run whenever currentIndex or the answer-only mode changes. It clears the per-sentence
     * counters and the collected results, restarts the timing and loads the new sentence's clip,
     * which onPrepared seeks to its start.
     */
    fun resetSentence() {
        errorCount = 0
        acceptingResult = true
        answerFinished = false
        sentenceStartTime = System.currentTimeMillis()
        answerStartTime = 0
        results.clear()
        updateSentenceIndex()
        findViewById<TextView>(R.id.text_word).text = currentSentence().english
        resetScoreViews()
        loadAudio(audioUrl)
    }

    /**
     * Stops the wave animation and clears the hint, leaving visibility to the caller.
     */
    fun hideRecordingUi() {
        findViewById<VolumeView>(R.id.voiceLine).stopAnimation()
        findViewById<TextView>(R.id.recorder_text_hint).text = ""
    }

    /**
     * Rebinds both the mic animation and the volume line so that a tap toggles between starting
     * and stopping a recording.
     */
    fun showMicReady(showNext: Boolean) {
        findViewById<VolumeView>(R.id.voiceLine).stopAnimation()
        findViewById<LottieAnimationView>(R.id.mic_button_json).setOnClickListener {
            if (recording) {
                stopRecording()
            } else {
                startRecording()
            }
        }
        findViewById<VolumeView>(R.id.voiceLine).setOnClickListener {
            if (recording) {
                stopRecording()
            } else {
                startRecording()
            }
        }
        findViewById<LottieAnimationView>(R.id.mic_button_json).setVisibility(View.VISIBLE)
        findViewById<VolumeView>(R.id.voiceLine).setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.recorder_text_hint).text =
            "点击跟读"
    }

    /**
     * Unlike showMicReady, this keeps the existing click listeners and does nothing once the
     * activity is gone.
     */
    fun showMicIdle() {
        if(!isActivityValid(this)){
            return
        }
        findViewById<LottieAnimationView>(R.id.mic_button_json).setVisibility(View.VISIBLE)
        findViewById<VolumeView>(R.id.voiceLine).setVisibility(View.INVISIBLE)
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
    }

    /**
     * Discards the recording without scoring. It cancels the timeout and countdown, releases
     * focus, unlocks the switch, tells the stream to cancel and returns the mic to ready.
     */
    fun cancelRecording() {
        timeoutDisposable?.dispose()
        countDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_count_down_record).text = ""
        abandonAudioFocus()
        recording = false
        findViewById<Switch?>(R.id.show_answer_sentence_switch)?.isEnabled = true
        toggleNavButtons(true)
        hideRecordingUi()
        try {
            recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        voiceStreamConnection.cancelRecord()
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
        timeoutDialog?.dismiss()
        showMicReady(true)
    }

    /**
     * Used for sentence clips only. It seeks to the sentence's startTime in milliseconds (0 if
     * missing) before starting, so together with progressChecker only that sentence is heard.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.seekTo(currentSentence().startTime ?: 0)
        mediaPlayer.start()
    }

    /**
     * Connects on every resume because onStop cancels the connection. Callbacks that touch views
     * run only while the activity is alive.
     */
    override fun onResume() {
        super.onResume()
        voiceStreamConnection.connect(
            object : VoiceStreamListener {
                override fun onSuccess(result: VoiceStreamResultPack) {
                    Log.d("onSuccess", result.toString())
                    this@ListeningPlanChapterFollowActivity.timeoutDisposable?.dispose()
                    runIfActivityAlive(this@ListeningPlanChapterFollowActivity) {
                        handleVoiceStreamResult(result)
                    }
                }

                override fun onError(msg: String) {
                    this@ListeningPlanChapterFollowActivity.timeoutDisposable?.dispose()
                    runIfActivityAlive(this@ListeningPlanChapterFollowActivity) {
                        timeoutDialog?.dismiss()
                        this@ListeningPlanChapterFollowActivity.showMicIdle()
                        hideRecordingUi()
                        showToastWithDefaults(msg)
                    }
                }

                // Closes any connecting or failure dialog. After a failed attempt it shows the
                // replay layout instead of the record layout; otherwise the mic is ready. The
                // update is posted to the layout and skipped if the layout is not found.
                override fun onConnected(msg: String) {
                    connected = true
                    if (voiceConDialog.isShowing) {
                        voiceConDialog.cancel()
                    }
                    if (voiceConnFailDialog.isShowing) {
                        voiceConnFailDialog.cancel()
                    }
                    val layout = findViewById<RelativeLayout?>(R.id.record_layout) ?: return
                    layout.post {
                        if (errorCount > 0) {
                            findViewById<RelativeLayout?>(R.id.record_layout)?.visibility =
                                View.INVISIBLE
                            findViewById<LottieAnimationView?>(R.id.mic_button_json)?.visibility =
                                View.VISIBLE
                            findViewById<VolumeView?>(R.id.voiceLine)?.visibility = View.INVISIBLE
                            findViewById<VolumeView?>(R.id.voiceLine)?.stopAnimation()
                            findViewById<RelativeLayout?>(R.id.replay_layout)?.visibility =
                                View.VISIBLE
                        } else {
                            findViewById<RelativeLayout?>(R.id.record_layout)?.visibility =
                                View.VISIBLE
                            findViewById<LottieAnimationView?>(R.id.mic_button_json)?.visibility =
                                View.VISIBLE
                            findViewById<VolumeView?>(R.id.voiceLine)?.visibility = View.INVISIBLE
                            findViewById<VolumeView?>(R.id.voiceLine)?.stopAnimation()
                            findViewById<TextView?>(R.id.recorder_text_hint)?.text = "点击跟读"
                            findViewById<RelativeLayout?>(R.id.replay_layout)?.visibility =
                                View.INVISIBLE
                        }
                    }

                }

                // Failure and close both mark the connection as down and offer a retry through the
                // failure dialog.
                override fun onFailure(code: Int, e: Throwable, response: Response?) {
                    connected = false
                    timeoutDisposable?.dispose()
                    runIfActivityAlive(this@ListeningPlanChapterFollowActivity) {
                        if (voiceConDialog.isShowing) {
                            voiceConDialog.cancel()
                        }
                        if (!voiceConnFailDialog.isShowing) {
                            voiceConnFailDialog.show()
                        }
                    }

                }

                override fun onClosed(code: Int, reason: String) {
                    connected = false
                    timeoutDisposable?.dispose()
                    runIfActivityAlive(this@ListeningPlanChapterFollowActivity) {
                        if (voiceConDialog.isShowing) {
                            voiceConDialog.cancel()
                        }
                        if (!voiceConnFailDialog.isShowing) {
                            voiceConnFailDialog.show()
                        }
                    }

                }

                // Any message counts as a reply, so it ends the 30-second score wait.
                override fun onMessage(msg: String) {
                    timeoutDisposable?.dispose()
                }
            },
            "wss://voice.example:3001/course/part1"
        )
    }

    /**
     * Holds every scored attempt for the current sentence, serialized to JSON as answerFix when
     * the answer is sent.
     */
    private val results: ArrayList<Any> = ArrayList<Any>()

    /**
     * An overall score under 75 counts as a failed attempt. The first failure plays the fail
     * sound, asks for another try and offers replay; the second failure submits. A score of 75 or
     * more plays the success sound and submits at once. Each submission moves to the next sentence
     * one second after the upload succeeds. For example, 60 then 70 submits after the second
     * attempt, and 82 submits on the first.
     */
    fun handleVoiceStreamResult(voiceStreamResultPack: VoiceStreamResultPack) {
        if (timeoutDialog != null && timeoutDialog!!.isShowing) {
            timeoutDialog?.dismiss()
        }
        val result = voiceStreamResultPack.result
        // Results that arrive while an upload is in flight are dropped.
        if (!acceptingResult) return
        val jumpToNext: () -> Unit = {
            val nextButton = this@ListeningPlanChapterFollowActivity.findViewById<RelativeLayout?>(R.id.next_button)
            nextButton?.postDelayed({
                this@ListeningPlanChapterFollowActivity.findViewById<RelativeLayout>(R.id.next_button)
                    .performClick()
            }, 1000)
        }
        // Reached only after a failed upload has re-enabled results. It retries the upload with
        // the results gathered so far, without adding this one.
        if (answerFinished) {
            sendAnswer(
                num = 0,
                answerList = ArrayList(),
                answerFix = gson.toJson(results),
                successCallback = jumpToNext
            )
            return
        }
        results.add(voiceStreamResultPack)
        showResetLayout(true)
        showRecordLayout(false)
        showReplayLayout(true, true)
        // A missing result or score counts as 0.
        val f = result?.overall ?: "0"
        if (f.toFloat() < 75) {
            errorCount++
            playFeedbackSound(false)
            var sendedAnswer = false
            if (errorCount > 1) {
                answerFinished = true
                findViewById<RelativeLayout?>(R.id.record_layout)?.makeInvisible()
                findViewById<RelativeLayout?>(R.id.replay_layout)?.makeInvisible()
                sendAnswer(
                    num = 0,
                    answerList = ArrayList(),
                    answerFix = gson.toJson(results),
                    successCallback = jumpToNext
                )
                sendedAnswer = true
            } else {
                showToastWithDefaults("很抱歉，你的发音不是很标准，请再次跟读")
            }
            if (!sendedAnswer) {
                findViewById<RelativeLayout>(R.id.record_layout).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.replay_layout).visibility = View.VISIBLE
            }
            showResultText(voiceStreamResultPack)
            updateSentenceIndex()
            // The replay button plays the server's audio for this attempt, preferring the URL
            // inside result over the one on the pack.
            setReplayAudio(
                voiceStreamResultPack.result?.audioUrl ?: voiceStreamResultPack.audioUrl,
                voiceStreamResultPack.result?.audioTime
            )
            showNavButtons()
            toggleNavButtons(true)
            return
        }
        answerFinished = true
        playFeedbackSound(true)
        findViewById<RelativeLayout?>(R.id.record_layout)?.makeInvisible()
        findViewById<RelativeLayout?>(R.id.replay_layout)?.makeInvisible()
        sendAnswer(
            num = 0,
            answerList = ArrayList(),
            answerFix = gson.toJson(results),
            successCallback = jumpToNext
        )
    }

    /**
     * Colors the sentence words and shows the stars. The overall score falls back to 0 when it is
     * missing or not a number.
     */
    fun showResultText(voiceStreamResultPack: VoiceStreamResultPack) {
        val overall = voiceStreamResultPack.result?.overall?.toFloatOrNull() ?: 0f
        val html = buildResultHtml(voiceStreamResultPack)
        if (html != null) {
            findViewById<TextView>(R.id.text_word).text = Html.fromHtml(html)
        }
        showScore(overall, false)
    }

    // Colors each word of the sentence by the word indexes (1-based) in the result
    fun buildResultHtml(voiceStreamResultPack: VoiceStreamResultPack): String? {
        val badWordIndex = voiceStreamResultPack.result?.badWordIndex
        val missingWordIndex = voiceStreamResultPack.result?.missingWordIndex
        val goodWordIndex = voiceStreamResultPack.result?.goodWordIndex
        val buffer = StringBuffer()
        // Splits on single spaces and drops trailing empty entries. Returns null if the sentence
        // has no English text.
        val words = currentSentence().english
            ?.split(Regex(" "))
            ?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray()
            ?: return null
        for (i in words.indices) {
            val position = (i + 1).toString()
            val html = if (badWordIndex != null && badWordIndex.contains(position)) {
                "<font color = '#e62817'> " + words[i] + "</font>"
            } else if (missingWordIndex != null && missingWordIndex.contains(position)) {
                "<font color = '#e62817'> " + words[i] + "</font>"
            } else if (goodWordIndex != null && goodWordIndex.contains(position)) {
                "<font color = '#00b37b'> " + words[i] + "</font>"
            } else {
                "<font color = '#000000'> " + words[i] + "</font>"
            }
            buffer.append(html)
        }
        return buffer.toString()
    }

    /**
     * Binds the play button to replay the recorded attempt. It replaces the shared player's
     * completion, error and prepared listeners with replay ones, which stay in place until
     * loadAudio restores the activity's own. A tap while replaying stops the replay, and taps are
     * ignored once the sentence is finished.
     */
    fun setReplayAudio(url: String?, duration: String?) {
        findViewById<ImageView?>(R.id.play_button)?.setOnClickListener { v ->
            when (v.id) {
                R.id.play_button -> {
                    if (answerFinished) {
                        return@setOnClickListener
                    }
                    val wasPlaying = playingAudio
                    stopPlayback()
                    stopSpeakingAnimation()
                    if (wasPlaying) {
                        resetPlayer()
                        findViewById<ImageView?>(R.id.play_button)?.setImageResource(
                            R.mipmap.listen_follow_list_play_1
                        )
                    } else {
                        if (url.isNullOrBlank()) {
                            return@setOnClickListener
                        }
                        playingAudio = true
                        requestAudioFocus()
                        try {
                            mediaPlayer.reset()
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                        if (url.isEmptyText()) {
                            return@setOnClickListener
                        }
                        mediaPlayer.setDataSource(url)
                        mediaPlayer.setOnCompletionListener {
                            playingAudio = false
                            findViewById<ImageView?>(R.id.play_button)?.setImageResource(
                                R.mipmap.listen_follow_list_play_1
                            )
                        }
                        // Returning false makes MediaPlayer also call the completion listener,
                        // which resets the icon.
                        mediaPlayer.setOnErrorListener { _, _, _ ->
                            playingAudio = false
                            false
                        }
                        findViewById<ImageView>(R.id.play_button).setImageResource(
                            R.mipmap.listen_follow_list_play_2
                        )
                        mediaPlayer.setOnPreparedListener { mp -> mp.start() }
                        try {
                            mediaPlayer.prepareAsync()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            playingAudio = false
                            findViewById<ImageView?>(R.id.play_button)?.setImageResource(
                                R.mipmap.listen_follow_list_play_1
                            )
                        }
                    }
                }

            }
        }
        findViewById<ImageView?>(R.id.play_button)?.setImageResource(R.mipmap.listen_follow_list_play_1)
    }

    val mediaPlayer: MediaPlayer = MediaPlayer()

    var audioUrl: String = ""

    val gson = Gson()

    /**
     * Returns "1" when the current sentence is the last in the full list, such as index 4 of five,
     * and "0" otherwise.
     */
    fun getHasFinished(): String? {
        return (currentIndex >= sentences.size - 1).then("1").orElse("0")
    }

    /**
     * Locks out further results, records the answer time once per sentence and uploads the answer.
     * On success it opens the end screen if the server reports the set finished. Otherwise it runs
     * successCallback, or advanceIfNotLast when no callback is given; invoke returns a non-null
     * Unit, so the elvis branch never runs after a callback. On failure results are accepted
     * again, so the next result triggers a retry.
     */
    fun sendAnswer(
        num: Int, answerList: ArrayList<List<String>>,
        answerFix: String? = null, quesGroupAnswerInfo: String? = null,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null
    ) {
        acceptingResult = false
        answerFinished = true
        if (answerStartTime == 0L) {
            answerStartTime = System.currentTimeMillis()
        }
        sendRequestFull(
            service = ListenPlanService::class.java,
            requestFunc = {
                it.uploadPracQuesItemAnswerV13(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("cardId", cardId.toString())
                        .addFormDataPart(
                            "hasFinished", getHasFinished() ?: "1"
                        )
                        .addFormDataPart("quesType", (type ?: 2).plus(1).toString())
                        .addFormDataPart("quesId", currentSentence().quesId.toString())
                        .addFormDataPart("answer", gson.toJson(answerList))
                        .addFormDataPart("errorCount", num.toString())
                        .addFormDataPart("answerFix", answerFix ?: "")
                        .addFormDataPart(
                            "useTime",
                            (answerStartTime - sentenceStartTime).toString()
                        )
                        .addFormDataPart("quesGroupAnswerInfo", quesGroupAnswerInfo ?: "[]")
                        .build()
                )
            },
            onSuccess = {
                acceptingResult = false
                pauseDialog?.dismiss()
                LoadingDialogHelper.hide()
                if (it.isQuesSetHasFinished != 0) {
                    // When the set is finished, the server response, type and cardId are passed to
                    // the end screen.
                    startActivity(
                        Intent(this, ListenPlanLearnEndActivity::class.java)
                            .putExtra("bean", it)
                            .putExtra("type", type)
                            .putExtra("cardId", cardId)
                    )
                } else {
                    successCallback?.invoke()
                        ?: this@ListeningPlanChapterFollowActivity.advanceIfNotLast()
                }
            },
            onError = { throwable ->
                acceptingResult = true
                failCallback?.invoke()
                LoadingDialogHelper.hide()
                handleRequestError(this) {
                    showToastWithDefaults(throwable.message ?: "")
                }
            }
        )
    }

    /**
     * Advances through the next button's click handler, which applies its own bounds check.
     */
    fun advanceIfNotLast() {
        if (currentIndex < sentences.size) {
            findViewById<RelativeLayout>(R.id.next_button).performClick()
        }
    }

    var currentIndex = 0


    /**
     * Does nothing if the dialog is already showing. Otherwise it pauses the player while the
     * dialog is open and resumes it only if it was playing before. The negative button finishes
     * the activity, and the positive one dismisses the dialog.
     */
    fun showPauseDialog() {
        if (pauseDialog != null && pauseDialog!!.isShowing) {
            return
        }
        var mediaPlayerPaused = false
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            mediaPlayerPaused = true
        }
        pauseDialog = HomeBottomDialog(
            this,
            R.layout.layout_pause_dialog5,
            window.windowManager.defaultDisplay.width
        ) {
            this@ListeningPlanChapterFollowActivity.pauseDialog?.findViewById<TextView>(R.id.negative_tv)?.text =
                "保存并退出"
            this@ListeningPlanChapterFollowActivity.pauseDialog?.findViewById<TextView>(R.id.positive_tv)?.text =
                "继续学习"
            this@ListeningPlanChapterFollowActivity.pauseDialog?.findViewById<TextView>(R.id.negative_tv)
                ?.setOnClickListener {
                    finish()
                }
            this@ListeningPlanChapterFollowActivity.pauseDialog?.findViewById<TextView>(R.id.positive_tv)
                ?.setOnClickListener {
                    this@ListeningPlanChapterFollowActivity.pauseDialog?.dismiss()
                    if (mediaPlayerPaused) {
                        mediaPlayerPaused = false
                        mediaPlayer.start()
                    }
                }
            this@ListeningPlanChapterFollowActivity.pauseDialog?.setCancelable(true)
            this@ListeningPlanChapterFollowActivity.pauseDialog?.setCanceledOnTouchOutside(true)
        }
        try {
            pauseDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back does not close the screen directly; it opens the pause dialog.
     */
    override fun onBackPressed() {
        showPauseDialog()
    }

    /**
     * When a sentence clip finishes, the player is reset and focus is released.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    fun resetPlayer() {
        try {
            mediaPlayer.reset()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        playingAudio = false
    }

    /**
     * Stops current playback, then loads a sentence clip with the activity's own listeners,
     * replacing any replay listeners set by setReplayAudio. A null or blank URL loads nothing. The
     * speaker animation starts before preparation.
     */
    fun loadAudio(url: String?) {
        if (mediaPlayer.isPlaying) {
            stopPlayback()
        }
        url ?: return
        if (url.isBlank()) return
        playSpeakingAnimation()
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        prepareAudio(url)
    }

    /**
     * Preparation is asynchronous, and onPrepared seeks and starts. Only IOException is caught.
     */
    fun prepareAudio(url: String) {
        try {
            requestAudioFocus()
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Plays a bundled success or fail sound synchronously on the shared player, replacing whatever
     * was loaded. The asset descriptor is closed in every case.
     */
    fun playFeedbackSound(success: Boolean) {
        val manager = resources?.assets
        val descriptor = manager!!.openFd(if (success) "void_mic_success.mp3" else "void_mic_fail.mp3")
        stopPlayback()
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            descriptor.close()
        }
    }

    fun playSpeakingAnimation() {
        findViewById<LottieAnimationView?>(R.id.lottie_animation)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        findViewById<LottieAnimationView?>(R.id.lottie_animation)?.setRepeatCount(LottieDrawable.INFINITE)
        findViewById<LottieAnimationView?>(R.id.lottie_animation)?.playAnimation()
    }

    fun stopSpeakingAnimation() {
        findViewById<LottieAnimationView?>(R.id.lottie_animation)?.cancelAnimation()
        findViewById<LottieAnimationView?>(R.id.lottie_animation)?.setImageResource(R.mipmap.voice_black_icon)
    }

    /**
     * Stops a recording without sending it, drops the voice connection (onResume reconnects) and
     * stops playback.
     */
    override fun onStop() {
        super.onStop()
        if (recording) {
            stopRecording(false)
        }
        voiceStreamConnection.cancel(true)
        stopPlayback()
    }

    /**
     * Stop followed by reset returns the player to idle, so it can take a new data source. It also
     * ends the speaker animation and releases focus.
     */
    fun stopPlayback() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        stopSpeakingAnimation()
        abandonAudioFocus()
        playingAudio = false
    }

    /**
     * The player is released only here, after it is stopped, because it is created once with the
     * activity and reused for every sound.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (voiceConDialog.isShowing) {
            voiceConDialog.dismiss()
        }
        stopPlayback()
        try {
            mediaPlayer.release()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        //断开音频连接;
        voiceStreamConnection.cancel(true)
    }

    /**
     * In answer-only mode this returns the first answer sentence at or after currentIndex, falling
     * back to currentIndex; otherwise it returns the sentence at currentIndex. The list must not
     * be empty.
     */
    fun currentSentence(): ListeningPracticeQuestionSentencesInfoBean {
        return if (!showAnswerSentence) sentences[currentIndex] else sentences[sentences.findFirstIndexFrom(currentIndex) {
            it.isAnswerSent == true
        }.indexOr(currentIndex)]
    }

    fun buildRecordTag() {
        mid + System.currentTimeMillis()
    }

    fun toggleNavButtons(enabled: Boolean) {
        if (enabled) {
            showNavButtons()
        } else {
            findViewById<RelativeLayout?>(R.id.prev_button)?.makeInvisible()
            findViewById<RelativeLayout?>(R.id.next_button)?.makeInvisible()
        }
    }

}
