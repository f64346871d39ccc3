/*
 * Runs a paged speaking-practice screen: each page is a question fragment, and the activity owns
 * the shared recording, scoring stream, replay and bottom-bar state. onCreate reads the question
 * set and mode flags from the intent, builds the pager adapter and wires the navigation buttons.
 * onResume opens the voice stream and installs its callbacks, and onStop closes it, so every
 * return to the foreground reconnects. An answer goes from startRecording to stopRecording, which
 * sends the answer end and arms a 30-second timeout; then VoiceResultHandler and ApplyVoiceResult
 * pass the score to onVoiceStreamResult on the main thread. The flags resultPending,
 * timeoutHandled, waitingForTimeout and recognitionResult are shared by these steps and by the
 * error handlers, and each new recording resets them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.annotation.SuppressLint
import android.app.Activity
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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.getPreference
import com.brarelio.ai.xjenglish.app.utils.getPrefLong
import com.brarelio.ai.xjenglish.app.utils.isNetworkConnected
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.isAlive
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.app.utils.toast
import com.brarelio.ai.xjenglish.app.utils.audiowav.FileAndStreamWriteAction
import com.brarelio.ai.xjenglish.app.utils.audiowav.PractiseVoiceStream
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingHomeworkBaseFragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingHomeworkPart1Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingHomeworkPart2Fragment
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.IeltsKeyKingHomeworkPart3Fragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.DisablePreloadViewPager
import com.brarelio.ai.xjenglish.mvp.ui.widget.IeltsPractiseWaitDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.tencent.stat.StatConfig
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlinx.android.synthetic.main.activity_ielts_keyking_homework.*
import lanredex.AudioChunk
import lanredex.PullTransport
import lanredex.Recorder
import lanredex.plugins.VADProcessor
import android.widget.ImageView
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsPractiseExitDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView
import okhttp3.Response

/**
 * Extends the support FragmentActivity so that supportFragmentManager can back the pager adapter
 * defined below.
 */
class IeltsKeyKingHomeworkActivity : FragmentActivity() {
    companion object {}

    /**
     * Set only in the success branch of onCreate. Every method that reads questionIds,
     * questionParts or questionStatus assumes that branch ran.
     */
    lateinit var questionData: IeltsQuestionData
    /**
     * Page shown in the pager and the index that getCurrentFragment reads from fragmentList. The
     * prev/next buttons and onPageSelected both write it, so it has to stay between 0 and the
     * question count minus 1.
     */
    private var currentIndex = 0
    lateinit var part: String
    private var lastPart: String = ""
    /**
     * Carries the audio and the answer start, end and cancel messages to the scoring server. Built
     * in onCreate, connected in onResume and finished in onStop and onDestroy.
     */
    lateinit var voiceStreamConnection: PractiseVoiceStream
    private var dataLoaded = false
    private var lastTime: Long = 0
    lateinit var mid: String
    lateinit var wifiManager: WifiManager

    /**
     * One player is reused for every replay. setupPlayButton resets it before each new data
     * source, and onDestroy releases it.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
        private set
    lateinit var voiceConDialog: VoiceConDialog

    /**
     * True only after the stream's message callback has run. onStop and ConnectionErrorHandler set
     * it back to false, and while it is false no recording can start.
     */
    private var connected = false

    /**
     * When true, ApplyVoiceResult treats a result that carries a non-zero jijingErrorType as an
     * error to display instead of a score.
     */
    private var isInterceptError = false
    private var isVip = false
    private var targetDate = ""
    private var questionType = "0"

    private var buttonsEnabled = true

    private var audioManager: AudioManager? = null
    /**
     * These three flags track the wait for a score. waitingForTimeout is true from stopRecording
     * until a result arrives or the 30-second timer fires. timeoutHandled records that a result
     * came first. resultPending records that the timer came first, and after that late results are
     * dropped.
     */
    private var waitingForTimeout = false
    private var resultPending = false
    private var timeoutHandled = false
    private var timeoutSubscription: Disposable? = null
    /**
     * Any focus change, whether loss or gain, stops replay and resets the play icon and its
     * countdown.
     */
    private var audioListener = AudioManager.OnAudioFocusChangeListener {
        resetPlayer()
        getPlayCountDownTimer()?.cancel()
        tv_count_down_play.text = ""
        play_button.setImageResource(R.mipmap.ielts_practise_play)
    }

    private var audioChunks: ArrayList<ByteArray> = arrayListOf()
    /**
     * Sent with each answer start and compared with the answerId of incoming results.
     * resetSessionId replaces it on every page change and every new recording.
     */
    private var sessionId: String = System.currentTimeMillis().toString()
    private var currentTheme: String = ""

    private var recorder: Recorder? = null
    private var recording = false
    lateinit var voiceServerAddress: String

    private var waitDialog: IeltsPractiseWaitDialog? = null

    /**
     * Three states. It becomes false when a recording starts. It becomes true if the connection
     * drops while recording or while waiting for a score, so the reconnect callback resends the
     * answer. It becomes null once the answer is stopped or cancelled while connected.
     */
    internal var recognitionResult: Boolean? = null
    /**
     * Serves as the reconnect attempt counter in ConnectionErrorHandler, and the message callback
     * in onResume resets it to 0.
     */
    private var recordDuration: Int = 0
    private var isKeyKingPlanHistory = false

    //播放状态判断
    private var playing = false
    private var playCountDownTimer: CountDownTimer? = null

    //录音倒计时
    private var recordCountDownTimer: CountDownTimer? = null
    //     连接失败
    internal var connFailDialog: VoiceConnFailDialog? = null
    //     底部按钮高度
    var bottomHeight = 0
        private set

    /*作业模式*/
    private var homeworkId: String? = null
    /**
     * The homework flags come from the intent. They decide the scoring endpoint, the submit button
     * and whether the record and reset areas may appear, and the adapter copies them into every
     * fragment's arguments.
     */
    private var isHomework = false
    private var isHomeworkCommitted = false

    private var isHomeworkTimeout = false

    /**
     * Limit for reconnect attempts. ConnectionErrorHandler pre-increments recordDuration and
     * retries while the result stays below 20. Starting from 0 it therefore retries with values 1
     * to 19, and the twentieth error shows the failure dialog.
     */
    val maxCount: Int = 20

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while this window is visible, so a long answer or a scoring wait is
        // not cut off by the screen timing out.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_ielts_keyking_homework)

        this.audioManager = this@IeltsKeyKingHomeworkActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Device id from the analytics config. resetSessionId uses it as the prefix of every
        // sessionId it builds.
        mid = StatConfig.getMid(this)
        wifiManager = applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager

        // A safe cast: a missing extra, or one of another type, becomes null and sends onCreate to
        // the failure branch.
        val data = intent.getSerializableExtra("data") as? IeltsQuestionData
        val intentPart = intent.getStringExtra("part")
        val intentTheme = intent.getStringExtra("theme")
        isInterceptError = intent.getBooleanExtra("isInterceptError", false)

