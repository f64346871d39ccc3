/*
 * Runs a follow-reading drill over one listening text. It loads the text's sentences and one audio
 * URL, plays each sentence as a slice of that audio, records the learner repeating it and shows a
 * word-colored score. dataList holds the sentences, and currentIndex with showAnswerSentence picks
 * the one that getCurrentSentence returns to every display, playback and scoring step. Sentence
 * playback runs through onPrepared, which seeks to the sentence's startTime, and progressRunnable,
 * which polls every 500 ms and stops at endTime. A take streams over voiceStreamConnection, which
 * onResume connects and onStop closes; finishRecording then waits up to 30 seconds under a
 * progress dialog until showVoiceResult ends the wait.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.firstIndexFrom
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.isActivityAlive
import com.brarelio.ai.xjenglish.app.utils.isBlankText
import com.brarelio.ai.xjenglish.app.utils.lastIndexFrom
import com.brarelio.ai.xjenglish.app.utils.orDefault
import com.brarelio.ai.xjenglish.app.utils.requestApi
import com.brarelio.ai.xjenglish.app.utils.reveal
import com.brarelio.ai.xjenglish.app.utils.roundScore
import com.brarelio.ai.xjenglish.app.utils.runIfAlive
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.visibilityIf
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.tencent.stat.StatConfig

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.MultipartBody

import lanredex.Recorder

/**
 * The activity is its own completion and prepared listener for sentence playback. setupPlayButton
 * installs lambdas in their place, and loadAudio puts these two back.
 */
