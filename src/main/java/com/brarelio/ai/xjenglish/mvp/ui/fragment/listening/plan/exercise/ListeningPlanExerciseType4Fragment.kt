/*
 * Runs one speaking exercise. It shows the question stem or plays its audio according to
 * questionInfo.type, records the learner while streaming the audio over VoiceStreamConnection, and
 * turns the returned score into stars and a submission. onViewCreated sets up the layout, opens
 * the connection and wires the clicks: mic_button_json leads to startRecording, and any of
 * voicLine, the 30-second timer, onStop or a connection drop leads to stopRecording. Results
 * arrive in the inner VoiceStreamCallback, which shares connected, recording, errorCount, sending
 * and resultPacks with the fragment. An overall of 75 or more, or a second result below 75, sends
 * every collected pack through sendAnswer and advances one second later.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.PronRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.model.entity.WordRequest
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Response
import lanredex.AudioChunk
import lanredex.PullTransport
import lanredex.Recorder

class ListeningPlanExerciseType4Fragment : ListeningPlanExerciseBaseFragment() {

    /**
     * File the recorder writes to. It is set in onViewCreated under the cache directory, and
     * startRecording creates its parent directory when that is missing.
     */
    lateinit var micPath: String
    private var recorder: Recorder? = null  // initialized lazily
    /**
     * True from recordBegin until stopRecording or onError. The timer, onStop, onClosed and
     * play_iv check it to decide whether a session must be ended.
     */
    var recording = false
    private var audioUrl: String? = null
    /**
     * Thirty-second limit for the current recording. stopRecording and onError dispose it so that
     * the timer does not stop an ended session a second time.
     */
    var countdownDisposable: Disposable? = null

    /**
     * Created in onViewCreated, so it must not be used before the view exists; onDestroyView
     * cancels it.
     */
    lateinit var voiceStreamConnection: VoiceStreamConnection
    /**
     * Set only by the callbacks: true in onConnected, false in onFailure and onClosed. While it is
     * false, startRecording shows the waiting dialog instead of recording.
     */
    var connected = false
    /**
     * Created on the first recording attempt made without a connection, and cancelled once
     * onConnected fires.
     */
    var voiceConDialog: VoiceConDialog? = null
    /**
     * Shown by onFailure. Its buttons either finish the activity or reconnect to the same server
     * address.
     */
    var voiceConnFailDialog: VoiceConnFailDialog? = null

    /**
     * Number of results below 75 for this question. A value of one offers the replay panel, and
     * two or more forces submission. stopRecording and onConnected also restore the replay panel,
     * not the plain record layout, for any value above zero.
     */
    var errorCount = 0

    // 1: question audio (play_iv), otherwise the recorded answer (play_button)
    var playMode = 1
    /**
     * Second player, used only for the result sound effects and kept apart from the inherited
     * mediaPlayer that plays question and answer audio; released in onDestroy.
     */
    private val mediaPlayer2 = MediaPlayer()
    // while set, play_iv ignores clicks for type 19
    var replayEnabled = true

    /**
     * Every scoring pack received before sending starts, in arrival order. The whole list is
     * serialized with gson as the answer payload, so a pass on the first try submits one pack and
     * a pass after one failure submits two.
     */
    val resultPacks = ArrayList<Any>()

    /** Websocket address of the scoring server. */
    private fun buildServerUrl(): String {
        // Both the first connect and the reconnect from the failure dialog use this address.
        return "wss://eval.scoring.example:3005"
    }

    private fun startRecording(path: String, content: String) {
        // Stops any question or answer audio before a recording begins.
        resetMediaPlayer()
        // Without a live connection nothing is recorded. The waiting dialog is dismissed and shown
        // again, so a repeated tap re-shows the same instance rather than creating another.
        if (!connected) {
            if (voiceConDialog == null) voiceConDialog = VoiceConDialog(requireContext())
            voiceConDialog?.dismiss()
            voiceConDialog?.show()
        } else {
            val dstFile = File(path)
            if (!dstFile.parentFile.exists()) {
                dstFile.parentFile.mkdirs()
            }
            // clear score stars from any previous recording
            rootView.findViewById<LinearLayout>(R.id.score_star_layout).removeAllViews()

            // An existing recorder is reused, but stopRecording clears it, so each new session
            // normally builds a fresh one bound to the stream connection and to path.
            recorder ?: run {
                recorder = RecorderBuilder()
                        .useStreamOnlyWrite(voiceStreamConnection)
                        .setPullListener(object : PullTransport.OnAudioChunkPulledListener {
                            override fun onAudioChunkPulled(audioChunk: AudioChunk) {
                                // Amplitude drives the wave view. A percent above 0.4 is cubed,
                                // and anything else is held at 0.4 cubed. For example, 0.5 gives
                                // 0.125, while 0.3 or a negative value gives 0.064.
                                val percent = audioChunk.maxAmplitude() / 90 - 0.13
                                rootView.findViewById<VolumeView>(R.id.voicLine)?.let {
                                    if (percent > 0.4) {
                                        rootView.findViewById<VolumeView>(R.id.voicLine).setAmplitude(percent * percent * percent)
                                    } else {
                                        rootView.findViewById<VolumeView>(R.id.voicLine).setAmplitude(0.4 * 0.4 * 0.4)
                                    }
                                }
                            }
                        }).buildRecorder(path)
            }
            // The mode string and the request class use the same type groups. Types 4 and 7 use
            // smartPlan.word with a WordRequest, and 5, 6 and 8 use smartPlan.sent with a
            // FollowRequest. Every other type, including 18 to 21, uses smartPlan.pred with a
            // PronRequest.
            val mode = when {
                (questionInfo?.type in arrayOf(4, 7)) -> "smartPlan.word"
                (questionInfo?.type in arrayOf(5, 6, 8)) -> "smartPlan.sent"
                else -> "smartPlan.pred"
            }
            // All three requests get the same precision and rank; only the class that carries the
            // stem differs.
            val request = when {
                (questionInfo?.type in arrayOf(4, 7)) -> WordRequest(content).apply {
                    precision = 1f
                    rank = 100
                }
                (questionInfo?.type in arrayOf(5, 6, 8)) -> FollowRequest(content).apply {
                    precision = 1f
                    rank = 100
                }
                else -> PronRequest(content).apply {
                    precision = 1f
                    rank = 100
                }
            }
            // recordBegin is sent before the recorder starts, mirroring stopRecording, which ends
            // or cancels the stream only after the recorder has stopped.
            voiceStreamConnection.recordBegin(mode, request)
            recording = true
            recorder?.startRecording()

            // Swaps the mic button for the animated wave, which also acts as the stop button, and
            // hides the replay panel.
            rootView.findViewById<RelativeLayout>(R.id.record_layout).visibility = View.VISIBLE
            rootView.findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
            rootView.findViewById<VolumeView>(R.id.voicLine).visibility = View.VISIBLE
            rootView.findViewById<VolumeView>(R.id.voicLine).startAnimation()
            rootView.findViewById<RelativeLayout>(R.id.replay_layout).visibility = View.INVISIBLE
            rootView.findViewById<TextView>(R.id.recorder_text_hint).text = "点击波纹结束录音"

            // record for at most 30s
            countdownDisposable = Flowable.timer(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSubscriber<Long>() {
                        override fun onNext(aLong: Long?) {}
                        override fun onError(t: Throwable) {}
                        // If the learner has already stopped, recording is false and the timer
                        // does nothing. Otherwise the audio is submitted, just as with a tap on
                        // the wave.
                        override fun onComplete() {
                            if (recording) {
                                stopRecording(true)
                            }
                        }
                    })
        }
    }

    /**
     * With stream true the server session is ended so the audio gets scored; with false it is
     * cancelled and no result is expected. The server call runs only while a recorder exists, so a
     * second call after a session has ended only resets the views. The final layout depends on
     * errorCount: above zero the replay panel returns, otherwise the record layout with its
     * default hint.
     */
    private fun stopRecording(stream: Boolean) {
        // Disposing first keeps the timer from calling back into this method after a manual stop.
        countdownDisposable?.dispose()
        rootView.findViewById<VolumeView>(R.id.voicLine).stopAnimation()
        recorder?.let {
            if (recording) {
                recorder?.pauseRecording()
                recorder?.stopRecording()
                recorder = null
            }
            if (stream) {
                voiceStreamConnection.stopRecord()
            } else {
                voiceStreamConnection.cancelRecord()
            }
            recorder = null
        }
        recording = false
        // Only show the replay panel if error count > 0 (previous failures)
        // Otherwise reset back to the normal recording hint
        if (errorCount > 0) {
            rootView.findViewById<RelativeLayout>(R.id.record_layout)?.visibility = View.INVISIBLE
            rootView.findViewById<LottieAnimationView>(R.id.mic_button_json)?.visibility = View.VISIBLE
            rootView.findViewById<VolumeView>(R.id.voicLine)?.visibility = View.INVISIBLE
            rootView.findViewById<VolumeView>(R.id.voicLine)?.stopAnimation()
            rootView.findViewById<RelativeLayout>(R.id.replay_layout)?.visibility = View.VISIBLE
        } else {
            rootView.findViewById<RelativeLayout>(R.id.record_layout)?.visibility = View.VISIBLE
            rootView.findViewById<LottieAnimationView>(R.id.mic_button_json)?.visibility = View.VISIBLE
            rootView.findViewById<VolumeView>(R.id.voicLine)?.visibility = View.INVISIBLE
            rootView.findViewById<VolumeView>(R.id.voicLine)?.stopAnimation()
            rootView.findViewById<TextView>(R.id.recorder_text_hint)?.text = "点击跟读"
            rootView.findViewById<RelativeLayout>(R.id.replay_layout)?.visibility = View.INVISIBLE
        }
    }

    /**
     * In playMode 1, play_iv loops its Lottie animation; in any other mode, play_button shows the
     * stop image while the learner's recording plays.
     */
    fun updatePlayIcon() {
        if (playMode == 1) {
            rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
            rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.repeatCount = LottieDrawable.INFINITE
            rootView.findViewById<LottieAnimationView>(R.id.play_iv).playAnimation()
        } else {
            rootView.findViewById<ImageView>(R.id.play_button).setImageResource(R.mipmap.ielts_practise_stop)
        }
    }

    /**
     * Resets both controls together, whichever mode is active, so a later play in either mode
     * starts from the idle look.
     */
    fun resetPlayIcon() {
        rootView.findViewById<LottieAnimationView>(R.id.play_iv).cancelAnimation()
        rootView.findViewById<LottieAnimationView>(R.id.play_iv)
                .setImageResource(R.drawable.selector_speaking_training_test_speaker_with_disabled)

        rootView.findViewById<ImageView>(R.id.play_button).setImageResource(R.mipmap.ielts_practise_play)
    }

    /**
     * Despite its name, planTitle is used as the media source. Blank input is ignored; otherwise
     * mediaPlayer is reset and prepared asynchronously, and playback starts in the prepared
     * listener. Both the question audio and the learner's recording play through here, told apart
     * only by playMode.
     */
    override fun onPlanTitleSet(planTitle: String?) {
        if (planTitle.isNullOrBlank()) return

        //mediaPlayer 初始化
        try {
            // Any failure of reset is logged, and the new source is still set.
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mediaPlayer.run {
                setDataSource(planTitle)
                setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer?) {
                        // The UI changes and start run on the activity's UI thread. audioPrepared
                        // stays true until completion or error, and play_iv uses it to treat a
                        // second tap as stop.
                        CommonUtils.runOnUi(activity) {
                            audioPrepared = true

                            replayEnabled = true

                            // For type 19, play_iv is disabled while the question audio plays.
                            if (questionInfo?.type == 19) {
                                rootView.findViewById<LottieAnimationView>(R.id.play_iv).isEnabled = false
                            }

                            mediaPlayer.start()
                            updatePlayIcon()
                        }
                    }
                })
                setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mp: MediaPlayer?) {
                        audioPrepared = false
                        resetPlayIcon()

                        // The early return skips the rest when questionInfo or its type is null.
                        // For type 19, the record layout appears only after the audio has
                        // finished, unless the replay panel is showing.
                        if (questionInfo?.type ?: return == 19) {
                            if(rootView.findViewById<RelativeLayout>(R.id.replay_layout).visibility != View.VISIBLE) {
                                rootView.findViewById<RelativeLayout>(R.id.record_layout)?.let {
                                    CommonUtils.show(it)
                                }
                            }
                        }
                    }
                })
                // On a playback error, type 19 clears replayEnabled so that play_iv's click
                // handler accepts taps for a retry, and it shows the record layout as completion
                // would. Returning true marks the error as handled, so the completion listener is
                // not called for it.
                setOnErrorListener { _, _, _ ->
                    audioPrepared = false

                    if (questionInfo?.type == 19) {
                        replayEnabled = false
                        if(rootView.findViewById<RelativeLayout>(R.id.replay_layout).visibility != View.VISIBLE) {
                            rootView.findViewById<RelativeLayout>(R.id.record_layout)?.let {
                                CommonUtils.show(it)
                            }
                        }
                    }
                    true
                }
                // Any exception while setting the source, the listeners or preparation is caught
                // below and leaves the icons idle.
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetPlayIcon()
        }
    }

    // usage: 成绩结果音效播放
    override fun playResultSound(success: Boolean) {
        // The asset is opened before the players are reset, and the descriptor is closed in
        // finally whether or not playback starts. Only IOException is caught.
        val assetFd = context?.resources?.assets!!.openFd(if (success) "void_mic_success.mp3" else "void_mic_fail.mp3")
        // Stops question or answer audio and also resets mediaPlayer2, so a sound still playing is
        // cut off before the new one starts.
        resetMediaPlayer()
        try {
            mediaPlayer2.run {
                reset()
                setDataSource(assetFd!!.fileDescriptor, assetFd.startOffset, assetFd.length)
                // Preparation is synchronous, so it blocks the calling thread until the player is
                // ready; onSuccess calls this on the UI thread.
                prepare()
                start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            assetFd.close()
        }
    }

    override fun onFirstVisible() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listening_plan_exercise_type4, container, false)
    }

    /*
    创建及销毁流程
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the voice stream together with the view whose widgets the callbacks update.
        voiceStreamConnection.cancel(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released only here, because between sounds mediaPlayer2 is reset and reused, not
        // rebuilt.
        mediaPlayer2.release()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen cancels an open recording rather than submitting it, and all playback
        // stops.
        if (recording) {
            stopRecording(false)
        }
        resetMediaPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both text views get the stem; the type switch below picks which one, if either, is
        // visible.
        rootView.findViewById<TextView>(R.id.text_word).text = questionInfo?.stem
        rootView.findViewById<TextView>(R.id.text_sentence).text = questionInfo?.stem

        // Types not listed keep the layout's default visibility. Types 5 and 6 also highlight the
        // stem using the joined mark and examSite values. Type 19 starts with the record layout
        // hidden until the question audio ends or fails.
        when (questionInfo?.type) {
            4 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.show(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.hide(it)
                }
            }
            5 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.show(it)
                }
                highlightText(questionInfo?.stem, CommonUtils.joinMarks(questionInfo?.mark, questionInfo?.examSite))
            }
            6 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.show(it)
                }
                rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.let {
                    CommonUtils.hide(it)
                }
                highlightText(questionInfo?.stem, CommonUtils.joinMarks(questionInfo?.mark, questionInfo?.examSite))
            }
            7 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.hide(it)
                }
            }
            8 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.hide(it)
                }
            }
            18 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.let {
                    CommonUtils.show(it)
                }
            }
            19 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.let {
                    CommonUtils.show(it)
                }
                rootView.findViewById<RelativeLayout>(R.id.record_layout)?.let {
                    CommonUtils.hideLayout(it)
                }
            }
            20 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.show(it)
                }
                rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.let {
                    CommonUtils.show(it)
                }
            }
            21 -> {
                rootView.findViewById<TextView>(R.id.text_word)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<TextView>(R.id.text_sentence)?.let {
                    CommonUtils.show(it)
                }
                rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.let {
                    CommonUtils.hide(it)
                }
                rootView.findViewById<LottieAnimationView>(R.id.play_iv)?.isEnabled = false
            }
        }


        audioUrl = questionInfo?.audioUrl

        //语音评估
        micPath = context!!.cacheDir.absolutePath + File.separatorChar + "listening/plan/exercise"
        // The failure dialog is created up front so that onFailure can show it at any time.
        voiceConnFailDialog = VoiceConnFailDialog(requireContext())
        // initialize VoiceStreamConnection
        voiceStreamConnection = VoiceStreamConnection(getString2(requireContext(), "token", null))
        // Connecting starts as soon as the view exists. connected becomes true only in
        // onConnected, and until then a mic tap just shows the waiting dialog.
        voiceStreamConnection.connect(VoiceStreamCallback(), buildServerUrl())
        // failure dialog: quit or reconnect
        voiceConnFailDialog?.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            // Declining the reconnect closes the whole activity.
            override fun onNegativeClick() {
                voiceConnFailDialog?.let {
                    if (it.isShowing) {
                        it.cancel()
                        activity?.finish()
                    }
                }
            }

            // Retrying reuses the same connection object and the address from buildServerUrl.
            override fun onPositiveClick() {
                voiceConnFailDialog?.let {
                    if (it.isShowing) {
                        it.cancel()
                        voiceStreamConnection.reconnect(buildServerUrl())
                    }
                }
            }
        })

        // Recording starts only when microphone and storage permissions are both already granted.
        // Otherwise they are requested, and this tap does not start recording even if the user
        // grants them.
        rootView.findViewById<LottieAnimationView>(R.id.mic_button_json).setOnClickListener {
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                resetMediaPlayer()
                val path = requireContext().cacheDir.absolutePath + File.separatorChar + PathConfig.courseMicAudioDir + "ieltswordcard/"
                val dir = File(path)
                if (!dir.exists() || !dir.isDirectory) {
                    dir.mkdirs()
                }
                // The stem is asserted non-null and becomes the content the server scores against.
                startRecording(micPath, questionInfo?.stem!!)
            } else {
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    val settingsHelper = PermissionSettingsHelper(context)
                    val permissionDialog: RequestPermissionDialog = RequestPermissionDialog(requireContext())

                    override fun onRequestPermissionSuccess() {}

                    override fun onRequestPermissionFailure(permissions: MutableList<String>) {}

                    // When the user has chosen never to be asked again, the dialog covers the
                    // first of microphone or storage found in the denied list and offers the
                    // settings screen.
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                        permissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() {
                                if (permissionDialog.isShowing)
                                    permissionDialog.dismiss()
                            }

                            override fun OnSetting() {
                                if (permissionDialog.isShowing)
                                    permissionDialog.dismiss()
                                settingsHelper.openSettings()
                            }

                        })

                        // The loop stops at the first match, so only one dialog is shown even when
                        // both permissions are denied.
                        for (per in permissions) {
                            if (per.equals(android.Manifest.permission.RECORD_AUDIO, true)) {
                                permissionDialog.setPermissionType(2)
                                permissionDialog.show()
                                break
                            } else if (per.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true)) {
                                permissionDialog.setPermissionType(3)
                                permissionDialog.show()
                                break
                            }
                        }
                    }
                }, RxPermissions(requireActivity()), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO)
            }
        }
        // stop the stream and submit it
        rootView.findViewById<VolumeView>(R.id.voicLine).setOnClickListener {
            // Tapping the wave while recording submits the audio for scoring.
            if (recording) {
                stopRecording(true)
            }
        }
        // Retrying from the replay panel records again against the same stem, and the new result
        // is added to resultPacks.
        rootView.findViewById<LinearLayout>(R.id.ielts_reset_layout).setOnClickListener {
            startRecording(micPath, questionInfo?.stem!!)
        }
        rootView.findViewById<LottieAnimationView>(R.id.play_iv).setOnClickListener {
            // Type 19: no replay while replayEnabled is set
            if (questionInfo?.type == 19 && replayEnabled) {
                return@setOnClickListener
            }
            // Any open recording is cancelled, not submitted, before the question plays.
            if (recording) {
                stopRecording(false)
            }
            // A tap while the audio is prepared stops it. Otherwise playback switches to question
            // mode and loads the question audio again.
            if (audioPrepared) {
                resetMediaPlayer()
            } else {
                playMode = 1
                onPlanTitleSet(questionInfo?.audioUrl)
            }
        }
        //初始化状态
        if (questionInfo?.type in arrayOf(18, 19, 20)) {
            // Types 18, 19 and 20 play the question audio as soon as the view is ready.
            playMode = 1
            updatePlayIcon()
            onPlanTitleSet(questionInfo?.audioUrl)
        }
    }

    /**
     * Extends the inherited reset to the effect player and both icons, so every stop path,
     * including startRecording and playResultSound, leaves both players and both controls idle.
     */
    override fun resetMediaPlayer() {
        super.resetMediaPlayer()

        try {
            mediaPlayer2.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        resetPlayIcon()
    }

    /** Handles connection state and scoring results of the voice stream. */
    inner class VoiceStreamCallback : VoiceStreamListener {
        /**
         * The message is shown as a toast, the timer is disposed and the record layout is
         * restored; errorCount is not changed.
         */
        override fun onError(msg: String) {
            this@ListeningPlanExerciseType4Fragment.activity?.let {
                CommonUtils.runOnUi(it) {
                    ArmsUtils.makeText(activity, msg)
                    countdownDisposable?.dispose()
                    recording = false
                    rootView.findViewById<VolumeView>(R.id.voicLine).visibility = View.INVISIBLE
                    rootView.findViewById<RelativeLayout>(R.id.record_layout).visibility = View.VISIBLE
                    rootView.findViewById<RelativeLayout>(R.id.replay_layout).visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Dismisses any waiting or failure dialog, then restores the same idle layout that
         * stopRecording uses for the current errorCount. The view changes are posted to
         * record_layout so they run on its UI thread.
         */
        override fun onConnected(msg: String) {
            connected = true
            Log.d("onConnect", msg)
            voiceConDialog?.let {
                if (it.isShowing) it.cancel()
            }
            voiceConnFailDialog?.let {
                if (it.isShowing) it.cancel()
            }
            rootView.findViewById<RelativeLayout>(R.id.record_layout)?.post {
                if (errorCount > 0) {
                    rootView.findViewById<RelativeLayout>(R.id.record_layout)?.visibility = View.INVISIBLE
                    rootView.findViewById<LottieAnimationView>(R.id.mic_button_json)?.visibility = View.VISIBLE
                    rootView.findViewById<VolumeView>(R.id.voicLine)?.visibility = View.INVISIBLE
                    rootView.findViewById<VolumeView>(R.id.voicLine)?.stopAnimation()
                    rootView.findViewById<RelativeLayout>(R.id.replay_layout)?.visibility = View.VISIBLE
                } else {
                    rootView.findViewById<RelativeLayout>(R.id.record_layout)?.visibility = View.VISIBLE
                    rootView.findViewById<LottieAnimationView>(R.id.mic_button_json)?.visibility = View.VISIBLE
                    rootView.findViewById<VolumeView>(R.id.voicLine)?.visibility = View.INVISIBLE
                    rootView.findViewById<VolumeView>(R.id.voicLine)?.stopAnimation()
                    rootView.findViewById<TextView>(R.id.recorder_text_hint)?.text = "点击跟读"
                    rootView.findViewById<RelativeLayout>(R.id.replay_layout)?.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Maps overall onto five stars. The value is divided by 20 and rounded by
         * CommonUtils.roundScore; that many filled stars are added, then 5 minus that many empty
         * ones. For overall 80 the input to roundScore is 4.0, and if it stays 4 the row shows
         * four filled stars and one empty star. A null result leaves the row untouched.
         */
        fun showScore(result: VoiceStreamResult?) {
            result ?: return
            val score = CommonUtils.roundScore((result.overall.toFloat()) / 20)
            Log.i("tag", "score======" + score + ".....".plus(result.overall.toFloat()))
            val messScore = (5.0f - score)

            // populate score star layout
            rootView.findViewById<LinearLayout>(R.id.score_star_layout)!!.removeAllViews()

            var imageView: ImageView
            var layoutParams: LinearLayout.LayoutParams

            // full stars
            var i = 0
            // Both loops compare an integer counter with a float, so each loop adds stars until
            // the counter reaches or passes the value.
            while (i < score) {
                imageView = ImageView(activity)
                imageView.setImageResource(R.mipmap.ico_ielts_word_card_star)
                layoutParams = LinearLayout.LayoutParams(ArmsUtils.dip2px(activity, 30f), ArmsUtils.dip2px(activity, 30f))
                layoutParams.setMargins(ArmsUtils.dip2px(activity, 3f), 0, ArmsUtils.dip2px(activity, 3f), 0)
                imageView.layoutParams = layoutParams
                rootView.findViewById<LinearLayout>(R.id.score_star_layout)!!.addView(imageView)
                i++
            }
            // empty stars
            i = 0
            while (i < messScore) {
                imageView = ImageView(activity)
                imageView.setImageResource(R.mipmap.ico_ielts_word_card_unstar)
                layoutParams = LinearLayout.LayoutParams(ArmsUtils.dip2px(activity, 30f), ArmsUtils.dip2px(activity, 30f))
                layoutParams.setMargins(ArmsUtils.dip2px(activity, 3f), 0, ArmsUtils.dip2px(activity, 3f), 0)
                imageView.layoutParams = layoutParams
                rootView.findViewById<LinearLayout>(R.id.score_star_layout)!!.addView(imageView)
                i++
            }
        }

        /**
         * Runs on the UI thread. While not answerable, results are dropped. Once sending is set, a
         * further result is neither stored nor scored: the packs already collected are sent again
         * and the screen advances. Otherwise the pack is stored, the stars are shown, and the
         * overall score decides between pass and retry.
         */
        override fun onSuccess(resultPack: VoiceStreamResultPack) {
            Log.d("onSuccess", resultPack.toString())
            this@ListeningPlanExerciseType4Fragment.activity?.let {
                CommonUtils.runOnUi(it) {
                    val result = resultPack.result

                    if (!answerable) {
                        // results are ignored while not answerable
                    } else if (sending) {
                        this@ListeningPlanExerciseType4Fragment.sendAnswer(0, arrayListOf(), gson.toJson(resultPacks), null, {
                            view?.findViewById<RelativeLayout>(R.id.layout_root)?.postDelayed({
                                advanceToNext()
                            }, 1000)
                        })
                    } else {
                        resultPacks.add(resultPack)
                        showScore(result)
                        // A missing result counts as 0, which is a failure.
                        val score: Float = result?.overall?.toFloat() ?: "0".toFloat()
                        // On a pass, sending blocks further attempts and the answer replay button,
                        // both panels are hidden and all packs are submitted. advanceToNext runs
                        // one second after sendAnswer's callback.
                        if (score >= 75) {
                            sending = true
                            playResultSound(true)

                            rootView.findViewById<RelativeLayout>(R.id.record_layout)?.let {
                                CommonUtils.hideLayout(it)
                            }
                            rootView.findViewById<RelativeLayout>(R.id.replay_layout)?.let {
                                CommonUtils.hideLayout(it)
                            }

                            sendAnswer(0, arrayListOf(), gson.toJson(resultPacks), null, {
                                view?.findViewById<RelativeLayout>(R.id.layout_root)?.postDelayed({
                                    advanceToNext()
                                }, 1000)
                            })
                        } else {
                            // On the first failure errorCount becomes 1, a toast asks for another
                            // attempt and the replay panel is shown. On the second it becomes 2,
                            // which is above 1, so the packs are submitted as on a pass, but with
                            // the failure sound.
                            errorCount++
                            playResultSound(false)

                            // second time below 75: submit anyway
                            if (errorCount > 1) {
                                sending = true
                                rootView.findViewById<RelativeLayout>(R.id.record_layout)?.let {
                                    CommonUtils.hideLayout(it)
                                }
                                rootView.findViewById<RelativeLayout>(R.id.replay_layout)?.let {
                                    CommonUtils.hideLayout(it)
                                }

                                sendAnswer(0, arrayListOf(), gson.toJson(resultPacks), null, {
                                    view?.findViewById<RelativeLayout>(R.id.layout_root)?.postDelayed({
                                        advanceToNext()
                                    }, 1000)
                                })
                            } else {
                                CommonUtils.showToast(context, "很抱歉，你的发音不是很标准，请再次跟读")
                            }

                            // Rebound on each failure so play_button plays the latest recording,
                            // taken from the result or else from the pack. It does nothing while
                            // sending or when no URL is present. playMode 2 makes the icon logic
                            // use play_button.
                            rootView.findViewById<ImageView>(R.id.play_button).setOnClickListener {
                                if (sending) {
                                    return@setOnClickListener
                                }
                                val audioUrl = result?.audioUrl ?: resultPack.audioUrl
                                if (audioUrl.isNullOrBlank()) {
                                    return@setOnClickListener
                                }
                                if (mediaPlayer.isPlaying) {
                                    resetMediaPlayer()
                                }
                                playMode = 2
                                onPlanTitleSet(audioUrl)
                            }

                            // after the first failure, show the replay panel
                            if (errorCount <= 1) {
                                // This happens only after the first failure; a later failure has
                                // already hidden both panels for submission.
                                rootView.findViewById<RelativeLayout>(R.id.record_layout).visibility = View.INVISIBLE
                                rootView.findViewById<RelativeLayout>(R.id.replay_layout).visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }

        override fun onPartial(msg: String) {
        }

        /**
         * Marks the connection as lost, cancels any recording and shows the failure dialog if it
         * is not already showing. Code -1 selects fail type 1, and any other code selects type 2.
         */
        override fun onFailure(code: Int, t: Throwable, response: Response?) {
            connected = false
            this@ListeningPlanExerciseType4Fragment.activity?.let {
                CommonUtils.runOnUi(it) {
                    stopRecording(false)
                    voiceConnFailDialog?.let {
                        if (!it.isShowing) {
                            it.setFailType(if (code == -1) 1 else 2)
                            it.show()
                        }
                    }
                }
            }
        }

        /**
         * A closed stream cancels an unfinished recording, and the layout then follows
         * stopRecording. Unlike onFailure, no dialog is shown.
         */
        override fun onClosed(code: Int, reason: String) {
            connected = false
            this@ListeningPlanExerciseType4Fragment.activity?.let {
                CommonUtils.runOnUi(it) {
                    if (recording) {
                        stopRecording(false)
                    }
                }
            }
        }
    }
}