        // All three extras are required. If any of them is missing or empty, the else branch shows
        // a toast and finishes, and the lateinit fields stay unset; onDestroy checks isInitialized
        // for that reason.
        if (data != null && !intentPart.isEmptyText() && !intentTheme.isEmptyText()) {
            this.isVip = intent.getBooleanExtra("isVIP", false)
            // Only VIP and homework entries honour the position extra. Any other entry opens on
            // the first question.
            if (this.isVip) {
                this.targetDate = intent.getStringExtra("targetDate")
                this.currentIndex = intent.getIntExtra("position", 0)
            }
            this.questionType = intent.getStringExtra("questionType") ?: "0"

            this.questionData = data
            this.part = intentPart

            /*获取作业信息*/
            this.isHomework = intent.getBooleanExtra("isHomework", false)
            this.homeworkId = intent.getStringExtra("homeworkId")
            this.isHomeworkCommitted = intent.getBooleanExtra("isHomeworkCommitted", false)
            this.isHomeworkTimeout = intent.getBooleanExtra("isHomeworkTimeout", false)
            /*根据作业信息做不同的初始化设置*/
            if (this.isHomework) {
                this.currentIndex = intent.getIntExtra("position", 0)

                voiceServerAddress = "wss://ielts.example:12103/yshomework" //作业的评分地址

                val tipText: StringBuilder = StringBuilder()
                when {
                    isHomeworkCommitted -> {
                        tipText.append("你的作业已提交，不能\n再次答题")
                    }
                    this.isHomeworkTimeout -> {
                        tipText.append("你的作业已过期，不能\n再次答题")
                    }
                    else -> {}
                }
                if (tipText.isNotEmpty()) {
                    val inflater = LayoutInflater.from(this)
                    val toastLayout = inflater.inflate(R.layout.toast_center_text_cc000000_radius12, null, false)
                    val toast = Toast(this)
                    toast.view = toastLayout
                    val toastContent = toast.view.findViewById<TextView>(R.id.toast_tv)
                    toastContent.text = tipText
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.duration = Toast.LENGTH_SHORT
                    toast.show()
                }
            } else {
                voiceServerAddress = "wss://ielts.example:12054/ysjj" //默认的评分地址
            }
            this.isKeyKingPlanHistory = intent.getBooleanExtra("isKeyKingPlanHistory", false)

            // Runs before the adapter is built, because the adapter copies currentTheme into every
            // fragment. In homework mode no topic toast appears here, since currentTheme is still
            // blank at this point.
            changeTheme(intentTheme)
            back.setOnClickListener {
                onBackPressed()
            }
            // Shows a 1-based position. For example, index 0 with 5 question ids gives 1/5. A null
            // id list counts as 1.
            question_index.text = "${this.currentIndex + 1}/${questionData.questionIds?.size
                    ?: 1}"
            voiceConDialog = VoiceConDialog(this)
            // The token and userId come from preferences. A missing userId defaults to 0L and is
            // passed as the string 0.
            voiceStreamConnection = PractiseVoiceStream(getPreference(this, "token", null),
                    getPrefLong(this, "userId", 0L).toString())

            // ================初始化=====================
            this.audioManager = this@IeltsKeyKingHomeworkActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            recorder_text_hint.text = "点击答题"
            // ================初始化=====================

            viewPager.setSlidingEnable(false)
            viewPager.adapter = IeltsKeyKingHomeworkAdapter(supportFragmentManager, questionData, this.part, currentTheme, this.isVip, targetDate, this.questionType)
            viewPager.isSaveEnabled = false

            prev_button.hide()
            // Measures the bottom bar with unspecified specs before layout, so measuredHeight is
            // the bar's natural height; 10dp is added to that.
            bottom_layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            bottomHeight = bottom_layout.measuredHeight + DensityUtils.dp2px(this, 10F)
            viewPager.setOnPageChangeListener(object : DisablePreloadViewPager.OnPageChangeListener {
                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    // A page change cancels both countdowns, clears the reconnect-resend marker
                    // and marks data as not loaded. The mic then refuses to start until
                    // setDataLoaded(true) is called for the new page.
                    getRecordCountDownTimer()?.cancel()
                    getPlayCountDownTimer()?.cancel()
                    setRecognitionResult(false)
                    setDataLoaded(false)
                    recorder_text_hint.text = "点击答题"
                    resetPlayer()
                    setCurrentIndex(position)
                    // A new sessionId means a score still arriving for the previous question no
                    // longer matches and is discarded by VoiceResultHandler.
                    resetSessionId()
                    this@IeltsKeyKingHomeworkActivity.updateNavigationButtons()
                    val audioTime = getCurrentFragment()?.questionData?.questionInfo?.audioTime?.toLongOrNull() ?: 0L
                    tv_count_down_record.text = ""
                    tv_record_error.text = ""
                    question_index.text = "${getCurrentIndex() + 1}/${questionData.questionIds?.size
                            ?: 1}"
                }