class ListeningIntensiveFollowActivity : AppCompatActivity(), MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Starts a 30-second scored take of the current sentence. Audio goes to a file under the
     * external cache and, through useStreamFileWrite, to voiceStreamConnection. recordBegin then
     * tells the stream which English text is being read, so the sentence must not change until
     * finishRecording or resetRecording ends the take.
     */
    private fun beginRecording() {
        // canRecord gates all recording. While it is false, a tap only shows the connection
        // dialog, and only if it is not already showing, so dialogs do not stack.
        if (!canRecord) {
            if (!mVoiceConDialog.isShowing) {
                mVoiceConDialog.show()
            }
            return
        }
        // Sentence playback is stopped first so the speaker output is not captured and the shared
        // MediaPlayer is idle. This also drops audio focus, which is requested again just below.
        stopPlayback()

        recording = true
        // The answer-sentence switch is locked while recording, because toggling it would move
        // currentIndex under a take begun for another sentence.
        findViewById<Switch>(R.id.show_answer_sentence_switch)?.isEnabled = false
        showStopHint()

        generateSessionId()

        audioManager?.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        // Every take writes to the same wavdata path, so a new recording replaces the previous
        // file; only the directory is created here.
        val path = externalCacheDir.toString() + "/" + "listeningIntensiveFollowing" + "/" + "wavdata"
        val file = File(externalCacheDir.toString() + "/" + "listeningIntensiveFollowing" + "/")
        if (!file.exists()) {
            file.mkdirs()
        }
        recorder = RecorderBuilder().useStreamFileWrite(voiceStreamConnection).setChunkListener { audioChunk ->
            val amplitude = audioChunk.maxAmplitude() / 90 - 0.13
            // Each chunk drives the waveform. Values above 0.4 are cubed: a chunk whose
            // maxAmplitude() / 90 is 1 gives 0.87, drawn as 0.87³ ≈ 0.66. Quieter chunks all draw
            // the fixed floor 0.4³ = 0.064.
            if (amplitude > 0.4) {
                findViewById<VolumeView>(R.id.voiceLine).setAmplitude(amplitude * amplitude * amplitude)
            } else {
                findViewById<VolumeView>(R.id.voiceLine).setAmplitude(0.4 * 0.4 * 0.4)
            }
        }.buildRecorder(path)
        recorder?.startRecording()

        // The limit is shown at once as 30 and then refreshed on each tick. onTick divides the
        // remaining milliseconds by 1000 with integer division, so 29 400 ms shows 29.
        val countDownRecordTime = 30
        findViewById<TextView>(R.id.tv_count_down_record).text =
            getString(R.string.expire_time_second, countDownRecordTime)
        // Any earlier timer is cancelled so an old countdown cannot end this take.
        recordCountDownTimer?.cancel()
        recordCountDownTimer =
            object : CountDownTimer(countDownRecordTime * 1000L, 1000) {
                // When time runs out the take is submitted as a success. This happens only if it
                // is still running, since a tap may already have ended it.
                override fun onFinish() {
                    //录音到时
                    if (recording) {
                        finishRecording(true)
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView>(R.id.tv_count_down_record).text =
                        getString(
                            R.string.expire_time_second,
                            millisUntilFinished / 1000
                        )
                }
            }
        recordCountDownTimer!!.start()

        // The FollowRequest carries the current sentence's English text. buildHighlightedText
        // later splits this same text to color the returned word positions.
        voiceStreamConnection.recordBegin("ieltsword", FollowRequest(getCurrentSentence().english))
        // Navigation hides during the take. setNavVisible(true) in showVoiceResult, resetRecording
        // or the scoring timeout brings it back.
        setNavVisible(false)
        findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
        findViewById<VolumeView>(R.id.voiceLine).visibility = View.VISIBLE
        findViewById<VolumeView>(R.id.voiceLine).startAnimation()

    }

    /**
     * Gets the AudioManager on first use, then asks for gain focus. Only onPrepared calls this, so
     * until a sentence has first played, audioManager is null and every audioManager?. call
     * elsewhere does nothing.
     */
    private fun initAudioFocus(context: Context) {
        try {
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager?.requestAudioFocus(
                audioListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ends the current take; success true submits it for scoring, false discards it. On success, a
     * 30-second timer and a non-cancelable progress dialog wait for showVoiceResult, which
     * disposes the timer and dismisses the dialog. On failure the ready hint returns and nothing
     * waits.
     */
    internal fun finishRecording(success: Boolean) {
        recording = false
        findViewById<Switch>(R.id.show_answer_sentence_switch)?.isEnabled = true
        findViewById<VolumeView>(R.id.voiceLine).visibility = View.INVISIBLE
        // recorder is nulled after stopping, so the later recorder?.stopRecording() in this method
        // finds nothing to stop.
        if (recorder != null) {
            try {
                recorder!!.stopRecording()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (success) {
                voiceStreamConnection.stopRecord()
            } else {
                voiceStreamConnection.cancelRecord()
            }
            recorder = null
        }
        clearRecordingHint()
        if (!success){
            showRecordHint()
        } else {
            // If no result arrives within 30 seconds, the UI goes back to ready, the dialog
            // closes, navigation returns and the stream take is cancelled. The subscriber observes
            // on the main thread because it touches views.
            timeoutDisposable = Flowable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                        //评分超时
                        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
                        showReadyToRecord(true)
                        progressDialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                        }
                        setNavVisible(true)
                        voiceStreamConnection.cancelRecord()
                        println("=======评分超时========")
                    }

                    override fun onNext(t: Long?) {}
                    override fun onError(t: Throwable) {}
                })
        }

        // A tap that stops the take early leaves no countdown running past this point.
        recordCountDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_count_down_record).text = ""

        audioManager?.abandonAudioFocus(audioListener)
        recording = false
        try {
            recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A discarded take returns before the dialog, so only submitted takes block the screen.
        if (!success) {
            voiceStreamConnection.cancelRecord()
            return
        }
        voiceStreamConnection.stopRecord()
        // Any earlier dialog is dismissed before the field is replaced, so none is left open
        // without a reference.
        progressDialog?.dismiss()
        // Neither a touch outside nor back can cancel the dialog. It stays until showVoiceResult,
        // the timeout or resetRecording dismisses it.
        progressDialog = Dialog(this, R.style.ProcessDialogStyleWithoutDim).apply {
            setContentView(R.layout.layout_progress_dialog)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    /**
     * Redraws the page for currentIndex: the counter, the plain sentence text without a score, and
     * the start of the sentence slice through loadAudio. Navigation and the switch call it after
     * changing currentIndex.
     */
    fun showCurrentSentence() {
        updateSentenceIndex()
        findViewById<TextView>(R.id.text_word).text = getCurrentSentence().english
        resetScoreViews()
        loadAudio(audioPath)
    }

    /**
     * Clears the stars and label and puts back the uncolored text, undoing showResultText.
     */
    fun resetScoreViews() {
        findViewById<TextView>(R.id.score_tv)?.hide()
        findViewById<LinearLayout>(R.id.star_layout)?.hide()
        findViewById<LinearLayout>(R.id.star_layout)?.removeAllViews()
        findViewById<TextView>(R.id.text_word).text = getCurrentSentence().english
    }

    fun abandonAudioFocus() {
        if (audioManager != null) {
            audioManager?.abandonAudioFocus(audioListener)
        }
    }

    /**
     * Replaces the looping animation with the static speaker image.
     */
    fun stopSpeakerAnimation() {
        findViewById<LottieAnimationView>(R.id.lottie_animation)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lottie_animation)?.setImageResource(R.mipmap.speaking_training_test_speaker)
    }

    fun playSpeakerAnimation() {
        findViewById<LottieAnimationView>(R.id.lottie_animation)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        findViewById<LottieAnimationView>(R.id.lottie_animation)?.repeatCount = ValueAnimator.INFINITE
        findViewById<LottieAnimationView>(R.id.lottie_animation)?.playAnimation()
    }

    /**
     * Serves both sentence and recorded-clip playback. Stop followed by reset leaves the player
     * idle, so a data source must be set and prepared again before the next play.
     */
    fun stopPlayback() {
        mediaPlayer.stop()
        mediaPlayer.reset()
        stopSpeakerAnimation()
        abandonAudioFocus()
        playing = false
    }

    /**
     * Unlike stopPlayback, this keeps the animation and audio focus and tolerates a failing reset.
     */
    fun resetPlayer() {
        try {
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        playing = false
    }

    fun requestFocus() {
        audioManager?.requestAudioFocus(
            audioListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Draws one 30 dp star, with 3 dp side margins, per whole point of the rounded score, then
     * labels it. Below 2 is Bad, 2 to 4 is Good!, and 5 and up is Perfect!. A rounded 3 gives
     * three stars and Good!; 0 or less gives no stars and Bad. isFinished is not read.
     */
    fun showScore(score: Float, isFinished: Boolean) {

        findViewById<TextView>(R.id.score_tv)?.show()
        findViewById<TextView>(R.id.score_tv)?.let { it.setFont("poppins_medium") }
        findViewById<LinearLayout>(R.id.star_layout)?.show()
        // Old stars are removed first so repeated results do not stack.
        findViewById<LinearLayout>(R.id.star_layout).removeAllViews()
        val roundScore = score.roundScore()

        for (i in 1..roundScore.toInt()) {

            val imageView = ImageView(this)
            imageView.setImageResource(R.mipmap.ico_ielts_word_card_star)

            val lp = LinearLayout.LayoutParams(
                ArmsUtils.dip2px(this, 30f),
                ArmsUtils.dip2px(this, 30f)
            )
            lp.setMargins(ArmsUtils.dip2px(this, 3f), 0, ArmsUtils.dip2px(this, 3f), 0)

            imageView.layoutParams = lp
            findViewById<LinearLayout>(R.id.star_layout).addView(imageView)
        }
        findViewById<TextView>(R.id.score_tv)?.text = when (roundScore.toInt()) {
            in Int.MIN_VALUE until 2 -> "Bad"
            in 2 until 5 -> "Good!"
            in 5 until Int.MAX_VALUE -> "Perfect!"
            else -> ""
        }
    }

    /**
     * Ends the scoring wait begun in finishRecording. The timeout is disposed first so it cannot
     * later reset the screen over a shown result. Then the colored text and stars appear, the
     * record area gives way to the reset and replay controls, and the recorded clip's URL is wired
     * to the play button.
     */
    fun showVoiceResult(strPack: VoiceStreamResultPack) {
        timeoutDisposable?.dispose()
        progressDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        setResetLayoutVisible(true)
        showResultText(strPack)
        updateSentenceIndex()
        setupPlayButton(strPack.result?.audioUrl, strPack.result?.audioTime)
        setRecordLayoutVisible(false)
        setReplayVisible(true, true)
        updateNavigation()
        setNavVisible(true)
    }

    /**
     * Makes the play button toggle the learner's recorded clip at url; time is not read. The
     * playing flag marks only this clip, so one branch stops a running clip and the other prepares
     * and starts a new one.
     */
    fun setupPlayButton(url: String?, time: String?) {
        findViewById<ImageView>(R.id.play_button)?.setOnClickListener {
            // The flag is read before stopPlayback clears it, which is how the tap knows whether
            // to stop or start.
            val wasPlaying = playing
            stopPlayback()
            stopSpeakerAnimation()
            if (wasPlaying) {
                resetPlayer()
                findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
            } else {
                // With no URL, the tap does nothing beyond the stop above.
                if (url.isNullOrBlank()) return@setOnClickListener
                // Set before preparing, so progressRunnable, which trims playback only while
                // playing is false, leaves the whole clip alone.
                playing = true
                requestFocus()
                try {
                    mediaPlayer.reset()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (isBlankText(url)) {
                    return@setOnClickListener
                }
                mediaPlayer.setDataSource(url)
                // These listeners replace the activity's own, so the clip's end only resets the
                // button icon. loadAudio installs the activity listeners again for sentence audio.
                mediaPlayer.setOnCompletionListener { mp ->
                    playing = false
                    findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
                }
                mediaPlayer.setOnErrorListener { mp, what, extra ->
                    playing = false
                    return@setOnErrorListener false
                }
                findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_stop)
                // The prepared listener is replaced so onPrepared's seek to the sentence start is
                // not applied to the recorded clip, which plays from its own beginning.
                mediaPlayer.setOnPreparedListener { mp -> mp.start() }
                try {
                    mediaPlayer.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                    playing = false
                    findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
                }
            }

        }
        // The button starts in its play state each time new result audio is wired.
        findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
    }

    /**
     * hasRecord false always hides the replay area; otherwise hasReset decides between visible and
     * invisible.
     */
    fun setReplayVisible(hasReset: Boolean, hasRecord: Boolean) {
        if (!hasRecord) {
            findViewById<RelativeLayout>(R.id.replay_layout).visibility = View.INVISIBLE
            return
        }
        findViewById<RelativeLayout>(R.id.replay_layout).visibility =
            visibilityIf(hasReset, View.VISIBLE).orElse(View.INVISIBLE)
    }

    /**
     * An overall score that is missing or not a number counts as 0. If the sentence has no English
     * text, the existing text is kept but the stars are still drawn.
     */
    fun showResultText(strPack: VoiceStreamResultPack) {
        val score = strPack.result?.overall?.toFloatOrNull() ?: 0f
        buildHighlightedText(strPack)?.let {
            findViewById<TextView>(R.id.text_word).text = Html.fromHtml(it)
        }
        showScore(score, false)
    }

    /**
     * Plays the current sentence's slice of the shared audio at path. It restores the activity's
     * prepared and completion listeners, which setupPlayButton may have replaced, and prepares
     * asynchronously so that onPrepared does the seek and start. A blank path returns before the
     * animation starts.
     */
    fun loadAudio(path: String?) {
        if (mediaPlayer.isPlaying) {
            stopPlayback()
        }
        if (path.isNullOrBlank())
            return
        playSpeakerAnimation()
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        prepareAudio(path!!)
    }

    fun buildHighlightedText(strPack: VoiceStreamResultPack): String? {
        val badWordIndex = strPack.result?.badWordIndex
        val missingIndex = strPack.result?.missingWordIndex
        val goodWordIndex = strPack.result?.goodWordIndex

        val resultBuffer = StringBuffer()
        val sourceText = getCurrentSentence().english ?: return null
        // Splitting on single spaces gives an empty word for each double space, and these still
        // take a position, so indices count them. Trailing empty pieces are dropped.
        val words = sourceText.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        for (i in words.indices ) {
            val colorStr = when {
                badWordIndex != null && badWordIndex.contains((i + 1).toString()) -> "#e62817"
                missingIndex != null && missingIndex.contains((i + 1).toString()) -> "#e62817"
                goodWordIndex != null && goodWordIndex.contains((i + 1).toString()) -> "#00b37b"
                else -> "#000000"
            }
            resultBuffer.append("<font color = '$colorStr'> ${words[i]}</font>")
        }
        return resultBuffer.toString()
    }

    /**
     * Only IOException is caught. prepareAsync returns at once, and onPrepared or the error
     * listener reports the outcome.
     */
    fun prepareAudio(path: String) {
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Installs the same toggle on the mic animation and on the waveform, since the waveform
     * replaces the mic while recording. A tap while recording submits the take; otherwise it
     * starts one. enabled is not read.
     */
    fun showReadyToRecord(enabled: Boolean) {
        findViewById<VolumeView>(R.id.voiceLine).stopAnimation()
        findViewById<LottieAnimationView>(R.id.mic_button_json).setOnClickListener {
            if (recording) {
                finishRecording(true)
            } else {
                beginRecording()
            }
        }

        findViewById<VolumeView>(R.id.voiceLine)?.setOnClickListener {
            if (recording) {
                finishRecording(true)
            } else {
                beginRecording()
            }
        }

        findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.VISIBLE
        findViewById<VolumeView>(R.id.voiceLine).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
    }

    /**
     * In normal mode this is dataList[currentIndex]. In answer-sentence mode, firstIndexFrom
     * searches forward from currentIndex for an answer sentence, and orDefault is given
     * currentIndex as the fallback. dataList is indexed directly, so callers need a non-empty list
     * with currentIndex inside it.
     */
    fun getCurrentSentence(): ListeningPracticeQuestionSentencesInfoBean {
        return if (!showAnswerSentence) {
            dataList[currentIndex]
        } else {
            val firstAnswerSentenceIndex = dataList.firstIndexFrom(currentIndex) { it.isAnswerSent ?: false }
            dataList[orDefault(firstAnswerSentenceIndex, currentIndex)]
        }
    }

    /**
     * Showing goes through updateNavigation so the previous button follows the position rules;
     * hiding hides both buttons.
     */
    fun setNavVisible(visible: Boolean) {
        if (visible) {
            updateNavigation()
            return
        }

        findViewById<RelativeLayout>(R.id.prev_button)?.hide()
        findViewById<RelativeLayout>(R.id.next_button)?.hide()
    }

    fun setResetLayoutVisible(visible: Boolean) {
        findViewById<LinearLayout>(R.id.ielts_reset_layout).visibility =
            visibilityIf(visible, View.VISIBLE).orElse(View.INVISIBLE)
    }

    /**
     * Always resets the mic to shown and the waveform to hidden; visible affects only the record
     * area.
     */
    fun setRecordLayoutVisible(visible: Boolean) {
        findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.VISIBLE
        findViewById<VolumeView>(R.id.voiceLine).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.record_layout).visibility =
            visibilityIf(visible, View.VISIBLE).orElse(View.INVISIBLE)
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
    }

    fun showRecordHint() {
        // finishRecording(false) runs from onStop, when the activity may be finishing, so views
        // are touched only while it is alive.
        if (!isActivityAlive) {
            return
        }

        findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.VISIBLE
        findViewById<VolumeView>(R.id.voiceLine).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
    }

    fun showStopHint() {
        findViewById<VolumeView>(R.id.voiceLine).startAnimation()
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击波纹结束录音"

    }

    fun clearRecordingHint() {
        findViewById<VolumeView>(R.id.voiceLine).stopAnimation()
        findViewById<TextView>(R.id.recorder_text_hint).text = ""
    }

    /**
     * The previous button shows when an earlier sentence exists in the current mode. Normal mode
     * needs currentIndex > 0; answer mode needs currentIndex past the first answer sentence. The
     * next button always shows. It reads 完成 on the last sentence or, in answer mode, at or after
     * the last answer sentence, and 下一句 otherwise. With answer sentences at 2 and 5 and
     * currentIndex 5, previous shows and next reads 完成.
     */
    fun updateNavigation() {
        var isNavShow = true
        if (!showAnswerSentence && currentIndex > 0) {
            isNavShow = true
        } else if (showAnswerSentence) {
            val curIdx = currentIndex
            val firstAnswerSentenceIdxPlus2 = dataList.indexOfFirst { it.isAnswerSent ?: false }
            val firstAnswerSentenceIdx = orDefault(firstAnswerSentenceIdxPlus2, 0)
            if (curIdx > firstAnswerSentenceIdx) {
                isNavShow = true
            } else {
                isNavShow = false
            }
        } else {
            isNavShow = false
        }

        findViewById<RelativeLayout>(R.id.prev_button).let {
            if (isNavShow)
                it?.show()
            else
                it?.hide()
        }

        findViewById<RelativeLayout>(R.id.next_button)?.show()
        findViewById<TextView>(R.id.next_button_tv)?.text = if (currentIndex != dataList.size - 1) {
            if (showAnswerSentence) {
                val curIdx = currentIndex
                val lastAnswerSentenceIdxPlus2 = dataList.indexOfLast {
                    it.isAnswerSent ?: false
                }
                if (curIdx >= orDefault(lastAnswerSentenceIdxPlus2, currentIndex)) "完成" else "下一句"
            } else {
                "下一句"
            }
        } else {
            "完成"
        }
    }

    /**
     * In answer mode, the counter shows the position among answer sentences only. With answer
     * sentences at indices 2, 5 and 7 and currentIndex 5, it reads 第2/3句. indexOf relies on the
     * bean's equals, and a current sentence that is not an answer sentence gives a position of 0.
     */
    fun updateSentenceIndex() {
        findViewById<TextView>(R.id.sentence_index_tv)?.let {

            if (showAnswerSentence) {
                val sentencesHasAnswer = arrayListOf<ListeningPracticeQuestionSentencesInfoBean>()
                dataList.forEach { bean ->
                    if (bean.isAnswerSent == true) {
                        sentencesHasAnswer.add(bean)
                    }
                }
                it.text =
                    "第" + (sentencesHasAnswer.indexOf(dataList[currentIndex]) + 1) + "/" + sentencesHasAnswer.size + "句"
            } else {
                it.text = "第" + (currentIndex + 1) + "/" + dataList.size + "句"
            }
        }
    }

    fun generateSessionId() {
        // Joins the statistics mid with the current time in milliseconds, giving each take a new
        // value.
        sessionId = mid + System.currentTimeMillis()
    }

    /**
     * Drops any take that is running or awaiting a score and returns to the ready state.
     * Navigation and the speaker tap call it before changing or replaying a sentence, so the
     * scoring timeout cannot fire over the new one.
     */
    fun resetRecording() {
        timeoutDisposable?.dispose()
        recordCountDownTimer?.cancel()
        findViewById<TextView>(R.id.tv_count_down_record).text = ""
        audioManager?.abandonAudioFocus(audioListener)
        recording = false
        findViewById<Switch>(R.id.show_answer_sentence_switch)?.isEnabled = true
        setNavVisible(true)
        clearRecordingHint()
        try {
            recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        voiceStreamConnection.cancelRecord()
        findViewById<TextView>(R.id.recorder_text_hint).text = "点击跟读"
        progressDialog?.dismiss()

        showReadyToRecord(true)

    }

    /**
     * True only while the recorded clip from setupPlayButton is preparing or playing. Sentence
     * playback leaves it false, which progressRunnable relies on.
     */
    var playing = false
    lateinit var mLoadService: LoadService<*>
    lateinit var voiceStreamConnection: VoiceStreamConnection
    lateinit var mVoiceConDialog: VoiceConDialog
    lateinit var mVoiceConnFailDialog: VoiceConnFailDialog
    lateinit var mid: String
    lateinit var assetManager: AssetManager
    var textId: Int = 0

    /**
     * Index into dataList. In answer mode, navigation keeps it on answer sentences.
     */
    var currentIndex = 0
    /**
     * Starts false; beginRecording refuses to record until it is true.
     */
    var canRecord = false
    /**
     * Mirrors the switch. When true, navigation, the counter and getCurrentSentence consider only
     * sentences whose isAnswerSent is true.
     */
    var showAnswerSentence = false

    var progressDialog: Dialog? = null
        private set
    /**
     * Set by beginRecording and cleared by finishRecording and resetRecording; other classes can
     * only read it.
     */
    var recording: Boolean = false
        private set
    private var recorder: Recorder? = null
    var prepareTimer: CountDownTimer? = null
    var recordCountDownTimer: CountDownTimer? = null//录音倒计时
    /**
     * Holds the scoring timeout from finishRecording; showVoiceResult and resetRecording dispose
     * it.
     */
    var timeoutDisposable: Disposable? = null
    private var audioManager: AudioManager? = null // 音频管理器
    private var startIndex: Int = 1

    var dataList: ArrayList<ListeningPracticeQuestionSentencesInfoBean> = arrayListOf()
    private var placeholderSentence: ListeningPracticeQuestionSentencesInfoBean =
        ListeningPracticeQuestionSentencesInfoBean()
    /**
     * One audio URL serves the whole text. Each sentence plays the part of it between its
     * startTime and endTime.
     */
    var audioPath = ""

    /**
     * Shared by the sentence audio and the recorded clip.
     */
    var mediaPlayer = MediaPlayer()

    private var sessionId: String = System.currentTimeMillis().toString()

    /**
     * Stops playback on a transient or permanent focus loss. Ducking and regained focus are
     * ignored, so playback does not resume on its own.
     */
    var audioListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    if (mediaPlayer != null && mediaPlayer.isPlaying) {
                        stopPlayback()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    if (mediaPlayer != null && mediaPlayer.isPlaying) {
                        stopPlayback()
                    }
                }

                AudioManager.AUDIOFOCUS_GAIN -> {
                }
            }
        }

    private val gson = Gson()

    /**
     * Sentence audio that plays to the end of the file is stopped and reset, the same as a manual
     * stop.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopPlayback()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Wires every control before the first load. mLoadService is registered before loadData runs,
     * and its retry calls loadData again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_intensive_follow)

        // Defaults to 0 when the extra is missing, and is sent as the textId form field.
        textId = intent.getIntExtra("textId", 0)

        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnPreparedListener(this)
        assetManager = resources.assets
        mid = StatConfig.getMid(this)
        // The speaker replays the current sentence. It stops any playback, abandons a take in
        // progress and restarts loadAudio, while keeping the replay area's current visibility.
        findViewById<LottieAnimationView>(R.id.lottie_animation).setOnClickListener {

            if (playing) {
                findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
            }
            if (mediaPlayer.isPlaying) {
                stopPlayback()
            }
            if (recording) {
                stopPlayback()
                resetRecording()
            }
            setReplayVisible(findViewById<RelativeLayout>(R.id.replay_layout).visibility == View.VISIBLE, true)
            loadAudio(audioPath)

        }

        mediaPlayer.setOnErrorListener(PlayerErrorListener)

        voiceStreamConnection =
                VoiceStreamConnection(getString2(this@ListeningIntensiveFollowActivity, "token", null))

        mVoiceConDialog = VoiceConDialog(this@ListeningIntensiveFollowActivity)
        mVoiceConnFailDialog =
                VoiceConnFailDialog(this@ListeningIntensiveFollowActivity)

        // Negative closes the screen with RESULT_CANCELED; positive asks the stream to reconnect.
        mVoiceConnFailDialog.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            override fun onNegativeClick() {
                if (mVoiceConnFailDialog.isShowing) {
                    mVoiceConnFailDialog.cancel()
                    setResult(Activity.RESULT_CANCELED) //将请求结果回传
                    finish()
                }
            }

            override fun onPositiveClick() {
                if (mVoiceConnFailDialog.isShowing) {
                    mVoiceConnFailDialog.cancel()
                    voiceStreamConnection.reconnect()
                }
            }
        })

        findViewById<ImageView>(R.id.back)?.setOnClickListener {
            onBackPressed()
        }

        // Moves back one step under the same conditions that make updateNavigation show this
        // button. Normal mode goes to currentIndex - 1. Answer mode goes to the last answer
        // sentence before currentIndex, found by lastIndexFrom with 0 as the orDefault fallback.
        findViewById<RelativeLayout>(R.id.prev_button).setOnClickListener {
            val canReset = when {
                showAnswerSentence || currentIndex <= 0 -> {
                    if (showAnswerSentence) {
                        val currentSentencePosition = currentIndex
                        val firstAnswerSentencePosition = dataList.indexOfFirst { it.isAnswerSent ?: false }
                        currentSentencePosition > orDefault(firstAnswerSentencePosition, 0)
                    } else {
                        false
                    }
                }
                else -> {
                    true
                }
            }
            if (!canReset) return@setOnClickListener
            stopPlayback()
            resetRecording()

            if (showAnswerSentence) {
                currentIndex = orDefault(dataList.lastIndexFrom(currentIndex - 1) { it.isAnswerSent ?: false }, 0)
            } else {
                currentIndex--
            }

            showCurrentSentence()

            findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)

            recordCountDownTimer?.cancel()
            prepareTimer?.cancel()

            setRecordLayoutVisible(true)
            setReplayVisible(false, true)
            updateSentenceIndex()
            updateNavigation()
        }

        // When no further sentence is available, the tap closes the activity, matching the 完成
        // label. With 10 sentences and currentIndex 9, finish() runs. In answer mode with answer
        // sentences at 2 and 5, index 2 moves to 5, and index 5 finishes.
        findViewById<RelativeLayout>(R.id.next_button).setOnClickListener {
            //是否切换到下一个句子
            val canReset = when {
                showAnswerSentence || currentIndex >= dataList.size - 1 -> { //在展示答案句的模式，或者当前是最后一个
                    if (currentIndex < dataList.size - 1 && showAnswerSentence) {
                        val currentSentencePosition = currentIndex
                        val lastAnswerSentenceIdxPlus = dataList.indexOfLast { it.isAnswerSent ?: false }
                        currentSentencePosition < orDefault(lastAnswerSentenceIdxPlus, currentIndex)
                    } else {
                        false
                    }
                }
                else -> {
                    true
                }
            }
            if (!canReset) {
                finish()
                return@setOnClickListener
            }

            stopPlayback()
            resetRecording()
            if (showAnswerSentence) {
                currentIndex = orDefault(dataList.firstIndexFrom(currentIndex + 1) { it.isAnswerSent ?: false }, currentIndex)
            } else {
                currentIndex++
            }
            showCurrentSentence()

            findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)

            recordCountDownTimer?.cancel()
            prepareTimer?.cancel()
            findViewById<TextView>(R.id.tv_count_down_record).text = ""

            setRecordLayoutVisible(true)
            setReplayVisible(false, true)
            updateSentenceIndex()
            updateNavigation()
        }

        // With no answer sentence, the switch is forced back off. The toast shows only for an
        // attempt to turn it on, and the callback that forcing it off causes returns without a
        // toast. Otherwise the mode changes and currentIndex jumps to the first answer sentence,
        // or back to 0.
        findViewById<Switch>(R.id.show_answer_sentence_switch)?.setOnCheckedChangeListener { buttonView, isChecked ->
            val hasSwitch = dataList.any { it.isAnswerSent ?: false }
            if (!hasSwitch) {
                if (isChecked) showToast("没有答案句，无法切换")
                findViewById<Switch>(R.id.show_answer_sentence_switch)?.isChecked = false
                return@setOnCheckedChangeListener
            }

            showAnswerSentence = isChecked
            currentIndex = when {
                showAnswerSentence -> {
                    val firstAnswerSentenceIndex = dataList.indexOfFirst { it.isAnswerSent ?: false }
                    orDefault(firstAnswerSentenceIndex, 0)
                }
                else -> 0
            }
            setRecordLayoutVisible(true)
            setReplayVisible(false, true)
            showCurrentSentence()
            updateNavigation()
        }

        // Starts a new take of the same sentence. It clears the old score and playback state, then
        // calls beginRecording directly.
        findViewById<ImageView>(R.id.ielts_reset)?.setOnClickListener {
            setResetLayoutVisible(false)
            clearRecordingHint()
            playing = false
            resetPlayer()
            findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
            recordCountDownTimer?.cancel()
            prepareTimer?.cancel()
            findViewById<TextView>(R.id.tv_count_down_record).text = ""
            setRecordLayoutVisible(true)
            setReplayVisible(false, true)
            resetScoreViews()
            if (mediaPlayer.isPlaying) {
                stopPlayback()
            }
            beginRecording()
        }

        // These run before any data exists. On the empty list, updateNavigation hides the previous
        // button.
        updateNavigation()
        showReadyToRecord(false)

        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .build()
            .register(findViewById<ConstraintLayout>(R.id.con_listening)) { v: View? -> loadData() }
        loadData()
    }

    /**
     * stopPlayback runs before release, since the player cannot be used after release.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(mVoiceConDialog.isShowing) {
            mVoiceConDialog.dismiss()
        }
        stopPlayback()
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        voiceStreamConnection.finishStream(true)
    }

    /**
     * Starts the sentence slice by seeking to startTime in milliseconds (0 when missing) and
     * playing, and progressRunnable stops it at endTime. For startTime 12000 and endTime 15500,
     * about 3.5 s plays. Because of the 500 ms polling interval, up to 500 ms more can play.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer.seekTo(getCurrentSentence().startTime ?: 0)
        mediaPlayer.start()
        runIfAlive { initAudioFocus(this@ListeningIntensiveFollowActivity) }
    }

    /**
     * The stream is connected on every resume and closed in onStop, and a RecognitionCallback is
     * given this activity.
     */
    override fun onResume() {
        super.onResume()
        voiceStreamConnection.connect(
            RecognitionCallback(this),
            "wss://ielts.example:3001/course/part1"
        )
    }

    /**
     * A take still running is discarded, not scored, before the stream closes.
     */
    override fun onStop() {
        super.onStop()
        if (recording) {
            finishRecording(false)
        }
        voiceStreamConnection.finishStream(true)
        stopPlayback()
    }

    /**
     * Polls every 500 ms by reposting itself on the mic view, for as long as the activity is
     * alive. It stops sentence audio once the position reaches the current sentence's endTime; a
     * missing endTime counts as 0 and stops playback at the first check. The recorded clip is
     * skipped because playing is true for it, as is any playback while audioPath is blank.
     */
    val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!isActivityAlive) return
            synchronized(this) {
                if (mediaPlayer.isPlaying && !playing && !audioPath.isBlank()) {
                    val currentPosition: Int = mediaPlayer.currentPosition
                    if (currentPosition >= getCurrentSentence().endTime ?: 0) {
                        stopPlayback()
                    }
                }
                val delayMillis = 500
                findViewById<LottieAnimationView>(R.id.mic_button_json).postDelayed(this, delayMillis.toLong())
            }
        }
    }

    /**
     * Fetches the text by textId as a multipart form. An empty sentence list or a blank audio URL
     * shows the error page, whose retry calls loadData again. Otherwise the list is replaced, the
     * first sentence is shown and played, and the end-time poll starts.
     */
    fun loadData() {
        mLoadService.showCallback(LoadingCallback::class.java)

        requestApi(
            ListeningService::class.java,
            { service ->
                val multipartBody = MultipartBody.Builder()
                    .addFormDataPart("textId", textId.toString())
                    .build()
                service.essenceListensPageInfo(multipartBody)
            },
            { info ->
                //请求成功
                mLoadService.showSuccess()

                // dataList is cleared before the response is checked, so a failed reload leaves it
                // empty.
                dataList.clear()
                val sentenceInfo = info.sentencesInfo
                val audioUrl = info.audioUrl
                if (sentenceInfo.isNullOrEmpty() || audioUrl.isNullOrBlank()) {
                    mLoadService.showCallback(ErrorCallback::class.java)
                } else {
                    dataList.addAll(sentenceInfo)
                    if (!dataList.any { it.isAnswerSent ?: false }) { //没有答案句
                        findViewById<RelativeLayout>(R.id.switch_layout)?.reveal()
                    }
                    audioPath = audioUrl
                    findViewById<TextView>(R.id.topic_tv).text = info.titleForShow

                    showCurrentSentence()
                    updateNavigation()
                    findViewById<LottieAnimationView>(R.id.mic_button_json).post(progressRunnable)
                }
            },
            { error ->
                mLoadService.showCallback(ErrorCallback::class.java)
            }
        )
    }
}
