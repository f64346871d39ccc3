/*
 * Shows one vocabulary card at a time from a course, plays its pronunciation, records the learner
 * reading the word aloud, streams that audio over a voice connection and turns the returned score
 * into a feedback sound, a row of stars and a tip. Control starts in onCreate, which wires
 * everything in initListeners and then fetches the first card with requestData(0); requestData(1)
 * and requestData(2) fetch the previous and next cards, and each result is drawn by showWordInfo.
 * onStart opens the connection with a WsEvalCallback, whose callbacks flip the shared connected
 * flag that startRecording checks before anything is recorded. Recording ends through
 * finishRecording (timer, waveform tap) or cancelRecording (navigation, focus loss, onStop); a
 * successful evaluation arrives in WsEvalCallback.onSuccess. The flags recording and connected,
 * plus playMode and symbolAnimation, are shared across these paths and decide which stop, icon and
 * focus steps run.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ailive

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.airbnb.lottie.LottieAnimationView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.UiHelper
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.AiCourseWordBean
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.model.entity.WordRequest
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsNewDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_ai_course_word.*

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener

import okhttp3.MultipartBody
import okhttp3.Response

import lanredex.AudioChunk
import lanredex.PullTransport
import lanredex.Recorder

import org.json.JSONObject

class AiCourseWordActivity : AppCompatActivity(),
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, ScreenAutoTracker {
    /**
     * Fetched lazily by requestAudioFocus and shared by both focus listeners, so each listener is
     * abandoned separately on the same manager.
     */
    var audioManager: AudioManager? = null
    private var mediaPlayer: MediaPlayer? = null
    private var symbolAnimation: LottieAnimationView? = null
    private var playMode: Int = 0   //  1 表示是音标发音 2表示是作答之后的播放
    /**
     * Separate from mediaPlayer so the short success or fail sound from local assets never
     * disturbs the word or answer playback state and its icons.
     */
    var feedbackPlayer: MediaPlayer? = null
    var assetManager: AssetManager? = null
    var voiceConDialog: VoiceConDialog? = null
    var voiceConnFailDialog: VoiceConnFailDialog? = null
    var permissionHelper: PermissionSettingsHelper? = null
    var requestPermissionDialog: RequestPermissionDialog? = null
    var recorder: Recorder? = null
    var connected: Boolean = false
    var recording: Boolean = false
    var wsClient: VoiceStreamConnection? = null
    /**
     * Holds the five-second auto-stop timer of the current recording; both finishRecording and
     * cancelRecording dispose it so an old timer cannot end a later recording.
     */
    var timerDisposable: Disposable? = null
    /**
     * Copied from each card; when true the next button ignores taps and updateNavButtons shows it
     * greyed out.
     */
    var lastWord: Boolean = false
    var firstWord: Boolean = false
    var wordBookId: String? = null
    /**
     * Sent with every recordBegin so the evaluation is for the card on screen; falls back to
     * "word" when the card has no word info.
     */
    var currentWord: String = ""
    var cacheDirPath: String? = null
    /**
     * Set only in WsEvalCallback.onSuccess from the result's audio URL; the replay button does
     * nothing until it is set.
     */
    private var audioPath: String = ""

    /**
     * 播放音频的焦点失去监听
     */
    private val playbackFocusListener = AudioManager.OnAudioFocusChangeListener { focus ->
        when (focus) {
            AudioManager.AUDIOFOCUS_GAIN -> {

            }
            // Losing focus, even briefly, stops word playback outright instead of pausing it,
            // which also restores the icons and abandons focus.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (mediaPlayer!!.isPlaying) stopPlayback()
            }
        }
    }
    /**
     * 录音焦点失去监听
     */
    private val recordFocusListener = AudioManager.OnAudioFocusChangeListener { focus ->
        when (focus) {
            AudioManager.AUDIOFOCUS_GAIN -> {

            }
            // A focus loss during recording cancels it rather than submitting it, so a partial
            // answer is never evaluated.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (recording) cancelRecording()
            }
        }
    }

    /**
     * 申请焦点 初始化audioManager
     */
    private fun requestAudioFocus(context: Context, focusChangeListener: AudioManager.OnAudioFocusChangeListener) {
        // Any failure here is printed and swallowed, so playback or recording still goes ahead
        // without focus.
        try {
            if (audioManager == null) {
                audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            audioManager!!.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 记录完成
     */
    private fun finishRecording(result: Boolean) {
        // Disposing first keeps the auto-stop timer from calling back into this method a second
        // time.
        timerDisposable?.dispose()
        voicLine.stopAnimation()
        onIdle()
        if (recorder != null) {
            // The recorder is paused and stopped only while the recording flag is set; when it is
            // already cleared only the connection call and reset below run.
            if (recording) {
                recorder!!.pauseRecording()
                recorder!!.stopRecording()
            }
            // A true result stops the connection's recording session normally, while false cancels
            // it; the connection is touched only when a recorder exists, so a second call after
            // the recorder was cleared does nothing on it.
            if (result) {
                wsClient!!.stopRecord()
            } else {
                wsClient!!.cancelRecord()
            }
            // Clearing the recorder makes the next startRecording build a fresh one with a new
            // chunk listener.
            recorder = null
        }
        recording = false
        audioManager?.abandonAudioFocus(recordFocusListener)
        voicLine.visibility = View.INVISIBLE
    }

    /**
     * 播放结束的回调
     */
    override fun onCompletion(mp: MediaPlayer?) {
        // Completion goes through the same path as a manual stop, so the icon is restored and
        // playback focus is abandoned.
        stopPlayback()
    }

    /**
     * 展示单词卡片的信息
     */
    fun showWordInfo(wordResult: AiCourseWordBean) {
        //单词卡片底部
        rl_bottom.visibility = View.VISIBLE
        // Both flags must be set before updateNavButtons and resetRecordUi run, because those
        // methods read them to hide or grey the buttons.
        lastWord = wordResult.isLastWord
        firstWord = wordResult.isFirstWord
        currentWord = wordResult.getWordInfo()?.word ?: "word"
        updateNavButtons()

        //使两个切换按钮enable为true
        setNavEnabled(true)

        // Renders as index over total, for example word 3 of 20 shows "3/20".
        tv_ailive_word_progress.text = "${wordResult.getWordInfo()?.index}/${wordResult.totalCount}"
        tv_ailive_word.text = wordResult.getWordInfo()?.word
        text_symbol_us.text = wordResult.getWordInfo()?.phoneticSymbolUS
        text_symbol_uk.text = wordResult.getWordInfo()?.phoneticSymbolUK
        // Only the first definition is shown, for both the part of speech and the Chinese meaning.
        tv_cixing.text = wordResult.getWordInfo()?.definitions?.get(0)?.pos ?: ""
        tv_desc.text = wordResult.getWordInfo()?.definitions?.get(0)?.chineseDefinition ?: ""
        //作答后底部的提示信息清空，星级信息清空
        tv_prompt.text = ""
        rl_score_star.removeAllViews()
        // Clears any answer state from the previous card: mic visible, waveform and replay hidden.
        resetRecordUi()
        //自动播放音频
        val auto: String? = if ("UK".equals(wordResult.getFirstAudio(), true)) {
            symbolAnimation = image_symbol_uk
            playMode = 1
            wordResult.getWordInfo()?.audioUrlUK
        } else {
            symbolAnimation = image_symbol_us
            playMode = 1
            wordResult.getWordInfo()?.audioUrlUS
        }
        playAudio(auto)

        // The click handlers are set again on every card so their closures read the current card's
        // audio URLs rather than an earlier one.
        ll_us_symbol.setOnClickListener {
            //如果正在播放 则先停止播放
            if (mediaPlayer!!.isPlaying) {
                stopPlayback()
            }
            if ("" != wordResult.getWordInfo()?.audioUrlUS) {
                if (wordResult.getWordInfo()?.audioUrlUS != null) {
                    symbolAnimation = image_symbol_us
                    playMode = 1
                    playAudio(wordResult.getWordInfo()?.audioUrlUS)
                } else Toast.makeText(this@AiCourseWordActivity, "数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            } else Toast.makeText(this@AiCourseWordActivity, "数据出错，请返回后重试", Toast.LENGTH_LONG).show()
        }

        ll_uk_symbol.setOnClickListener {
            //如果正在播放 则先停止播放
            if (mediaPlayer!!.isPlaying) {
                stopPlayback()
            }
            if ("" != wordResult.getWordInfo()?.audioUrlUK) {
                if (wordResult.getWordInfo()?.audioUrlUK != null) {
                    symbolAnimation = image_symbol_uk
                    playMode = 1
                    playAudio(wordResult.getWordInfo()?.audioUrlUK)
                } else Toast.makeText(this@AiCourseWordActivity, "数据出错，请返回后重试", Toast.LENGTH_LONG).show()
            } else Toast.makeText(this@AiCourseWordActivity, "数据出错，请返回后重试", Toast.LENGTH_LONG).show()
        }
        //查看完整释义
        rl_button_check_all.setOnClickListener {
            // The detail screen gets the word id and a flag to hide its like control.
            val intent = Intent(this@AiCourseWordActivity, IeltsWordsNewDetailActivity::class.java)
            startActivity(intent.putExtra("wordId", wordResult.getWordInfo()?.wordId).putExtra("hideLike", true))
        }

    }

    /**
     * 播放音频
     */
    fun playAudio(url: String?) {
        try {
            // Resetting returns the player to its idle state, which setDataSource needs when the
            // player has been used before; playback then starts in onPrepared once async
            // preparation ends.
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(url)
            mediaPlayer!!.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 开始录音
     */
    fun startRecording(path: String, word: String) {
        // Without a live connection nothing is recorded; the connecting dialog is shown once and
        // the tap is otherwise dropped.
        if (!connected) {
            if (!voiceConDialog!!.isShowing) {
                voiceConDialog?.show()
            }
            return
        }

        //录音时队当前的audiofocus请求
        requestAudioFocus(this, recordFocusListener)
        if (recorder == null) {
            // The recorder writes its stream into the connection and also hands each pulled chunk
            // to the listener below, which only drives the waveform.
            recorder = RecorderBuilder()
                    .useStreamFileWrite(wsClient!!)
                    .addProcessor(object : PullTransport.OnAudioChunkPulledListener {

                        override fun onAudioChunkPulled(audioChunk: AudioChunk?) {

                            // The amplitude is scaled and cubed so loud input grows the waveform
                            // sharply, for example a raw peak of 72 gives 72 / 90 - 0.13 = 0.67,
                            // above 0.4, so the wave gets 0.67 cubed, about 0.30; values at or
                            // under 0.4 use a fixed small level, which equals 0.4 cubed.
                            val maxAmplitude = audioChunk!!.maxAmplitude() / 90 - 0.13
                            if (voicLine != null) {
                                if (maxAmplitude > 0.4) {
                                    voicLine.setAmplitude(maxAmplitude * maxAmplitude * maxAmplitude)
                                } else voicLine.setAmplitude(0.06400000000000002)
                            }

                        }
                    })
                    .buildRecorder(path)
        }

        //开始记录
        wsClient!!.recordBegin("ieltsword", WordRequest(word))
        recording = true
        recorder!!.startRecording()
        // During recording both navigation buttons and the mic are hidden so only the waveform tap
        // can end it.
        rl_button_previous_word.visibility = View.INVISIBLE
        rl_button_next_word.visibility = View.INVISIBLE
        record_layout.visibility = View.VISIBLE
        mic_button.visibility = View.INVISIBLE
        voicLine.visibility = View.VISIBLE
        voicLine.startAnimation()
        replay_layout.visibility = View.INVISIBLE
        recorder_text_hint.text = "点击波纹结束录音"

        //如果5s后还没结束录音 则会自动结束
        timerDisposable = Flowable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSubscriber<Long>() {
                    override fun onComplete() {
                        if (recording) finishRecording(true)
                    }

                    override fun onNext(aLong: Long?) {

                    }

                    override fun onError(t: Throwable?) {

                    }

                })
    }

    /**
     * 改变socket连接状态
     */
    fun setConnectedState(connect: Boolean) {
        connected = connect
    }

    /**
     * 根据作答分数播放提示音
     */
    fun playScoreFeedback(score: Float) {
        // An answer still being recorded is cancelled, and word playback is stopped, so the
        // feedback sound plays alone.
        if (recording) finishRecording(false)
        if (mediaPlayer != null) if (mediaPlayer!!.isPlaying) stopPlayback()
        try {
            val afd: AssetFileDescriptor
            // Scores of 2.5 and above play the success sound and anything lower plays the fail
            // sound, so 2.5 succeeds while 2.4 fails.
            afd = if (score >= (2.5))
                assetManager!!.openFd("void_mic_success.mp3")
            else assetManager!!.openFd("void_mic_fail.mp3")
            feedbackPlayer!!.reset()
            try {
                feedbackPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } finally {
                // The descriptor is closed once the data source is set, whether or not that call
                // throws.
                afd.close()
            }
            // Synchronous prepare is used for this short local asset so start can follow right
            // away.
            feedbackPlayer!!.prepare()
            feedbackPlayer!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    //设置上一个下一个按钮状态
    fun setNavEnabled(enabled: Boolean) {
        rl_button_previous_word.isEnabled = enabled
        rl_button_next_word.isEnabled = enabled
    }

    /**
     * 上一个下一个请求数据的方法
     */
    fun requestData(type: Int) {
        // Posts the course id and the direction code as form fields: 0 loads the initial card, 1
        // the previous and 2 the next, as used by onCreate and the two navigation buttons.
        CommonUtils.request(this, IeltsService::class.java, {
            it.getAiWordInfo(
                    MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("courseId", wordBookId)
                            .addFormDataPart("type", "$type")
                            .build())

        }, {
            // A successful load redraws the card, and showWordInfo enables the navigation buttons
            // again.
            CommonUtils.runSafely(this@AiCourseWordActivity) {
                showWordInfo(it)
            }

        }, { e: Throwable ->
            CommonUtils.runSafely(this@AiCourseWordActivity) {
                // On failure the card stays as it was and only the navigation buttons are enabled
                // again, so the learner can retry.
                setNavEnabled(true)
            }

        })
    }

    /**
     * Page identifier reported to the analytics SDK for this screen.
     */
    override fun getScreenUrl(): String {
        return "exampleapp://page/AiCourse_word"
    }

    override fun getTrackProperties(): JSONObject? {
        val properties = JSONObject()
        // The backslash keeps the dollar sign literal, so the key is "$title".
        properties.put("\$title", "AI外教课口语课-词汇首页")
        return properties
    }

    /**
     * 初始化监听器
     */
    fun initListeners() {
        //返回
        iv_back.setOnClickListener {
            onBackPressed()
        }
        // The card bottom stays hidden until the first showWordInfo makes it visible.
        rl_bottom.visibility = View.INVISIBLE

        // 上一个词
        rl_button_previous_word.setOnClickListener {
            // 如果正在播放 则先停止播放
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) stopPlayback()
            }
            // 终止录音动作
            if (recording) cancelRecording()
            // 使切换不可用 等到下一个请求完成之后再设为enable
            setNavEnabled(false)
            // The previous button has no first-word check here; on the first card it is hidden
            // instead.
            requestData(1)
        }

        // 下一个词
        rl_button_next_word.setOnClickListener {
            // On the last card the next button is a no-op, even though it reads "完成".
            if (!lastWord) {
                // 如果正在播放 则先停止播放
                if (mediaPlayer != null) if (mediaPlayer!!.isPlaying) stopPlayback()
                // 终止录音动作
                if (recording) cancelRecording()
                // 使切换不可用 等到下一个请求完成之后再设为enable
                setNavEnabled(false)
                requestData(2)
            }
        }

        //播放器的初始化
        mediaPlayer = MediaPlayer()
        //播放完成的回调
        mediaPlayer?.setOnCompletionListener(this)
        //播放准备好的回调
        mediaPlayer?.setOnPreparedListener(this)

        //assetManager的初始化
        assetManager = resources.assets
        feedbackPlayer = MediaPlayer()
        // The feedback player resets itself on completion so the next playScoreFeedback can set a
        // new source.
        feedbackPlayer?.setOnCompletionListener {
            stopFeedbackPlayer()
        }

        //弹窗的初始化
        voiceConDialog = VoiceConDialog(this@AiCourseWordActivity)
        voiceConnFailDialog = VoiceConnFailDialog(this@AiCourseWordActivity)

        //socket连接的初始化
        wsClient = VoiceStreamConnection(getString2(this@AiCourseWordActivity, "token", null))

        //连接失败的弹窗按钮回调
        voiceConnFailDialog?.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            // Declining a reconnect leaves the screen.
            override fun onNegativeClick() {
                if (voiceConnFailDialog!!.isShowing) {
                    voiceConnFailDialog!!.cancel()
                    onBackPressed()
                }

            }

            override fun onPositiveClick() {
                if (voiceConnFailDialog!!.isShowing) {
                    voiceConnFailDialog!!.cancel()
                    wsClient!!.reconnect("wss://eval.example:3001")
                }
            }
        })

        //录音弹窗的初始化
        permissionHelper = PermissionSettingsHelper(this@AiCourseWordActivity)
        requestPermissionDialog = RequestPermissionDialog(this@AiCourseWordActivity)
        requestPermissionDialog!!.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
            override fun OnCancel() {
                if (requestPermissionDialog!!.isShowing) {
                    requestPermissionDialog!!.dismiss()
                }
            }
            override fun OnSetting() {
                if (requestPermissionDialog!!.isShowing) {
                    requestPermissionDialog!!.dismiss()
                }
                permissionHelper!!.openSettings()
            }
        })

        //麦克风按钮的监听
        mic_button.setOnClickListener {
            //查看是否拥有录音权限
            if (ActivityCompat.checkSelfPermission(this@AiCourseWordActivity, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // Only a never-ask-again denial opens the settings dialog; a plain denial and a
                // grant both do nothing, so the learner taps the mic again after granting.
                PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionFailure(permissions: MutableList<String>) {}
                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                        for (p in permissions) if (p.equals(Manifest.permission.RECORD_AUDIO, true)) {
                            requestPermissionDialog!!.setPermissionType(2)
                            requestPermissionDialog!!.show()
                            break
                        }
                    }
                    override fun onRequestPermissionSuccess() {}
                }, RxPermissions(this@AiCourseWordActivity), RxErrorHandler.builder()
                        .with(this@AiCourseWordActivity).responseErrorListener(ErrorMessageHandler() as ResponseErrorListener?).build(),
                        Manifest.permission.RECORD_AUDIO)
            } else {

                // 开始录音动作
                val cacheDir = File(cacheDirPath)
                //文件夹不存在就创建
                if (!cacheDir.exists() || !cacheDir.isDirectory) {
                    cacheDir.mkdirs()
                }

                startRecording(cacheDirPath + "temp", currentWord)
            }
        }

        voicLine.setOnClickListener {
            //结束录音动作
            if (recording) finishRecording(true)
        }

        play_button.setOnClickListener {
            // No replay is possible until an evaluation has supplied an answer audio URL.
            if ("" == audioPath) return@setOnClickListener
            //如果正在播放 则先停止播放
            if (mediaPlayer!!.isPlaying) {
                stopPlayback()
            }
            //在音频没有播放的情况直接播放
            playMode = 2
            playAudio(audioPath)
        }

        //重录按钮的监听
        ielts_reset.setOnClickListener {
            // Re-recording skips the permission check that the mic button performs.
            val cacheDir = File(cacheDirPath)
            //文件夹不存在就创建
            if (!cacheDir.exists() || !cacheDir.isDirectory) {
                cacheDir.mkdirs()
            }
            startRecording(cacheDirPath + "temp", currentWord)
        }
    }

    /**
     * 提示点击说话
     */
    fun showTapHint() {
        recorder_text_hint.text = "点击跟读"
    }

    /**
     * 重制录音view
     */
    fun resetRecordUi() {
        // The previous button is hidden on the first card; the next button always shows, and
        // updateNavButtons styles it for the last card.
        if (firstWord)
            rl_button_previous_word.visibility = View.INVISIBLE
        else rl_button_previous_word.visibility = View.VISIBLE
        rl_button_next_word.visibility = View.VISIBLE
        record_layout.visibility = View.VISIBLE
        mic_button.visibility = View.VISIBLE
        voicLine.visibility = View.INVISIBLE
        replay_layout.visibility = View.INVISIBLE
        showTapHint()
    }

    /**
     * 取消录音
     */
    fun cancelRecording() {
        // Unlike finishRecording, this always cancels the session on the connection even when no
        // recording runs, and it stops the recorder without pausing it first.
        timerDisposable?.dispose()
        onIdle()
        voicLine.stopAnimation()
        // Errors from stopping the recorder are printed and ignored so the UI and flags below are
        // still reset.
        try {
            if (recording) {
                recorder!!.stopRecording()
                recorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recording = false
        audioManager?.abandonAudioFocus(recordFocusListener)
        wsClient!!.cancelRecord()
        record_layout.visibility = View.VISIBLE
        voicLine.visibility = View.INVISIBLE
        if (firstWord)
            rl_button_previous_word.visibility = View.INVISIBLE
        else rl_button_previous_word.visibility = View.VISIBLE
        rl_button_next_word.visibility = View.VISIBLE
        // The re-record button is hidden here, while the replay area's other controls are left as
        // they were.
        ielts_reset.visibility = View.INVISIBLE
        showTapHint()
    }

    /**
     * 准备播放音频时的回调
     */
    override fun onPrepared(mp: MediaPlayer?) {
        // Starts the prepared source and shows the playing icon; playback focus is requested only
        // after playback has begun.
        if (mediaPlayer != null) {
            mediaPlayer!!.start()
            //开始播放的时候切换图标
            showPlayingIcon()
        }
        requestAudioFocus(this@AiCourseWordActivity, playbackFocusListener)
    }

    /**
     * 根据模式切换图标
     */
    fun showPlayingIcon() {
        // Mode 1 loops the speaker animation on whichever phonetic icon was chosen, and mode 2
        // shows the stop image on the play button.
        if (playMode == 1) {
            if (symbolAnimation != null) {
                symbolAnimation?.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json")
                symbolAnimation?.loop(true)
                symbolAnimation?.playAnimation()
            }
        } else if (playMode == 2) {
            play_button.setImageResource(R.mipmap.ielts_practise_stop)
        }
    }

    /**
     * 停止播放音频
     */
    fun stopPlayback() {
        if (mediaPlayer != null) {
            // Stop then reset leaves the player idle, ready for the next setDataSource in
            // playAudio.
            mediaPlayer!!.stop()
            mediaPlayer!!.reset()
        }
        resetPlayIcon()
        onIdle()
        audioManager?.abandonAudioFocus(playbackFocusListener)
    }

    /**
     * 停止feedback的播放
     */
    fun stopFeedbackPlayer() {
        if (feedbackPlayer != null) {
            if (feedbackPlayer!!.isPlaying) {
                feedbackPlayer!!.stop()
            }
            feedbackPlayer!!.reset()
        }
    }

    /**
     * 发音结束修改图标状态
     */
    fun resetPlayIcon() {
        if (playMode == 1) {
            // Clearing symbolAnimation after restoring the static icon makes later calls in mode 1
            // do nothing until a new icon is chosen.
            if (symbolAnimation != null) {
                symbolAnimation?.setImageResource(R.mipmap.ico_ielts_word_symbol)
                symbolAnimation = null
            }
        } else if (playMode == 2) {
            play_button.setImageResource(R.mipmap.ielts_practise_play)
        }
    }

    fun onIdle() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_course_word)
        wordBookId = intent.getStringExtra("wordBookId")
        tv_activity_title.text = intent.getStringExtra("wordBookName")
        // Built under the app cache directory as a folder path ending in a separator, which the
        // mic and re-record handlers append "temp" to.
        cacheDirPath = cacheDir.absolutePath + File.separatorChar + PathConfig.courseMicAudioDir + "ieltswordcard/"

        // Listeners and players must exist before requestData, since showWordInfo uses the player
        // without a null check.
        initListeners()
        requestData(0)
    }

    /**
     * Leaving the foreground silences both the word player and the feedback player.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
        stopFeedbackPlayer()
    }

    /**
     * WebSocket的回调
     */
    inner class WsEvalCallback : VoiceStreamListener {

        override fun onConnected(msg: String) {
            setConnectedState(true)
            Log.d("onConnect", msg)
            // Once connected, the dialog shown by a mic tap that came too early is closed.
            if (voiceConDialog!!.isShowing) voiceConDialog!!.cancel()
        }

        override fun onMessage(msg: String) {

        }

        override fun onSuccess(resultPack: VoiceStreamResultPack) {
            Log.d("onSuccess", resultPack.toString())
            if (DensityUtils.isAlive(this@AiCourseWordActivity))
                runOnUiThread {
                    // The result and its audio URL are unwrapped without checks, so a success pack
                    // is expected to carry both.
                    val result = resultPack.result!!
                    //记录作答音频地址
                    audioPath = result.audioUrl!!
                    //播放反馈音频
                    playScoreFeedback(result.overall.toFloat())
                    //计算星级数
                    var curStar = CommonUtils.scoreToStars(result.overall)
                    var grayStar = 5 - curStar
                    //显示星级反馈
                    if (tv_prompt != null && rl_score_star != null) {
                        rl_score_star.removeAllViews()
                        var starIndex = 0
                        while (starIndex < curStar) {
                            val imageView = ImageView(this@AiCourseWordActivity)
                            imageView.setImageResource(R.mipmap.ico_ielts_word_card_star)
                            val params = LinearLayout.LayoutParams(ArmsUtils.dip2px(this@AiCourseWordActivity, 30f), ArmsUtils.dip2px(this@AiCourseWordActivity, 30f))
                            params.setMargins(ArmsUtils.dip2px(this@AiCourseWordActivity, 3f), 0, ArmsUtils.dip2px(this@AiCourseWordActivity, 3f), 0)
                            imageView.layoutParams = params
                            rl_score_star.addView(imageView)
                            starIndex++
                        }
                        var grayIndex = 0
                        while (grayIndex < grayStar) {
                            val imageView = ImageView(this@AiCourseWordActivity)
                            imageView.setImageResource(R.mipmap.ico_ielts_word_card_unstar)
                            val params = LinearLayout.LayoutParams(ArmsUtils.dip2px(this@AiCourseWordActivity, 30f), ArmsUtils.dip2px(this@AiCourseWordActivity, 30f))
                            params.setMargins(ArmsUtils.dip2px(this@AiCourseWordActivity, 3f), 0, ArmsUtils.dip2px(this@AiCourseWordActivity, 3f), 0)
                            imageView.layoutParams = params
                            rl_score_star.addView(imageView)
                            grayIndex++
                        }
                        // The tip text is picked by star count.
                        tv_prompt.text = UiHelper.randomTip(curStar.toInt())
                    }
                    rl_button_previous_word.visibility = View.VISIBLE
                    if (firstWord) rl_button_previous_word.visibility = View.INVISIBLE
                    rl_button_next_word.visibility = View.VISIBLE
                    // After an answer the record area gives way to the replay area, and the
                    // previous button stays hidden on the first card.
                    record_layout.visibility = View.INVISIBLE
                    replay_layout.visibility = View.VISIBLE
                }

        }

        override fun onClosed(code: Int, reason: String) {
            setConnectedState(false)
            if (DensityUtils.isAlive(this@AiCourseWordActivity))
                runOnUiThread {
                    // A closed connection only touches the UI when a recording was in progress,
                    // which it cancels before resetting the mic view.
                    if (recording) {
                        finishRecording(false)
                        resetRecordUi()
                    }
                }

        }

        override fun onFailure(errorType: Int, t: Throwable, response: Response?) {
            setConnectedState(false)
            if (DensityUtils.isAlive(this@AiCourseWordActivity))
                runOnUiThread {
                    // Any connection failure cancels a recording, resets the mic view and offers a
                    // reconnect, with type 1 for an error type of -1 and type 2 otherwise.
                    finishRecording(false)
                    resetRecordUi()
                    if (!voiceConnFailDialog!!.isShowing) {
                        voiceConnFailDialog!!.setFailType(if (errorType == -1) 1 else 2)
                        voiceConnFailDialog!!.show()
                    }
                }

        }

        override fun onError(msg: String) {
            if (DensityUtils.isAlive(this@AiCourseWordActivity))
                runOnUiThread {
                    // The message is shown and the mic view is reset, but the recording flag and
                    // recorder are left as they are.
                    ArmsUtils.makeText(this@AiCourseWordActivity, msg)
                    resetRecordUi()
                }

        }
    }

    override fun onStart() {
        super.onStart()
        // A connection is opened each time the screen starts, pairing with the cancel in onStop.
        wsClient!!.connect(WsEvalCallback(), "wss://eval.example:3001")
    }

    override fun onStop() {
        super.onStop()
        if (mediaPlayer != null) if (mediaPlayer!!.isPlaying) stopPlayback()
        if (recording) cancelRecording()
        // The connection is dropped whenever the screen stops, and the flag is cleared so no
        // recording can start until onStart reconnects.
        wsClient?.cancel(true)
        setConnectedState(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both players are released and cleared; the stop paths check mediaPlayer for null before
        // using it.
        mediaPlayer?.release()
        mediaPlayer = null
        feedbackPlayer?.release()
        feedbackPlayer = null
    }

    /**
     * 刷新上一个下一个按钮
     */
    fun updateNavButtons() {
        if (firstWord)
            rl_button_previous_word.visibility = View.INVISIBLE
        else rl_button_previous_word.visibility = View.VISIBLE

        // On the last card the next button shows a greyed outline with "完成" and no arrow;
        // otherwise it shows "下一词" in blue with a right arrow.
        if (lastWord) {
            rl_button_next_word.setBackgroundResource(R.drawable.bg_stroke_ieltswordcard_unbutton)
            tv_button_next_word.text = "完成"
            tv_button_next_word.setTextColor(Color.parseColor("#9A9A9A"))
            tv_button_next_word.setCompoundDrawables(null, null, null, null)
        } else {
            rl_button_next_word.setBackgroundResource(R.drawable.bg_stroke_ieltswordcard_button)
            tv_button_next_word.text = "下一词"
            tv_button_next_word.setTextColor(Color.parseColor("#307BFE"))
            val drawable = resources.getDrawable(R.mipmap.ielts_practise_page_arrow_right)
            // setCompoundDrawables draws the drawable at its current bounds, so they are set to
            // its minimum size first or the arrow would not appear.
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_button_next_word.setCompoundDrawables(null, null, drawable, null)
        }
    }
}