                override fun onPageScrolled(position: Int, positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

            // Opens the starting page. updateNavigationButtons below then sets prev/next
            // visibility for that index.
            viewPager.currentItem = currentIndex
            prev_button.setOnClickListener {
                setNavigationEnabled(false) // 禁用导航按钮
                // The pre-decrement updates currentIndex before the pager moves, so
                // getCurrentFragment already points at the target page. The buttons are disabled
                // and re-enabled within the same click handler.
                viewPager.currentItem = --currentIndex
                setNavigationEnabled(true) // 重新启用导航按钮
            }
            next_button.setOnClickListener {
                setNavigationEnabled(false) // 禁用导航按钮
                viewPager.currentItem = ++currentIndex
                setNavigationEnabled(true) // 重新启用导航按钮
            }
            updateNavigationButtons() // 设置初始状态
            ielts_reset.setOnClickListener {
                // The reset button stops with isExit true, so the answer is cancelled on the
                // server and nothing is scored.
                stopRecording(true)
            }
            // Starts with showMic false, so Part 1 and Part 3 questions open with the mic and wave
            // hidden and the beep prompt shown, while Part 2 shows the mic.
            updateMicButton(false)
        } else {
            toast("读取数据失败", 1)
            finish()
        }
    }

    fun updateNavigationButtons() {
        // Example with 5 ids: index 0 hides prev and index 4 hides next. With a null list the
        // limit is 0, so next stays hidden.
        if (currentIndex <= 0) prev_button.hide() else prev_button.show()
        if (currentIndex >= (questionData.questionIds?.size
                        ?: 1) - 1) next_button.hide() else next_button.show()
        updateSubmitButton()
    }

    /*只在作业使用到*/
    private fun updateSubmitButton() {
        if (!isHomework) {
            return
        }
        // none { it } is true when every status is false or the list is empty. A null list skips
        // this branch, because null == true is false.
        if (questionData.questionStatus?.none { it } == true) {
            //一道题都没有答，隐藏按钮
            submit_button.gone()
        } else if (isHomeworkCommitted && questionData.questionIds?.size?.minus(1) == currentIndex) {
            //已提交如何都显示按钮
            submit_button.show()
            submit_button_tv?.text = "已提交"
            submit_button?.isEnabled = false
            submit_button.setBackgroundResource(R.drawable.bg_button_ielts_keyking_submit_disabled)
        } else if (!isHomeworkCommitted && questionData.questionIds?.size?.minus(1) == currentIndex) {
            //未提交
            submit_button.show()
            submit_button_tv?.text = "完成"
            submit_button?.isEnabled = true
            submit_button.setBackgroundResource(R.drawable.bg_button_ielts_keyking_submit_enabled)
            // Finishing stops the fragment's playback if it is running, clears its view cache and
            // resets the recorder UI, then closes the screen. Nothing is sent to the voice stream
            // here.
            submit_button?.setOnClickListener {
                //停止播放
                if (getCurrentFragment()?.mediaPlayer?.isPlaying == true) {
                    getCurrentFragment()?.onAnswerReset()
                }
                getCurrentFragment()?.clearViewCache()

                resetRecordingUi()

                //结束Activity
                this@IeltsKeyKingHomeworkActivity.finish()
            }
        } else {
            //不做任何显示
            submit_button.gone()
        }
    }

    fun getRecordCountDownTimer(): CountDownTimer? {
        return recordCountDownTimer
    }

    /**
     * buttonsEnabled mirrors this state for isButtonsEnabled. Half alpha marks the arrows as
     * disabled while a recording runs.
     */
    fun setNavigationEnabled(enabled: Boolean) {
        buttonsEnabled = enabled
        prev_button?.isEnabled = enabled
        next_button?.isEnabled = enabled
        prev_button?.alpha = if (enabled) 1.0f else 0.5f
        next_button?.alpha = if (enabled) 1.0f else 0.5f
        submit_button?.isEnabled = enabled
    }

    /**
     * Same as startAnswer, except that while data is still loading it also restores the mic UI.
     * Both refuse to start while disconnected, showing the connecting dialog only if it is not
     * already up, and both do nothing when a recording is already running.
     */
    fun startAnswerOrReset() {
        if (!isAlive(this)) {
            return
        }
        if (!dataLoaded) {
            toast("数据读取中...")
            resetRecordingUi()
            return
        }
        if (!recording) {
            if (!connected) {
                if (!voiceConDialog.isShowing) {
                    voiceConDialog.show()
                }
                resetRecordingUi()
                return
            }
            this@IeltsKeyKingHomeworkActivity.mic_button_json.visibility = View.INVISIBLE
            this@IeltsKeyKingHomeworkActivity.voicLine.visibility = View.VISIBLE
            startRecording()
        }
    }

    fun startAnswer() {
        if (!isAlive(this)) {
            return
        }
        if (!dataLoaded) {
            toast("数据读取中...")
            return
        }
        if (!recording) {
            if (!connected) {
                if (!voiceConDialog.isShowing) {
                    voiceConDialog.show()
                }
                resetRecordingUi()
                return
            }
            this@IeltsKeyKingHomeworkActivity.mic_button_json.visibility = View.INVISIBLE
            this@IeltsKeyKingHomeworkActivity.voicLine.visibility = View.VISIBLE
            startRecording()
        }
    }

    //开始录音
    @SuppressLint("SetTextI18n")
    fun startRecording() {
        // Guards against a direct call while disconnected. The dialog is shown at most once and no
        // state is changed.
        if (!connected) {
            if (!voiceConDialog.isShowing) {
                voiceConDialog.show()
            }
            return
        }

        getCurrentFragment()?.isAnswerVisible = true
        // Clears all scoring-wait flags and disposes any 30-second timer left from an earlier
        // answer, so a stale timeout cannot cancel this one.
        resultPending = false
        timeoutHandled = false
        waitingForTimeout = false
        recognitionResult = false
        timeoutSubscription?.dispose()
        // Replay is stopped before the microphone opens, so both do not run at the same time.
        stopPlayback()
        recording = true
        startVolumeAnimation()
        resetSessionId()
        // Questions without info send 0 for the part and the id. The fresh sessionId goes with the
        // start message so the result can be matched later.
        voiceStreamConnection.sendAnswerStart(this.currentTheme, getCurrentFragment()?.questionData?.questionInfo?.partNum
                ?: "0", getCurrentFragment()?.questionData?.questionInfo?.questionId
                ?: "0", getCurrentFragment()?.questionData?.questionInfo?.text, this.homeworkId, this.sessionId)
        // Every recording reuses the same wav path, so the previous answer's file is overwritten.
        // The parent folders are created on first use.
        val file = File(getWavFilePath())
        val dirs = file.parentFile
        dirs.mkdirs()
        file.createNewFile()
        // The question's endTime, read as milliseconds of silence, enables a voice-activity
        // processor that submits the answer on the UI thread when speech ends. A missing,
        // unparsable or non-positive value leaves only the countdown or a tap to end the
        // recording.
        val maxSilenceTimeInMillis: Int? = getCurrentFragment()?.questionData?.endTime?.toIntOrNull()
        val recorderBuilder = RecorderBuilder()
        if (maxSilenceTimeInMillis != null && maxSilenceTimeInMillis > 0) {
            recorderBuilder.addProcessor(
                    VADProcessor(3, -1, maxSilenceTimeInMillis, object : lanredex.plugins.VadListener {
                        override fun onSpeechEnd() {
                            runOnUiThread {
                                this@IeltsKeyKingHomeworkActivity.stopRecording()
                            }

                        }
                    }))
        }
        // Audio goes both to the wav file and, through the cast, to the voice stream. The cast
        // requires the connection object to also be a VoiceStreamConnection.
        this.recorder = recorderBuilder.setWriteAction(FileAndStreamWriteAction(this.voiceStreamConnection as VoiceStreamConnection))
                .setPullListener(object : PullTransport.OnAudioChunkPulledListener {
                    override fun onAudioChunkPulled(audioChunk: AudioChunk?) {
                        // 根据音量大小刷新波纹幅度
                        val amplitude = audioChunk!!.maxAmplitude() / 90 - 0.13
                        if (amplitude > 0.4) {
                            voicLine.setAmplitude(amplitude * amplitude * amplitude)
                        } else {
                            voicLine.setAmplitude(0.06400000000000002)
                        }
                    }
                })
                .buildRecorder(getWavFilePath())
        this.recorder?.startRecording()

        // Uses the fragment's part. For example, Part2 gives 120 seconds, which is a
        // CountDownTimer of 120000 ms ticking each second. onFinish submits the answer exactly
        // like a tap on the wave.
        val recordTimeLimit = getRecordTimeLimit(getCurrentFragment()?.part)
        tv_count_down_record.text = getString(R.string.expire_time_second, recordTimeLimit)
        tv_record_error.text = ""
        recordCountDownTimer?.cancel()
        recordCountDownTimer = object : CountDownTimer(1000L * recordTimeLimit, 1000L) {
            override fun onFinish() {
                this@IeltsKeyKingHomeworkActivity.stopRecording()
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                tv_count_down_record.text = getString(R.string.expire_time_second, millisUntilFinished / 1000)
            }
        }
        recordCountDownTimer!!.start()
        setNavigationEnabled(false) // 禁用导航按钮
        // Holds audio focus while recording. recorderAudioListener cancels the answer on any focus
        // change.
        audioManager?.requestAudioFocus(recorderAudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    @SuppressLint("SetTextI18n")
    fun stopRecognition() {
        this.timeoutSubscription?.dispose()
        this.resultPending = false
        this.timeoutHandled = false
        this.waitingForTimeout = false
        this.recognitionResult = null
        this.recordCountDownTimer?.cancel()
        tv_count_down_record.text = ""
        audioManager?.abandonAudioFocus(recorderAudioListener)
        this.recording = false
        setNavigationEnabled(true) // 重新启用导航按钮
        stopVolumeAnimation()
        // Errors from stopping the recorder are printed and ignored, so the cancel message and the
        // UI reset still run.
        try {
            this.recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        voiceStreamConnection.sendAnswerCancel(currentTheme, getCurrentFragment()?.questionData?.questionInfo?.partNum
                ?: "0", getCurrentFragment()?.questionData?.questionInfo?.questionId
                ?: "0", getCurrentFragment()?.questionData?.questionInfo?.text, this.homeworkId)
        recorder_text_hint.text = "点击答题"
        waitDialog?.dismiss()
        updateMicButton(true)
    }

    // 按题目所属部分返回录音时长（秒）
    fun getRecordTimeLimit(part: String?): Int {
        val timeLimit: Int = when (part) {
            "1", "Part1", "part1" -> 30
            "2", "Part2", "part2" -> 120
            "3", "Part3", "part3" -> 60
            else -> 50
        }
        return timeLimit
    }

    @SuppressLint("SetTextI18n")
    fun updateMicButton(showMic: Boolean) {
        // 初始化Mic按钮
        voicLine.stopAnimation()
        mic_button_json.setOnClickListener {
            if (!isDataLoaded()) {
                toast("数据读取中...")
                return@setOnClickListener
            }
            // A mic tap while recording submits the answer. Otherwise it hides the mic and wave
            // and passes 1L to the current fragment's onTimeUpdate. Part 2 keeps the hint text,
            // Parts 1 and 3 clear it, and an unknown part changes no views but still calls the
            // fragment.
            if (isRecording()) {
                stopRecording()
            } else {
                when (questionData.questionParts?.getOrNull(getCurrentIndex())) {
                    "1", "Part1", "part1", "3", "Part3", "part3" -> {
                        this@IeltsKeyKingHomeworkActivity.mic_button_json.visibility = View.INVISIBLE
                        this@IeltsKeyKingHomeworkActivity.voicLine.visibility = View.INVISIBLE
                        recorder_text_hint.text = ""
                        tv_record_error.text = ""
                    }
                    "2", "Part2", "part2" -> {
                        this@IeltsKeyKingHomeworkActivity.mic_button_json.visibility = View.INVISIBLE
                        this@IeltsKeyKingHomeworkActivity.voicLine.visibility = View.INVISIBLE
                        tv_record_error.text = ""
                    }
                }

                getCurrentFragment()?.onTimeUpdate(1L)
            }
        }
        voicLine.setOnClickListener {
            if (!isDataLoaded()) {
                toast("数据读取中...")
                return@setOnClickListener
            }
            if (isRecording()) {
                stopRecording()
            }
        }
        // With showMic false, every part except Part 2 hides both controls, shows the beep prompt
        // and returns early. Part 2 falls through to the visible mic below.
        if (!showMic) {
            when (questionData.questionParts?.getOrNull(currentIndex)) {
                "2", "Part2", "part2" -> {
                }
                else -> {
                    this@IeltsKeyKingHomeworkActivity.mic_button_json.visibility = View.INVISIBLE
                    this@IeltsKeyKingHomeworkActivity.voicLine.visibility = View.INVISIBLE
                    recorder_text_hint.text = "听到'滴'声后开始录音"
                    return
                }
            }
        }

        this@IeltsKeyKingHomeworkActivity.mic_button_json.visibility = View.VISIBLE
        this@IeltsKeyKingHomeworkActivity.voicLine.visibility = View.INVISIBLE
        recorder_text_hint.text = "点击答题"
    }

    fun getRecordDuration(): Int {
        return recordDuration
    }

    fun isRecording(): Boolean {
        return recording
    }

    fun getCurrentTheme(): String {
        return this.currentTheme
    }

    /**
     * In homework mode a centred toast announces a topic switch, but only when the old and new
     * topics are both non-blank and differ. The label is updated in every case.
     */
    fun changeTheme(newTheme: String) {
        if (isHomework) {
            if (!currentTheme.isBlank() && !newTheme.isBlank() && newTheme != currentTheme) {
                val inflater = LayoutInflater.from(this)
                val toastLayout = inflater.inflate(R.layout.toast_center_text_cc000000_radius12, null, false)
                val toast = Toast(this)
                toast.view = toastLayout
                val toastContent = toast.view.findViewById<TextView>(R.id.toast_tv)
                toastContent.text = "进入${newTheme}话题"
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.duration = Toast.LENGTH_SHORT
                toast.show()
            }
        }
        currentTheme = newTheme
        theme_tv.text = currentTheme
    }

    fun getSessionId(): String {
        return this.sessionId
    }

    @SuppressLint("SetTextI18n")
    fun startVolumeAnimation() {
        voicLine.startAnimation()
        recorder_text_hint.text = "点击波纹结束录音"
    }

    @SuppressLint("SetTextI18n")
    fun stopVolumeAnimation() {
        voicLine.stopAnimation()
        recorder_text_hint.text = ""
    }

    fun resetRecordingUi() {
        // Returns early once the activity is no longer alive, so callbacks that arrive late do not
        // touch views of a closing screen.
        if (!isAlive(this)) {
            return
        }
        getCurrentFragment()?.isAnswerVisible = true
        this@IeltsKeyKingHomeworkActivity.mic_button_json.visibility = View.VISIBLE
        this@IeltsKeyKingHomeworkActivity.voicLine.visibility = View.INVISIBLE
        recorder_text_hint.text = "点击答题"
        tv_record_error.text = ""
    }

    fun refreshBottomLayout() {
        bottom_layout.setBackgroundResource(R.mipmap.ielts_practise_bottom_background)
        // A scored question hides the record area and shows replay and reset. Replay passes
        // isShowIfHomework as true, so it also appears in homework mode.
        if (getCurrentFragment()?.hasScore() == true) {
            updateRecordLayout(false)
            updateReplayLayout(true, true)
            updateResetLayout(true)
            return
        }
        // Committed homework and plan history clear the background. updateRecordLayout then keeps
        // record_layout hidden, so its white background is never applied and the null background
        // stays.
        if (isHomework && isHomeworkCommitted || isKeyKingPlanHistory) {
            bottom_layout.background = null
        }
        updateRecordLayout(true)
        updateReplayLayout(false, false)
    }

    /**
     * Runs on the main thread through ApplyVoiceResult, after the session and timeout checks have
     * passed.
     */
    fun onVoiceStreamResult(voiceStreamResultPack: VoiceStreamResultPack) {
        if (waitDialog?.isShowing == true) {
            waitDialog?.dismiss()
        }
        updateResetLayout(true)
        getCurrentFragment()?.syncScoreToAnswer(voiceStreamResultPack)
        // questionIds holds numbers, so the fragment's questionId string is parsed first. For
        // example, id 305 at position 2 sets questionStatus[2] to true. An unparsable id becomes
        // -1, matches nothing and marks nothing. The marked status is what lets updateSubmitButton
        // show the finish button.
        val index = questionData.questionIds?.indexOf(
                getCurrentFragment()?.questionData?.questionInfo?.questionId?.toIntOrNull() ?: -1) ?: -1
        if (index >= 0) {
            questionData.questionStatus?.set(index, true)
        }
        val result = voiceStreamResultPack.result
        // The user's recording URL and its length from the result feed the replay button.
        setupPlayButton(result?.userRecord, result?.recordTime)
        refreshBottomLayout()
        updateNavigationButtons()
        setNavigationEnabled(true)
    }

    //播放
    @SuppressLint("SetTextI18n")
    fun setupPlayButton(url: String?, duration: String?) {
        // The button toggles. A tap while playing resets the player. Otherwise it loads the url
        // asynchronously and starts playing once prepared. A blank url makes the tap do nothing.
        play_button?.setOnClickListener {
            //先判断
            if (this.isPlaying()) {
                resetPlayer()
                play_button?.setImageResource(R.mipmap.ielts_practise_play)
                getPlayCountDownTimer()?.cancel()
                tv_count_down_play.text = ""
            } else {
                if (url.isNullOrBlank()) {
                    return@setOnClickListener
                }
                setPlaying(true)
                requestAudioFocus()
                try {
                    mediaPlayer.reset()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                if (url.isEmptyText()) {
                    return@setOnClickListener
                }
                mediaPlayer.setDataSource(url)
                mediaPlayer.setOnPreparedListener {
                    mediaPlayer.start()
                    play_button.setImageResource(R.mipmap.ielts_practise_stop)
                    // The duration string is rounded to whole seconds. For example, 12.6 gives 13
                    // and a 13000 ms countdown. A null or unparsable duration gives 0, and the
                    // timer finishes at once.
                    val totalLength = duration?.toFloatOrNull()?.roundToLong() ?: 0L
                    tv_count_down_play.text = getString(R.string.expire_time_second, totalLength)
                    playCountDownTimer = object : CountDownTimer(totalLength * 1000, 1000) {
                        override fun onFinish() {
                            tv_count_down_play.text = getString(R.string.expire_time_second, 0)
                        }

                        @SuppressLint("SetTextI18n")
                        override fun onTick(millisUntilFinished: Long) {
                            tv_count_down_play.text = getString(R.string.expire_time_second, millisUntilFinished / 1000)
                        }
                    }
                    getPlayCountDownTimer()!!.start()
                }
                mediaPlayer.setOnCompletionListener {
                    setPlaying(false)
                    play_button?.setImageResource(R.mipmap.ielts_practise_play)
                    getPlayCountDownTimer()?.cancel()
                    tv_count_down_play.text = ""
                }
                // Returning false tells MediaPlayer that the error was not handled, so it also
                // calls the completion listener, which resets the play icon.
                mediaPlayer.setOnErrorListener { _: MediaPlayer, _: Int, _: Int ->
                    setPlaying(false)
                    getPlayCountDownTimer()?.cancel()
                    tv_count_down_play.text = ""
                    false
                }

                mediaPlayer.prepareAsync()
            }

        }
        // Installing the listener always resets the icon to play, since any earlier replay state
        // belongs to the previous answer.
        play_button?.setImageResource(R.mipmap.ielts_practise_play)
    }

    fun getPlayCountDownTimer(): CountDownTimer? {
        return this.playCountDownTimer
    }

    fun setPlayCountDownTimer(playCountDownTimer: CountDownTimer?) {
        this.playCountDownTimer = playCountDownTimer
    }

    /**
     * reset puts the player back into its idle state, so setupPlayButton can set a new data
     * source. Failures are printed, and playing is cleared either way.
     */
    fun resetPlayer() {
        try {
            mediaPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.playing = false
    }

    fun requestAudioFocus() {
        audioManager?.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    /**
     * Capitalises the first character; for example, part2 becomes Part2. part has to be non-empty,
     * because substring(0, 1) throws on an empty string.
     */
    fun setPartNum(part: String) {
        part_num?.text = part.substring(0, 1).toUpperCase() + part.substring(1)
    }

    /**
     * In homework mode, isShowIfHomework works as a gate: false hides replay whatever isShow says.
     */
    fun updateReplayLayout(isShow: Boolean, isShowIfHomework: Boolean) {
        if (isHomework && !isShowIfHomework) {
            replay_layout.visibility = View.INVISIBLE
        } else {
            replay_layout.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            if (replay_layout.visibility == View.VISIBLE) {
                bottom_layout.setBackgroundResource(R.mipmap.ielts_practise_bottom_background)
            }
        }
    }

    fun updateResetLayout(isShow: Boolean) {
        // Committed or expired homework and plan history are read-only, so the reset area stays
        // hidden for them whatever isShow says.
        if (isHomework && (isHomeworkCommitted || isHomeworkTimeout) || this.isKeyKingPlanHistory) {
            ielts_reset_layout.visibility = View.INVISIBLE
        } else {
            ielts_reset_layout.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        }
    }

    fun updateRecordLayout(isShow: Boolean) {
        // Same read-only rule as updateResetLayout. A visible record area also turns the bar
        // background white.
        if (isHomework && (isHomeworkCommitted || isHomeworkTimeout) || this.isKeyKingPlanHistory) {
            record_layout.visibility = View.INVISIBLE
        } else {
            record_layout.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            if (record_layout.visibility == View.VISIBLE) {
                bottom_layout.setBackgroundColor(Color.WHITE)
            }
        }
    }

    fun setDataLoaded(isDataLoaded: Boolean) {
        this.dataLoaded = isDataLoaded
    }

    fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    fun getHomeworkId(): String? {
        return homeworkId
    }

    fun isHomework(): Boolean {
        return isHomework
    }

    fun isHomeworkCommitted(): Boolean {
        return isHomeworkCommitted
    }

    fun isHomeworkTimeout(): Boolean {
        return isHomeworkTimeout
    }

    fun isKeyKingPlanHistory(): Boolean {
        return isKeyKingPlanHistory
    }

    /**
     * Returns the fragmentList entry at currentIndex; instantiateItem keeps that entry pointing at
     * the live fragment. Returns null only when the list is empty, and an index past the end
     * throws.
     */
    fun getCurrentFragment(): IeltsKeyKingHomeworkBaseFragment? {
        val fragmentList = (this@IeltsKeyKingHomeworkActivity.viewPager.adapter as IeltsKeyKingHomeworkAdapter).fragmentList
        return if (fragmentList.isEmpty()) null else fragmentList[this@IeltsKeyKingHomeworkActivity.currentIndex]
    }

    fun setLastTime(lastTime: Long) {
        this.lastTime = lastTime
    }

    fun getRecognitionResult(): Boolean? {
        return recognitionResult
    }

    fun setRecognitionResult(recognitionResult: Boolean?) {
        this.recognitionResult = recognitionResult
    }

    fun isPlaying(): Boolean {
        return playing
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun getWavFilePath(): String {
        // Builds a fixed file under the external cache directory. startRecording creates its
        // folders and truncates nothing itself; the recorder writes over the file.
        return this@IeltsKeyKingHomeworkActivity.externalCacheDir.toString() + "/ieltsExam/" + "wavdata"
    }

    fun getConnFailDialog(): VoiceConnFailDialog? {
        return connFailDialog
    }

    fun setConnFailDialog(connFailDialog: VoiceConnFailDialog?) {
        this.connFailDialog = connFailDialog
    }

    fun getWaitDialog(): IeltsPractiseWaitDialog? {
        return waitDialog
    }

    fun setResultPending(pending: Boolean) {
        this.resultPending = pending
    }

    fun isConnected(): Boolean {
        return connected
    }

    fun setAudioListener(audioListener: AudioManager.OnAudioFocusChangeListener) {
        this.audioListener = audioListener
    }

    fun setRecordDuration(recordDuration: Int) {
        this.recordDuration = recordDuration
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun setTimeoutHandled(timeoutHandled: Boolean) {
        this.timeoutHandled = timeoutHandled
    }

    fun setWaitingForTimeout(waitingForTimeout: Boolean) {
        this.waitingForTimeout = waitingForTimeout
    }

    /**
     * Handles scoring errors flagged by the server. The message from the result is used when
     * present, and a default retry prompt covers a null message for every code.
     */
    @SuppressLint("SetTextI18n")
    fun handleConnectionError(code: Int?, message: String?) {
        waitDialog?.also {
            if (waitDialog!!.isShowing) {
                waitDialog!!.dismiss()
            }
        }
        setNavigationEnabled(true) // 重新启用导航按钮
        updateMicButton(true)
        recorder_text_hint.text = "点击答题"
        val errorText = when (code) {
            -201, -202, -203, -204 -> message ?: "录音存在问题，请重新回答"
            else -> message ?: "录音存在问题，请重新回答"
        }

        getCurrentFragment()?.showErrorMessage(errorText)
    }

    /**
     * Any focus change during a recording cancels the answer through stopRecognition, without
     * scoring.
     */
    private var recorderAudioListener = AudioManager.OnAudioFocusChangeListener {
        stopRecognition()
        stopVolumeAnimation()
        updateMicButton(true)
        recorder_text_hint.text = "点击答题"
    }

    fun setRecorderAudioListener(recorderAudioListener: AudioManager.OnAudioFocusChangeListener) {
        this.recorderAudioListener = recorderAudioListener
    }

    /**
     * If stop or seekTo throws, the player is reset instead, so playing always ends up false.
     */
    fun stopPlayback() {
        try {
            mediaPlayer.stop()
            mediaPlayer.seekTo(0)
            this.playing = false
        } catch (ex: java.lang.Exception) {
            mediaPlayer.reset()
            this.playing = false
            ex.printStackTrace()
        }
    }

    fun isInterceptError(): Boolean {
        return isInterceptError
    }

    fun isResultPending(): Boolean {
        return resultPending
    }

    fun isTimeoutHandled(): Boolean {
        return timeoutHandled
    }

    fun isWaitingForTimeout(): Boolean {
        return waitingForTimeout
    }

    val isButtonsEnabled: Boolean
        get() = buttonsEnabled

    /**
     * Creates every fragment up front, one per question id, and picks each fragment's type from
     * questionParts at the same index. As an inner class it reads the homework flags from the
     * activity while it is being constructed, so onCreate must set them first.
     */
    inner class IeltsKeyKingHomeworkAdapter(fm: FragmentManager, private val questionData: IeltsQuestionData, part: String, theme: String,
                                            isVip: Boolean, targetDate: String, questionType: String?)
        : FragmentStatePagerAdapter(fm) {
        val fragmentList: ArrayList<IeltsKeyKingHomeworkBaseFragment> = ArrayList()

        init {
            // A null id list yields no fragments and a count of 0.
            questionData.questionIds?.forEachIndexed { index, questionId ->

                val fragment: IeltsKeyKingHomeworkBaseFragment = when (questionData.questionParts?.getOrNull(index)) {
                    "1", "Part1", "part1" -> IeltsKeyKingHomeworkPart1Fragment()
                    "2", "Part2", "part2" -> IeltsKeyKingHomeworkPart2Fragment()
                    "3", "Part3", "part3" -> IeltsKeyKingHomeworkPart3Fragment()
                    else -> {
                        IeltsKeyKingHomeworkBaseFragment()
                    }
                }
                val bundle = Bundle()
                bundle.putString("questionId", questionId.toString())
                // part is the part the screen was opened with and is the same for every page,
                // while the fragment type follows questionParts.
                bundle.putString("part", part)
                bundle.putString("theme", theme)
                bundle.putString("targetDate", targetDate)
                bundle.putBoolean("isVip", isVip)
                /*作业需要用到的参数*/
                bundle.putBoolean("isHomework", isHomework())
                bundle.putString("homeworkId", getHomeworkId())
                bundle.putBoolean("isHomeworkCommitted", isHomeworkCommitted())
                bundle.putBoolean("isHomeworkTimeout", isHomeworkTimeout())
                bundle.putBoolean("isKeyKingPlanHistory", isKeyKingPlanHistory())
                bundle.putString("questionType", questionType)

                fragment.arguments = bundle

                fragmentList.add(fragment)
            }
        }

        override fun getCount(): Int {
            return questionData.questionIds?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            return this.fragmentList[position]
        }

        /**
         * After recreation, the state adapter may return restored fragments instead of the ones
         * built in init. Replacing the list entry keeps getCurrentFragment pointing at the
         * instance actually on screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // 重写该方法并替换fragmentList中的对象, 保证得到正确的Fragment实例
            val fragment = (super.instantiateItem(container, position)) as Fragment
            fragmentList[position] = fragment as IeltsKeyKingHomeworkBaseFragment
            return fragment
        }
    }

    /**
     * Cancels any recording without scoring and stops both countdowns. Then it returns the current
     * topic, and the part of the question set, to the caller with RESULT_OK.
     */
    override fun onBackPressed() {
        if (isRecording()) {
            stopRecognition()
        }
        this.playing = false

        this.recordCountDownTimer?.cancel()
        this.playCountDownTimer?.cancel()
        val data = Intent().putExtra("theme", currentTheme)
        setResult(Activity.RESULT_OK, data.putExtra("part", questionData.questionInfo?.partNum))
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onResume() {

        super.onResume()
        // Sets up the connection only while disconnected. onStop clears connected, so returning to
        // the foreground registers the callbacks again and reconnects.
        if (!connected) {
            this.voiceStreamConnection.setMessageCallback {
                // Any message counts as proof that the stream is up. The retry counter resets and
                // the session restarts with the current topic.
                setConnected(true)
                if (voiceConDialog.isShowing)
                    voiceConDialog.dismiss()
                setRecordDuration(0)
                voiceStreamConnection.resetSession()
                voiceStreamConnection.sendStart(getCurrentTheme())
                // true means the connection dropped in the middle of an answer. The answer start
                // is resent with the same sessionId, and if recording has already stopped, the
                // answer end follows a second later. The marker is then cleared.
                if (getRecognitionResult() == true) {
                    voiceStreamConnection.sendAnswerStart(getCurrentTheme(), getCurrentFragment()?.questionData?.questionInfo?.partNum
                            ?: "0", getCurrentFragment()?.questionData?.questionInfo?.questionId
                            ?: "0", getCurrentFragment()?.questionData?.questionInfo?.text, getHomeworkId(), getSessionId())
                    if (!isRecording()) {
                        Thread.sleep(1000)
                        voiceStreamConnection.sendAnswerEnd(getCurrentTheme(), getCurrentFragment()?.questionData?.questionInfo?.partNum
                                ?: "0", getCurrentFragment()?.questionData?.questionInfo?.questionId
                                ?: "0", getCurrentFragment()?.questionData?.questionInfo?.text, getHomeworkId())
                    }
                    setRecognitionResult(false)
                }
            }.setErrorCallback { error, response ->
                ConnectionErrorHandler(this@IeltsKeyKingHomeworkActivity).invoke(this, error, response)
            }.setPartialCallback { }.setResultCallback {
                // Results go through VoiceResultHandler. The partial and reason callbacks ignore
                // their input.
                this?.let { VoiceResultHandler(this@IeltsKeyKingHomeworkActivity).invoke(it) }
            }.setFinishCallback {
                // When the activity is finishing, the finish callback closes the stream for good.
                if (isFinishing) {
                    this@IeltsKeyKingHomeworkActivity.voiceStreamConnection.finishStream(true)
                }
            }.setReasonCallback { _ ->
            }

            // Connects to the endpoint chosen in onCreate. Connection errors go to
            // ConnectionErrorHandler, which either retries or shows the failure dialog.
            this.voiceStreamConnection.connect(this.voiceServerAddress)
        }
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onStop() {
        super.onStop()
        // An ongoing recording or scoring wait is cancelled without scoring. Otherwise only the
        // mic UI is restored.
        if (!isRecording() && !waitingForTimeout) {
            resetRecordingUi()
        } else {
            stopRecording(true)
        }
        // Set to false so the next reconnect does not resend an answer that was cancelled here.
        recognitionResult = false
        stopPlayback()
        voiceStreamConnection.finishStream(true)
        // Clearing connected makes onResume reconnect and register the callbacks again.
        connected = false
        this.timeoutSubscription?.dispose()
        waitDialog?.dismiss()
        setNavigationEnabled(true) // 重新启用导航按钮
    }


    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized checks cover the onCreate failure branch, where these lateinit fields
        // were never assigned.
        if (this::voiceConDialog.isInitialized) {
            if (voiceConDialog.isShowing)
                voiceConDialog.dismiss()
        }
        this.recordCountDownTimer?.cancel()
        this.playCountDownTimer?.cancel()
        resetPlayer()
        this.playing = false
        try {
            mediaPlayer.release()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        if (this::voiceStreamConnection.isInitialized) {
            // The finish message is sent before the stream is closed.
            voiceStreamConnection.sendFinish()
            voiceStreamConnection.finishStream(true)
        }
    }

    @SuppressLint("SetTextI18n")
    fun stopRecording(isExit: Boolean = false) {
        stopVolumeAnimation()
        // recognitionResult is cleared only while connected. A stop during a disconnect keeps its
        // marker for the reconnect callback.
        if (connected) {
            recognitionResult = null
        }
        // isExit true cancels the answer without scoring. false submits it: it sends the answer
        // end, arms a 30-second timeout and shows the wait dialog.
        if (isExit) {
            // 主动停止录音，不需要进行评分
            resetRecordingUi()
        } else {
            waitingForTimeout = true
            // If no result has been applied within 30 seconds, onComplete finds timeoutHandled
            // false. It then sets resultPending so a late score is dropped, shows a timeout
            // message, restores the mic and navigation, and cancels the answer on the server. If a
            // result came first, it only clears resultPending.
            this.timeoutSubscription = Flowable.timer(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSubscriber<Long>() {
                        override fun onComplete() {
                            setWaitingForTimeout(false)
                            if (isTimeoutHandled()) {
                                setResultPending(false)
                            } else {
                                setResultPending(true)
                                getCurrentFragment()?.showErrorMessage("同学，连接超时了，需要重新答题！")
                                recorder_text_hint.text = "点击答题"
                                updateMicButton(true)
                                val waitDialog = getWaitDialog()
                                waitDialog?.also {
                                    if (waitDialog.isShowing)
                                        getWaitDialog()?.dismiss()
                                }
                                setNavigationEnabled(true) // 重新启用导航按钮
                                voiceStreamConnection.sendAnswerCancel(getCurrentTheme(), getCurrentFragment()?.questionData?.questionInfo?.partNum
                                        ?: "0", getCurrentFragment()?.questionData?.questionInfo?.questionId
                                        ?: "0", getCurrentFragment()?.questionData?.questionInfo?.text, getHomeworkId())
                                println("=======评分超时========")
                            }
                        }

                        override fun onNext(t: Long?) {
                        }

                        override fun onError(t: Throwable) {
                        }
                    })
        }
        this.recordCountDownTimer?.cancel()
        tv_count_down_record.text = ""
        audioManager?.abandonAudioFocus(recorderAudioListener)
        this.recording = false
        try {
            this.recorder?.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Cancel and end carry the same topic, part, id and text as the answer start, so the
        // server can pair them.
        if (isExit) {
            voiceStreamConnection.sendAnswerCancel(currentTheme, getCurrentFragment()?.questionData?.questionInfo?.partNum
                    ?: "0", getCurrentFragment()?.questionData?.questionInfo?.questionId
                    ?: "0", getCurrentFragment()?.questionData?.questionInfo?.text, this.homeworkId)
        } else {
            voiceStreamConnection.sendAnswerEnd(currentTheme, getCurrentFragment()?.questionData?.questionInfo?.partNum
                    ?: "0", getCurrentFragment()?.questionData?.questionInfo?.questionId
                    ?: "0", getCurrentFragment()?.questionData?.questionInfo?.text, this.homeworkId)
            waitDialog?.dismiss()
            // Any old wait dialog is dismissed and a new one created, so only one is showing.
            // onVoiceStreamResult, handleConnectionError, stopRecognition and the timeout each
            // dismiss it.
            waitDialog = IeltsPractiseWaitDialog(this)
            waitDialog!!.show()
        }
    }

    /*重置sessionId*/
    fun resetSessionId() {
        // mid followed by the millisecond clock; for example, mid M and clock 1234 give M1234.
        this.sessionId = "$mid${System.currentTimeMillis()}"
    }


    /**
     * A Runnable that shows a connection-failure dialog built with 3L and stores it in
     * connFailDialog. The negative choice finishes the activity and the positive choice reconnects
     * to the same endpoint; both clear connFailDialog.
     */
    class ShowErrorDialogTask(
        private val activity: IeltsKeyKingHomeworkActivity
    ) : Runnable {

        class ErrorDialogListener(
            private val dialog: VoiceConnFailDialog,
            private val task: ShowErrorDialogTask
        ) : VoiceConnFailDialog.ConnFailListener {

            override fun onNegativeClick() {
                dialog.dismiss()
                task.activity.finish()
                task.activity.connFailDialog = null
            }

            override fun onPositiveClick() {
                dialog.dismiss()
                task.activity.voiceStreamConnection.reconnect(task.activity.voiceServerAddress, true)
                task.activity.connFailDialog = null
            }
        }

        override fun run() {
            val activity = this.activity
            val dialog = VoiceConnFailDialog(activity, 3L)
            dialog.setFailListener(ErrorDialogListener(dialog, this))
            dialog.show()
            activity.connFailDialog = dialog
        }
    }

    /**
     * Result callback for the voice stream. It filters incoming packs and hands those that match
     * to the main thread as ApplyVoiceResult.
     */
    class VoiceResultHandler(
        private val activity: IeltsKeyKingHomeworkActivity
    ) : Function1<VoiceStreamResultPack, Unit> {

        class ApplyVoiceResult(
            private val handler: VoiceResultHandler,
            private val pack: VoiceStreamResultPack
        ) : Function0<Unit> {

            override fun invoke() {
                val activity = this.handler.activity
                // resultPending true means the 30-second timeout already fired and cancelled this
                // answer, so a late score is ignored.
                if (activity.isResultPending()) {
                    return
                }
                // Setting timeoutHandled means the timer, which is still running, only clears
                // resultPending when it completes.
                activity.setTimeoutHandled(true)
                activity.setWaitingForTimeout(false)
                if (activity.isInterceptError()) {
                    // With interception on, a non-zero error type is shown through
                    // handleConnectionError and the score is not applied.
                    val errorType = pack.result?.jijingErrorType
                    // A missing error type counts as no error
                    if (errorType != null && errorType != 0) {
                        activity.handleConnectionError(pack.result?.jijingErrorType, pack.result?.jijingErrorMsg)
                        return
                    }
                }
                activity.onVoiceStreamResult(pack)
            }
        }

        /**
         * Only message type 104 is applied; a null type or any other type is ignored.
         */
        override fun invoke(pack: VoiceStreamResultPack) {
            var typeT = pack.msgType

            if (typeT == null) {
                return
            }

            if (typeT == 104) {
                // A result is dropped only when sessionId and answerId are both non-empty and
                // differ, so a score for an earlier recording or page cannot land on the current
                // one.
                if (!CommonUtils.isEmpty(activity.sessionId)) {
                    var anwserId = pack.result?.answerId
                    if (!CommonUtils.isEmpty(anwserId)) {
                        if (activity.sessionId != anwserId) {
                            return
                        }
                    }
                }
                CommonUtils.runOnMainThread(activity, ApplyVoiceResult(this, pack))
            }
            return
        }

    }

    /**
     * A String callback that ignores its input.
     */
    object IgnoreText : Function1<String, Unit> {


        override fun invoke(it: String) {
        }
    }

    /**
     * Cancels the current answer, then shows the failure dialog. Error code -1 selects fail type 1
     * and any other code selects type 2. Unlike ShowErrorDialogTask, it does not store the dialog
     * in connFailDialog.
     */
    class ShowConnFailDialog(
        private val handler: ConnectionErrorHandler,
        private val errorCode: Int
    ) : Function0<Unit> {

        class ConnFailDialogListener(
            private val dialog: VoiceConnFailDialog,
            private val showDialog: ShowConnFailDialog
        ) : VoiceConnFailDialog.ConnFailListener {

            override fun onNegativeClick() {
                dialog.dismiss()
                showDialog.handler.activity.finish()
            }

            override fun onPositiveClick() {
                dialog.dismiss()
                showDialog.handler.activity.voiceStreamConnection
                    .reconnect(showDialog.handler.activity.voiceServerAddress, true)
            }
        }

        override fun invoke() {
            val handler2 = this.handler
            val activity = handler2.activity
            activity.stopRecognition()
            val dialog1 = VoiceConnFailDialog(activity)
            dialog1.setFailListener(ConnFailDialogListener(dialog1, this))
            dialog1.setFailType(if (this.errorCode == -1) 1 else 2)
            dialog1.show()
        }
    }

    class ConnectionErrorHandler(
        val activity: IeltsKeyKingHomeworkActivity
    ) : Function3<Int, Throwable, Response?, Unit> {

        override fun invoke(errorCode: Int, e: Throwable, response: Response?) {
            val SdkHostFactory = this.activity
            // Marks the activity as disconnected first, so startAnswer and startRecording refuse
            // to start until the message callback reports the stream is back.
            SdkHostFactory.setConnected(false)
            var connected = SdkHostFactory.recognitionResult

            // recognitionResult false means an answer was started and not yet ended or cancelled.
            // If recording or waiting for a score, setting it to true makes the reconnect callback
            // resend the answer.
            if (connected == false && ((SdkHostFactory.isRecording()) || SdkHostFactory.isWaitingForTimeout())) {
                SdkHostFactory.recognitionResult = true
            }

            // Retry after a short pause until the retry limit is reached
            if (!isNetworkConnected(activity) && !NetUtils.isNetworkAvailable(activity)
                &&
                (++SdkHostFactory.recordDuration < SdkHostFactory.maxCount)
            ) {
                // Retries happen only while both network checks report no connection. When a
                // network is present, or the counter reaches maxCount, the failure dialog is
                // posted to the main thread instead. Each retry waits a second, stops if a
                // connection came back meanwhile, and calls connect again.
                Thread.sleep(1000L)
                if (SdkHostFactory.isConnected()) {
                    return
                }
                SdkHostFactory.voiceStreamConnection.connect(SdkHostFactory.voiceServerAddress)
                SdkHostFactory.setLastTime(System.currentTimeMillis())
            } else {
                CommonUtils.runOnMainThread(activity, ShowConnFailDialog(this, errorCode))
            }
        }
    }

    /**
     * Click listener that asks for confirmation before discarding the current answer. The dialog's
     * confirm and cancel areas get the two nested listeners.
     */
    class ReanswerClickListener(
        private val activity: IeltsKeyKingHomeworkActivity
    ) : View.OnClickListener {

        class ConfirmListener(
            private val dialog: IeltsPractiseExitDialog,
            private val reanswer: ReanswerClickListener
        ) : View.OnClickListener {

            /**
             * Clears the answer in the fragment, stops replay and both countdowns, shows the
             * record area and hides replay, then restarts the question flow for the part.
             */
            override fun onClick(view: View) {
                val activity = reanswer.activity
                activity.updateResetLayout(false)
                activity.stopVolumeAnimation()
                activity.getCurrentFragment()?.onAnswerReset()
                activity.setPlaying(false)
                activity.resetPlayer()
                activity.findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
                activity.recordCountDownTimer?.cancel()
                activity.playCountDownTimer?.cancel()
                activity.findViewById<TextView>(R.id.tv_count_down_play).text = ""
                activity.updateRecordLayout(true)
                activity.updateReplayLayout(false, true)
                // If the fragment's own player is still playing after onAnswerReset, onPostLoad is
                // called on that fragment.
                if (activity.getCurrentFragment()?.mediaPlayer?.isPlaying() == true) {
                    val fragment = activity.getCurrentFragment()
                    fragment?.onPostLoad()
                }

                // Parts 1 and 3 hide the mic, show the beep prompt and call onTimeUpdate with
                // 2000L and 3000L respectively. Part 2 ends with resetRecordingUi, which makes the
                // mic visible and the wave invisible again, overriding the two lines before it. An
                // unknown part changes nothing and the dialog is simply dismissed.
                val questiont = activity.questionData.questionParts?.getOrNull(activity.currentIndex)
                when (questiont) {
                    "1", "Part1", "part1" -> {
                        activity.findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
                        activity. findViewById<VolumeView>(R.id.voicLine).visibility = View.INVISIBLE
                        activity.findViewById<TextView>(R.id.recorder_text_hint).text = "听到'滴'声后开始录音"
                        activity.findViewById<TextView>(R.id.tv_record_error).text = ""
                        System.out.println("========是否取消定时：BBBBB")
                        activity.getCurrentFragment()?.onTimeUpdate(2000L)
                    }
                    "2", "Part2", "part2" -> {
                        activity.findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
                        activity.findViewById<VolumeView>(R.id.voicLine).visibility = View.VISIBLE
                        activity.resetRecordingUi()
                    }
                    "3", "Part3", "part3" -> {
                        activity.findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
                        activity. findViewById<VolumeView>(R.id.voicLine).visibility = View.INVISIBLE
                        activity.findViewById<TextView>(R.id.recorder_text_hint).text = "听到'滴'声后开始录音"
                        activity.findViewById<TextView>(R.id.tv_record_error).text = ""
                        activity.getCurrentFragment()?.onTimeUpdate(3000L)
                    }
                }
                dialog.dismiss()
            }

        }

        class CancelListener(
            private val dialog: IeltsPractiseExitDialog
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        }

        /**
         * The dialog is shown before its views are looked up, so findViewById finds the inflated
         * title, content and button texts to fill in.
         */
        override fun onClick(view: View?) {
            val dialog = IeltsPractiseExitDialog(activity)
            dialog.show()
            val iELts_SubmitDialog = dialog
            iELts_SubmitDialog.findViewById<TextView>(R.id.dialog_ielts_practise_title).text = "确定重新答题么？"
            iELts_SubmitDialog.findViewById<TextView>(R.id.dialog_ielts_practise_content).text = "重新答题后，当前的答题记录、评分、点评将不会被保留哦～"
            iELts_SubmitDialog.findViewById<TextView>(R.id.tv_ielts_practise_negative).text = "取消"
            iELts_SubmitDialog.findViewById<TextView>(R.id.tv_ielts_practise_positive).text = "重新答题"
            iELts_SubmitDialog.findViewById<RelativeLayout>(R.id.rl_ielts_practise_dialog_yes)
                      .setOnClickListener(ConfirmListener(dialog,this))
            iELts_SubmitDialog.findViewById<RelativeLayout>(R.id.rl_ielts_practise_dialog_no)
                      .setOnClickListener(CancelListener(dialog))
        }
    }
}
