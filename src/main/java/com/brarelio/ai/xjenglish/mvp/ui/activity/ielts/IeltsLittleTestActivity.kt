/*
 * Runs a timed IELTS speaking mock test from an unpacked folder. Its data.json is parsed into
 * sections of questions, and a background runner thread walks them in order. For each question it
 * hands a cached thread pool either the examiner video, played on a TextureView, or the spoken
 * answer, recorded to a WAV file. The runner, the UI thread and the lifecycle callbacks coordinate
 * only through shared fields: stopCount and pauseCount mark the position, isStopping pauses work
 * while the screen is in the background, and isExamFinished ends the run. Each recording becomes
 * an upload task that the server must confirm before the quiz is closed and the score waiting
 * screen opens.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import java.io.FileInputStream
import java.io.IOException
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SwitchCompat
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean3
import com.brarelio.ai.xjenglish.app.utils.gone
import com.brarelio.ai.xjenglish.app.utils.invisible
import com.brarelio.ai.xjenglish.app.utils.isNullOrEmpty
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.runSafely
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.visible
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioUploadQueue
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestUploadTask
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.io.File
import java.util.Random
import java.util.Timer
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import okhttp3.MultipartBody
import lanredex.AudioChunk
import lanredex.PullTransport
import lanredex.Recorder
import org.json.JSONException
import org.json.JSONObject
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.widget.CompoundButton
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.app.IeltsLittleTestException
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsLittleTestUploadResultBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Observable
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Implements ScreenAutoTracker, whose two overrides below give Sensors Data screen tracking the
 * page URL and title, and Lifecycleable, backed by the BehaviorSubject returned from
 * provideLifecycleSubject.
 */
class IeltsLittleTestActivity : AppCompatActivity(),
        Lifecycleable<ActivityEvent>,
        com.sensorsdata.analytics.android.sdk.ScreenAutoTracker {

    /**
     * Index of the next section in questionInfo for QuizRunner. It is incremented when a section
     * starts, so while section index 0 plays it already reads 1, and onStop moves it back by one
     * so the interrupted section replays.
     */
    var stopCount: Int = 0
    /**
     * Index of the next item within the current section. QuizRunner resets it to 0 at each section
     * start and increments it before playing the item.
     */
    var pauseCount: Int = 0
    /**
     * Used as a flag rather than an index: it becomes 1 only when the commit button is tapped, and
     * from then on upload callbacks show errors or run the server check.
     */
    var questionIndex: Int = 0

    /**
     * True between startRecording and stopRecording. stopRecording returns early when it is false,
     * so a second stop from the timer or the mic button does nothing.
     */
    var isRecording: Boolean = false
        private set
    lateinit var recorder: Recorder
    /**
     * Set by finishExam. QuizRunner and both question runnables leave their loops once it is true,
     * and onStop then skips the pause handling.
     */
    var isExamFinished = false
        private set
    /**
     * True from onStop until the pause dialog is dismissed. The runner spins on it before each
     * section, and the runnables end their current item when they see it.
     */
    var isStopping = false
    /**
     * Set after finish() and by QuizRunner just before it recreates the screen, so onStop skips
     * the pause handling on the way out.
     */
    var isFinished = false

    //录音保存路径
    lateinit var filePath: String
    /**
     * filePath is this folder plus a trailing slash; both data.json and each question's video file
     * name are appended to filePath directly.
     */
    lateinit var unzipPath: String
    /**
     * A name prefix, not a directory: question ids and .wav are appended, so id 1.question3
     * records to .../answerData/wavdata1.question3.wav inside the answerData folder that onCreate
     * creates.
     */
    lateinit var wavDataPath: String

    lateinit var random: Random
    lateinit var audioWaveManager: AudioUploadQueue
    lateinit var currentVideoPlayer: MediaPlayer
    /**
     * Runs one question runnable at a time for QuizRunner, which blocks on each returned Future.
     */
    lateinit var threadPool: ThreadPoolExecutor
    private var audioManager: AudioManager? = null
    /**
     * Replaced by loadTestData with the parsed data, or by onRestoreInstanceState with the saved
     * copy.
     */
    var testData = IeltsLittleTestData()
        private set
    /**
     * Read from the launching intent. It is sent with the server status check and the end-of-quiz
     * request, and passed on to the score waiting screen.
     */
    var quizId: String = "0"
        private set

    private var totalServiceTimes = 0
    private var usedServiceTimes = 0

    /*  答题倒计时  */
    var timer: CountDownTimer2? = null
    /**
     * The player that renders onto the TextureView. It is replaced by a new instance when
     * attaching the surface or preparing a video fails, and currentVideoPlayer is reassigned at
     * the same time because playback goes through that field.
     */
    var mainPlayer: MediaPlayer = MediaPlayer()
    private val backupPlayer = MediaPlayer()
    private val extraPlayer = MediaPlayer()

    var surface: Surface? = null
    /**
     * Set when the TextureView's surface exists and cleared when it is destroyed; QuizRunner waits
     * for it before each item.
     */
    var surfaceReady = false
    var dataSource: String = ""

    /**
     * 下一条数据的数据源
     */
    private var nextDataSource = fun(): String {
        return ""
    }

    private val backgroundTimer = Timer()

    /**
     * 当前暂停状态
     */
    private var paused = false

    private var createdFlag = 0

    var pauseDialog: Dialog? = null
        private set

    /**
     * Page address and title reported to Sensors Data screen tracking through ScreenAutoTracker.
     */
    override fun getScreenUrl(): String = "jingxiaoai://page/quizStartAnswer"

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        var properties: JSONObject = JSONObject()
        properties.put("\$title", "测评开始答题")
        return properties
    }

    private var playbackThread: Thread? = null

    private val maxStallTime = 12

    /**
     * One task per completed answer, appended by RecordingRunnable on a pool thread. The upload
     * callbacks and checkSendStatus read the tasks and change their status.
     */
    val uploadTasks = ArrayList<IeltsLittleTestUploadTask>(3)

    /*  音频焦点管理  */

    var audioListener: AudioManager.OnAudioFocusChangeListener =
            AudioManager.OnAudioFocusChangeListener { }

    private val mLifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the status bar and keeps the screen on for the whole test.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_ielts_little_test)

        // Sends local broadcasts telling the live room and video player receivers to close all
        // their floating windows.
        var closeLivePIP = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
        closeLivePIP.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(this, closeLivePIP)
        var closePlayPIP = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        closePlayPIP.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(this, closePlayPIP)

        totalServiceTimes = intent.getIntExtra("totalServiceTimes", 0)
        usedServiceTimes = intent.getIntExtra("usedServiceTimes", 0)
        if (audioManager == null) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        // The same listener instance is passed to abandonAudioFocus in onDestroy.
        audioManager?.requestAudioFocus(audioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        audioWaveManager = AudioUploadQueue(this)
        threadPool = Executors.newCachedThreadPool() as ThreadPoolExecutor

        // quizId and dirPath are assigned to non-null properties, so a missing extra fails here.
        // filePath adds the trailing slash that all relative file names expect.
        quizId = intent.getStringExtra("quizId")
        unzipPath = intent.getStringExtra("dirPath")
        filePath = "$unzipPath/"
        random = Random()
        wavDataPath = "$externalCacheDir/ieltsLittleTest/ieltsLittleTestData/answerData/wavdata"
        // Only the parent folder, answerData, is prepared here; wavdata itself is a file name
        // prefix.
        val file = File(wavDataPath).parentFile
        if (file.exists()) {
            file.delete()
        }
        file.mkdirs()

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }
        currentVideoPlayer = this@IeltsLittleTestActivity.mainPlayer

        findViewById<TextureView>(R.id.texture_view0).surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            // Wraps the new texture in a Surface and attaches it to mainPlayer. If the current
            // player rejects it, for example because it was released when an earlier texture was
            // destroyed, a new player takes its place.
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                this@IeltsLittleTestActivity.surface = Surface(surfaceTexture)
                this@IeltsLittleTestActivity.surfaceReady = true

                try {
                    mainPlayer.setSurface(this@IeltsLittleTestActivity.surface)
                } catch (e: Exception) {
                    e.printStackTrace()
                    this@IeltsLittleTestActivity.mainPlayer = MediaPlayer()
                    this@IeltsLittleTestActivity.currentVideoPlayer = this@IeltsLittleTestActivity.mainPlayer
                    mainPlayer.setSurface(this@IeltsLittleTestActivity.surface)
                }

                mainPlayer.reset()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
                // The video size is taken as a fixed 1080 by 1920 portrait frame rather than read
                // from the player.
                this@IeltsLittleTestActivity.adjustVideoAspect(1080, 1920)
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }

            // Returning true lets the TextureView release the SurfaceTexture. The player bound to
            // it is released here, which is why the next onSurfaceTextureAvailable may need a new
            // player.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                this@IeltsLittleTestActivity.surfaceReady = false
                mainPlayer.release()
                this@IeltsLittleTestActivity.surface?.release()
                return true
            }
        }

        createdFlag = 1

        // The tools hint starts visible until the user taps it away. The choice is kept in shared
        // preferences, and tapping the content area brings the hint back.
        if (getBoolean3(this, "ielts_tools_layout_visible", true)) {
            findViewById<FrameLayout>(R.id.tools_layout).visible()
        } else {
            findViewById<FrameLayout>(R.id.tools_layout).gone()
        }

        findViewById<FrameLayout>(R.id.tools_layout).setOnClickListener {
            findViewById<FrameLayout>(R.id.tools_layout).gone()
            commitPrefs(this@IeltsLittleTestActivity) { putBoolean("ielts_tools_layout_visible", false) }
        }

        findViewById<FrameLayout>(R.id.content_layout).setOnClickListener {
            if (findViewById<FrameLayout>(R.id.tools_layout).visibility != View.VISIBLE) {
                findViewById<FrameLayout>(R.id.tools_layout).visible()
                commitPrefs(this@IeltsLittleTestActivity) { putBoolean("ielts_tools_layout_visible", true) }
            }
        }

        // Shows or hides the subtitle layout, keeping its space when hidden, and stores the state
        // only when save is true.
        val check = { show: Boolean, save: Boolean ->
            if (show) {
                findViewById<FrameLayout>(R.id.subtitle_layout).visible()
            } else {
                findViewById<FrameLayout>(R.id.subtitle_layout).invisible()
            }

            if (save) {
                commitPrefs(this@IeltsLittleTestActivity) { putBoolean("ielts_subtitle_switch", show) }
            }
        }

        // The listener is attached before isChecked is restored, so restoring true also fires it
        // and writes the same value back. The next call applies the state even when the value did
        // not change.
        findViewById<SwitchCompat>(R.id.subtitle_switch).setOnCheckedChangeListener { _, isChecked -> check(isChecked, true) }
        findViewById<SwitchCompat>(R.id.subtitle_switch).isChecked = getBoolean3(this, "ielts_subtitle_switch", false)
        check(findViewById<SwitchCompat>(R.id.subtitle_switch).isChecked, false)

        // Posted to the TextureView's queue, so data loading and the runner start after onCreate
        // returns.
        findViewById<TextureView>(R.id.texture_view0).post {
            loadTestData(filePath, "data.json")
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, this::class.java.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, this::class.java.simpleName)
    }

    /**
     * Back presses do nothing, and the back icon calls this method, so neither leaves the test.
     */
    override fun onBackPressed() {
    }

    /**
     * isFinished lets the onStop that follows finishing skip the pause handling.
     */
    override fun finish() {
        super.finish()
        isFinished = true
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Pauses the test when the screen leaves the foreground before the exam ends. isStopping halts
     * the runner, an open recording is stopped without upload, the video is paused and the section
     * is rewound. Then a pause dialog is shown, and dismissing it clears isStopping and paused so
     * QuizRunner continues.
     */
    override fun onStop() {
        super.onStop()
        if (isFinished || isExamFinished) {
            return
        }
        isStopping = true
        // A recording cut off here is dropped: RecordingRunnable sees isStopping and returns
        // without adding an upload task.
        if (isRecording) {
            stopRecording(false)
            showMicButton()

            timer?.cancel()
        }

        try {
            currentVideoPlayer.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // paused keeps the rewind to one step per pause. With section index 1 playing, stopCount
        // reads 2; this sets it to 1 and pauseCount to 0, so the runner restarts that section from
        // its first item once the dialog is dismissed.
        if (!paused) {
            synchronized(paused) {
                paused = true
                stopCount--
                pauseCount = 0
            }
        }

        // Only one pause dialog at a time; a second onStop while it is showing keeps the existing
        // one.
        if (pauseDialog != null && pauseDialog!!.isShowing) {
            return
        }

        pauseDialog = Dialog(this, R.style.Dialog_Transparent)
        pauseDialog!!.setContentView(R.layout.dialog_ielts_little_test_pause)
        pauseDialog!!.setCanceledOnTouchOutside(true)
        pauseDialog!!.setCancelable(true)

        if (!pauseDialog!!.isShowing) {
            try {
                pauseDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val dialogWindow = pauseDialog!!.window
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Every way of closing the dialog, including a tap outside or Back, runs this and lets the
        // runner resume.
        pauseDialog!!.setOnDismissListener {
            isStopping = false
            paused = false
        }

        // Dismissing already clears isStopping through the listener above; the button clears it as
        // well.
        pauseDialog!!.findViewById<LinearLayout>(R.id.dialog_pause_continue).setOnClickListener {
            pauseDialog!!.dismiss()
            isStopping = false
        }
    }


    /**
     * Only data with an examId is saved, under the key data that onRestoreInstanceState looks for.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (!isNullOrEmpty(testData.examId) && outState != null) {
            outState.putSerializable("data", testData)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            testData = savedInstanceState.getSerializable("data") as IeltsLittleTestData
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun provideLifecycleSubject(): Subject<ActivityEvent> = mLifecycleSubject

    /**
     * mainPlayer is not released here; onSurfaceTextureDestroyed releases it.
     */
    override fun onDestroy() {
        super.onDestroy()
        backgroundTimer.cancel()
        audioManager?.abandonAudioFocus(audioListener)
        backupPlayer.release()
        extraPlayer.release()
    }

    /**
     * Fades the view in over 300 ms, and fillAfter keeps the final alpha once the animation ends.
     */
    fun fadein(view: View) {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.interpolator = DecelerateInterpolator()
        animation.duration = 300L
        animation.fillAfter = true
        view.animation = animation
        view.animate()
    }

    /**
     * Mirror of fadein: 300 ms from opaque to transparent, holding transparency afterwards.
     */
    fun fadeout(view: View) {
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.interpolator = AccelerateInterpolator()
        animation.duration = 300L
        animation.fillAfter = true
        view.animation = animation
        view.animate()
    }

    /**
     * Fits the video inside the view, centred, with its aspect kept. The pre steps map the
     * stretched content to the video's own size and centre it, and the smaller of the two
     * view-to-video ratios then scales it around the view centre. For a 1080 by 1080 view,
     * heightRatio is 0.5625 and the video shows at 607.5 by 1080 with bars at the sides; for a
     * 1080 by 1920 view the matrix stays the identity.
     */
    private fun adjustVideoAspect(videoWidth: Int, videoHeight: Int) {

        val textureView = findViewById<TextureView>(R.id.texture_view0)
        val textureRatio = textureView.width.toFloat() / videoWidth.toFloat()
        val heightRatio = textureView.height.toFloat() / videoHeight.toFloat()

        val matrix = Matrix()
        matrix.preTranslate((textureView.width - videoWidth) / 2.0f,
                (textureView.height - videoHeight) / 2.0f)
        matrix.preScale(videoWidth.toFloat() / textureView.width.toFloat(),
                videoHeight.toFloat() / textureView.height.toFloat())
        // Choosing the smaller ratio keeps the whole frame visible instead of cropping it.
        if (textureRatio >= heightRatio) {
            matrix.postScale(heightRatio, heightRatio, textureView.width / 2.0f, textureView.height / 2.0f)
        } else {
            matrix.postScale(textureRatio, textureRatio, textureView.width / 2.0f, textureView.height / 2.0f)
        }

        textureView.setTransform(matrix)
        textureView.postInvalidate()
    }

    /**
     * Hides the mic button as invisible, keeping its space. The work is posted to the view so the
     * method can be called from the runner's threads.
     */
    private fun showMicButton() {
        findViewById<LinearLayout>(R.id.mic_button)?.post {
            findViewById<LinearLayout>(R.id.mic_button)?.invisible()
        }
    }

    /**
     * Builds a recorder that writes to wavDataPath plus the given name plus .wav and feeds each
     * pulled chunk's level to the voice line. isRecording is set before the start so that
     * stopRecording will act.
     */
    private fun startRecording(mp3Name: String) {
        recorder = RecorderBuilder()
                .addProcessor(object : PullTransport.OnAudioChunkPulledListener {
                    override fun onAudioChunkPulled(chunk: AudioChunk) {
                        // With a maxAmplitude of 90 this is 1 minus 0.13, giving 0.87. That is
                        // above 0.4, so the wave is set to 0.87 cubed, about 0.66; any level up to
                        // 0.4 shows the same fixed small amplitude.
                        val volume = (chunk.maxAmplitude() / 90) - 0.13
                        if (volume > 0.4) {
                            findViewById<VolumeView>(R.id.voiceLine).setAmplitude(volume * volume * volume)
                        } else {
                            findViewById<VolumeView>(R.id.voiceLine).setAmplitude(0.06400000000000002)
                        }
                    }
                })
                .buildRecorder("${this.wavDataPath}$mp3Name.wav")

        isRecording = true

        runOnUiThread {
            if (findViewById<VolumeView>(R.id.voiceLine) != null) {
                findViewById<VolumeView>(R.id.voiceLine).startAnimation()
            }
        }
        recorder.startRecording()
    }

    /**
     * Shows the mic button and lets a tap end the answer. The tap stops and keeps the recording,
     * hides the button and runs action, which RecordingRunnable uses to stop waiting; taps while
     * nothing is recording are ignored.
     */
    private fun setMicClickAction(action: () -> Unit) {
        findViewById<LinearLayout>(R.id.mic_button)?.post {

            findViewById<LinearLayout>(R.id.mic_button)?.visible()
            findViewById<LinearLayout>(R.id.mic_button)?.setOnClickListener {
                if (isRecording) {
                    stopRecording(true)
                    showMicButton()
                    action()
                }
            }
        }
    }

    /**
     * Pauses and then stops the recorder, closing the WAV file. A stop error is printed rather
     * than thrown, so the caller carries on.
     */
    fun stopRecording(updateProgress: Boolean? = false, save: Boolean = false) {
        if (!isRecording) {
            return
        }
        isRecording = false
        recorder.pauseRecording()

        runOnUiThread {
            if (findViewById<VolumeView>(R.id.voiceLine) != null) {
                findViewById<VolumeView>(R.id.voiceLine).stopAnimation()
            }
        }
        try {
            recorder.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!save) {
            if (updateProgress == true) {
            }
        }
    }

    /**
     * Reads unzipPath plus jsonPath and parses it with the app's Gson. Any read, parse or
     * missing-data error shows a toast and closes the screen; otherwise the parsed data replaces
     * testData and the runner starts.
     */
    fun loadTestData(unzipPath: String, jsonPath: String) {
        val str = FileUtils2.readFileContent(unzipPath + jsonPath)
        timber.log.Timber.tag(this.javaClass.simpleName).d(str)
        val mGson = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(this).gson()
        try {
            val data = mGson.fromJson(str, IeltsLittleTestBean::class.java)
            if (data.data == null) {
                throw IllegalArgumentException("Ielts data is null")
            }
            testData = data.data!!
            startPlayback()
        } catch (e: Exception) {

            e.printStackTrace()
            showToast("读取模拟考数据错误")
            finish()
        }
    }

    /**
     * Each call starts a new runner thread. The mic button stays gone until a recording question
     * shows it.
     */
    fun startPlayback() {
        playbackThread = Thread(QuizRunner(this))
        playbackThread?.start()
        findViewById<LinearLayout>(R.id.mic_button).gone()
    }

    /**
     * Switches the upload overlay to its error state with a recommit button. Each call replaces
     * the button's listener, so a tap shows the uploading state and runs the latest retry, which
     * may be null.
     */
    fun showUploadError(retry: (() -> Unit)?) {
        runSafely(this) {
            Glide.with(findViewById<ImageView>(R.id.uploading_view)).asGif().load(R.mipmap.ielts_little_test_uploading).into(findViewById<ImageView>(R.id.uploading_view))
            findViewById<RelativeLayout>(R.id.upload_layout)?.visible()

            findViewById<TextView>(R.id.upload_hint0)?.gone()
            findViewById<TextView>(R.id.upload_hint1)?.visible()
            findViewById<TextView>(R.id.upload_hint1)?.text = "网络跑丢了，请重新提交数据"

            findViewById<Button>(R.id.recommit)?.visible()
            findViewById<Button>(R.id.recommit)?.setOnClickListener {
                this@IeltsLittleTestActivity.showUploading()
                retry?.invoke()
            }
        }
    }

    /**
     * 结束答题，显示提交按钮并上传答案
     */
    fun finishExam() {

        // Setting this flag ends QuizRunner's loops and any waiting question runnable.
        synchronized(isExamFinished) {

            if (!isExamFinished) {
                isExamFinished = true
            }
        }
        runSafely(this) {
            findViewById<Button>(R.id.commit)?.visible()
            // Commit needs a network. It shows the uploading overlay, sends tasks still pending or
            // failed, sets questionIndex to 1 so later upload callbacks report to the screen, and
            // then asks the server what it has received.
            findViewById<Button>(R.id.commit)?.setOnClickListener {
                if (!NetUtils.isNetworkAvailable(this@IeltsLittleTestActivity)) {
                    this@IeltsLittleTestActivity.showToast("网络异常，请连接wifi网络或移动网络")
                } else {
                    this@IeltsLittleTestActivity.showUploading()

                    this@IeltsLittleTestActivity.uploadPendingTasks()

                    this@IeltsLittleTestActivity.questionIndex = 1
                    this@IeltsLittleTestActivity.checkSendStatus()
                }
            }
        }
        // Uploads start in the background right away. questionIndex is still 0 here, so their
        // callbacks change task status without touching the screen until the user commits.
        uploadPendingTasks()
    }

    // 状态：0 待上传，-1 需重传，1 上传中，2 已上传
    fun uploadPendingTasks() {
        // A task is marked 1 before its request is made, so a second call while the upload runs,
        // such as the commit tap, does not send it again. Tasks at 1 or 2 are skipped.
        this@IeltsLittleTestActivity.uploadTasks.filter { it.status == 0 || it.status == -1 }.forEach {

            if (it.status == 0 || it.status == -1) {
                it.status = 1

                request(this@IeltsLittleTestActivity, IeltsService::class.java, UploadRequestBuilder(it),
                        UploadResultHandler(it, this@IeltsLittleTestActivity),
                        UploadErrorHandler(it, this@IeltsLittleTestActivity),
                        null,
                        false)
            }
        }
    }

    /**
     * Does nothing while any task is not at status 2; the last successful upload result calls it
     * again. With no tasks at all, all() is true, so the server is asked with a count of 0.
     */
    fun checkSendStatus() {
        // Only runs once every task is at 2. The server check can move tasks back to 0, and
        // they are resent when the retry button calls uploadPendingTasks.
        if (uploadTasks.all { it.status == 2 }) {
            request(this, IeltsService::class.java,
                    { tService ->
                        tService.checkLittleTestAudioStatus(quizId, uploadTasks.size.toString())
                    },
                    { tResult ->
                        val unRecvList = tResult.unRecvList
                        // A missing or empty list means every audio arrived. Otherwise each listed
                        // key is compared with questionId as a string.
                        if (unRecvList == null || unRecvList.isEmpty()) {
                            finishQuiz()
                        } else {
                            unRecvList.forEach { key ->
                                uploadTasks.find {
                                    it.questionId == key.toString()
                                            && it.status == 2
                                }?.status = 0
                            }
                            showUploadError {
                                uploadPendingTasks()
                                checkSendStatus()
                            }
                        }
                    },
                    CheckSendStatusHandler(this),
                    null,
                    false)
        }
    }

    /**
     * Switches the overlay to its uploading state and hides both the commit and recommit buttons.
     */
    fun showUploading() {
        runSafely(this) {
            Glide.with(findViewById<ImageView>(R.id.uploading_view)).asGif().load(R.mipmap.ielts_little_test_uploading).into(findViewById<ImageView>(R.id.uploading_view))
            findViewById<RelativeLayout>(R.id.upload_layout)?.visible()

            findViewById<TextView>(R.id.upload_hint0)?.visible()
            findViewById<TextView>(R.id.upload_hint1)?.visible()
            findViewById<TextView>(R.id.upload_hint1)?.text = "正在为你打造专属主页"

            findViewById<Button>(R.id.commit)?.gone()
            findViewById<Button>(R.id.recommit)?.gone()
        }
    }

    /**
     * Tells the server the quiz ended and was not skipped. On success it waits one second on the
     * content layout, or not at all when that layout is missing, then closes this screen and opens
     * the score waiting screen with the quizId. A failure shows the error overlay, whose retry
     * calls this again.
     */
    fun finishQuiz() {
        val finishAndExit = {
            finish()
            startActivity(Intent(this@IeltsLittleTestActivity,
                    IeltsLittleTestWaitForScoreActivity::class.java)
                    .putExtra("quizId", quizId))
        }
        request(this, IeltsService::class.java,
                { tService ->
                    tService.endIeltsQuiz(MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("quizId", quizId)
                            .addFormDataPart("isSkipped", false.toString())
                            .build())
                },
                { tResult ->
                    val layout = findViewById<FrameLayout>(R.id.content_layout)
                    if (layout != null) {
                        layout.postDelayed({
                            finishAndExit()
                        }, 1000)
                    } else {
                        finishAndExit()
                    }
                },
                FinishQuizErrorHandler(this),
                null,
                false)
    }


    private object NullDataSource : () -> Void? {
        override fun invoke(): Void? {
            return null
        }
    }

    /**
     * Writes the subtitle switch state under the same key that onCreate reads.
     */
    class SubtitleSwitchEditor(private val isChecked : Boolean) : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ielts_subtitle_switch", isChecked)
        }
    }

    /**
     * This editor and the next store the hidden and shown state of the tools hint under the key
     * onCreate reads.
     */
    private object HideToolsLayoutEditor : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ielts_tools_layout_visible", false)
        }
    }

    private object ShowToolsLayoutEditor : (SharedPreferences.Editor) -> Unit {
        override fun invoke(editor: SharedPreferences.Editor) {
            editor.putBoolean("ielts_tools_layout_visible", true)
        }
    }

    /**
     * Forwards a switch change to action with save set to true, then reports it as a click to
     * Sensors Data auto tracking.
     */
    class CheckedChangeListener(private val action: (Boolean, Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
        @SensorsDataInstrumented
        override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
            action.invoke(isChecked, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }

    /**
     * Runs for question types other than 2 and 3. The question is only printed as JSON, so the
     * runner moves straight on.
     */
    internal class QuestionJsonPrinter(private val ref : Ref.ObjectRef<IeltsQuestion?>) : Runnable {
        override fun run() {
            println(Gson().toJson(ref.element))
        }
    }

    /**
     * Main test loop on its own thread. For each section it resets pauseCount, shows the section
     * label, waits for the surface and runs each item on the pool, blocking on the Future so items
     * never overlap. When the sections run out or the exam is finished it calls finishExam; a
     * surface that never appears ends the run without it.
     */
    internal class QuizRunner(val activity: IeltsLittleTestActivity) : Runnable {
        override fun run() {
            val size = activity.testData?.questionInfo?.size ?: 0
            val fileNameRef = Ref.ObjectRef<String>()
            fileNameRef.element = null
            val setupAction = PlayerSetupAction(this)
            // The condition is re-read on every pass, so onStop's rewind of stopCount takes effect
            // here.
            while (activity.stopCount < size && !activity.isExamFinished) {
                // Busy-waits in 10 ms steps until the pause dialog is dismissed.
                while (activity.isStopping) {
                    Thread.sleep(10)
                }
                val callCount = activity.testData?.questionInfo?.getOrNull(activity.stopCount)?.size ?: 0
                val stopIndex = Ref.IntRef()
                // Keeps this pass's section index, because stopCount moves on at once and may be
                // rewound by onStop.
                stopIndex.element = activity.stopCount++
                activity.pauseCount = 0
                // The loop also stops on isStopping, so a pause between items goes back to the
                // outer loop and the rewound section.
                while (activity.pauseCount < callCount && !activity.isExamFinished && !activity.isStopping) {
                    val ref = Ref.ObjectRef<IeltsQuestion?>()
                    ref.element = activity.testData?.questionInfo?.get(stopIndex.element)?.getOrNull(activity.pauseCount)
                    activity.pauseCount++
                    CommonUtils.postToUi(activity, ProgressImageUpdater(this, stopIndex))
                    var waitCount = 0
                    // Waits about 2 seconds, 201 sleeps of 10 ms, for the TextureView surface.
                    // Past that it reports the problem to Bugly, marks the activity finished so
                    // onStop stays quiet, and recreates the screen on the UI thread.
                    while (!activity.surfaceReady) {
                        Thread.sleep(10)
                        if (++waitCount > 200) {
                            Log.e(activity::class.java.simpleName, "Too long surface init time:" + waitCount)
                            CrashReport.postCatchedException(IeltsLittleTestException("Surface init time is too long: $waitCount times. ExamData = ${activity.testData}"))
                            activity.isFinished = true
                            activity.runOnUiThread(RecreateRunnable(this))
                            return
                        }
                    }

                    val focusLoss = Ref.BooleanRef()
                    focusLoss.element = false
                    // Type 2 is a video to watch and type 3 an answer to record. The question sits
                    // in a Ref because the runnables read it on a pool thread.
                    val future = when (ref.element?.type) {
                        "2" -> activity.threadPool.submit(VideoPlaybackRunnable(this, fileNameRef, ref, setupAction, focusLoss))
                        "3" -> activity.threadPool.submit(RecordingRunnable(this, ref, setupAction, focusLoss, stopIndex, fileNameRef))
                        else -> activity.threadPool.submit(QuestionJsonPrinter(ref))
                    }
                    // Blocking here keeps one item at a time, and focusLoss is read only after the
                    // runnable has returned.
                    future.get()
                    // Leaving the screen during an item breaks out of this section; the outer loop
                    // then waits for isStopping to clear.
                    if (focusLoss.element) {
                        break
                    }
                }
            }
            activity.finishExam()
        }
    }

    /** Sets the video player up again after it failed in an illegal state, as the surface callback does. */
    internal class PlayerSetupAction(private val runner: QuizRunner) : () -> Unit {
        override fun invoke() {
            val activity = runner.activity
            // currentVideoPlayer is switched together with mainPlayer because
            // VideoPlaybackRunnable drives currentVideoPlayer. The new player is bound to the
            // existing surface.
            activity.mainPlayer.release()
            activity.mainPlayer = MediaPlayer()
            activity.currentVideoPlayer = activity.mainPlayer
            activity.mainPlayer.setSurface(activity.surface)
        }
    }

    /** Shows the section being answered ("Part 1", "Part 2"...). */
    internal class ProgressImageUpdater(private val runner: QuizRunner, private val section: Ref.IntRef) : () -> Unit {
        override fun invoke() {
            // section holds a zero-based index, so index 0 shows Part 1.
            runner.activity.findViewById<TextView>(R.id.part_textview)?.text = "Part ${section.element + 1}"
        }
    }

    /**
     * Plays the examiner's video of a question (type "2") and waits for its end. Leaving the screen
     * (isStopping) ends the wait and is reported through focusLoss.
     */
    internal class VideoPlaybackRunnable(
        private val runner: QuizRunner,
        private val fileName: Ref.ObjectRef<String>,
        private val question: Ref.ObjectRef<IeltsQuestion?>,
        private val setupAction: () -> Unit,
        private val focusLoss: Ref.BooleanRef
    ) : Runnable {
        override fun run() {
            val activity = runner.activity
            // A question without a video file ends at once. The file name is stored in the shared
            // fileName ref.
            val video = question.element?.videoFile?.getOrNull(0) ?: return
            fileName.element = video
            val done = Ref.BooleanRef()
            try {
                activity.currentVideoPlayer.reset()
                // The video is opened from filePath plus the listed name and handed over by file
                // descriptor; prepare runs synchronously on this pool thread.
                FileInputStream(activity.filePath + video).use { activity.currentVideoPlayer.setDataSource(it.fd) }
                activity.currentVideoPlayer.prepare()
                activity.currentVideoPlayer.setOnCompletionListener { done.element = true }
                // Returning false from the error listener makes MediaPlayer also call the
                // completion listener; either way the wait below ends.
                activity.currentVideoPlayer.setOnErrorListener { _, _, _ ->
                    done.element = true
                    false
                }
                activity.currentVideoPlayer.start()
            } catch (e: IllegalStateException) {
                // An illegal player state rebuilds the player through setupAction and skips this
                // video; an unreadable file just skips it.
                e.printStackTrace()
                setupAction()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }
            // Polls every 10 ms. Leaving the screen sets focusLoss so QuizRunner leaves the
            // section, and the exam ending stops the wait.
            while (!done.element && !activity.isExamFinished) {
                if (activity.isStopping) {
                    focusLoss.element = true
                    return
                }
                Thread.sleep(10)
            }
        }
    }

    /**
     * Records the answer to a question (type "3") into wavDataPath until the mic button is tapped or
     * the answer time (question.time[0] seconds) runs out, then queues the recording for upload.
     */
    internal class RecordingRunnable(
        private val runner: QuizRunner,
        private val question: Ref.ObjectRef<IeltsQuestion?>,
        private val setupAction: () -> Unit,
        private val focusLoss: Ref.BooleanRef,
        private val section: Ref.IntRef,
        private val fileName: Ref.ObjectRef<String>
    ) : Runnable {
        override fun run() {
            val activity = runner.activity
            val q = question.element ?: return
            // Builds ids such as 1.question3 from part 1 and number 3. The same id names the WAV
            // file and the upload task.
            val questionId = "${q.questionInfo?.questionPart}.question${q.questionInfo?.questionNumber}"
            // Answer time in seconds from the first time entry. A missing or non-numeric entry
            // falls back to 30, which gives a 30000 ms countdown.
            val seconds = q.time?.getOrNull(0)?.toIntOrNull() ?: 30
            val answered = Ref.BooleanRef()
            activity.startRecording(questionId)
            activity.setMicClickAction { answered.element = true }
            activity.timer?.cancel()
            // Counts down the answer time in 1 s ticks. When it runs out, it stops and keeps the
            // recording and ends the wait, as a mic tap would.
            activity.timer = object : CountDownTimer2(seconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) = Unit
                override fun onFinish() {
                    activity.stopRecording(true)
                    activity.showMicButton()
                    answered.element = true
                }
            }.apply { start() }
            while (!answered.element) {
                // Leaving the screen or the exam ending drops this answer: the recording stops and
                // no task is added. focusLoss is set only when leaving the screen, so the runner
                // breaks out of the section.
                if (activity.isStopping || activity.isExamFinished) {
                    activity.timer?.cancel()
                    activity.stopRecording(false)
                    focusLoss.element = activity.isStopping
                    return
                }
                Thread.sleep(10)
            }
            activity.timer?.cancel()
            // Only an answer completed by a mic tap or a timeout reaches here and queues a task
            // pointing at its WAV file.
            activity.uploadTasks.add(IeltsLittleTestUploadTask(activity.quizId, questionId, q.questionInfo?.questionPart,
                    q.questionInfo?.questionText, "${activity.wavDataPath}$questionId.wav"))
        }
    }

    /**
     * Recreates the screen after the surface wait timed out; below Android N it finishes and
     * starts again with the same intent.
     */
    internal class RecreateRunnable(private val runner: QuizRunner) : Runnable {
        override fun run() {
            val activity = runner.activity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activity.recreate()
            } else {
                activity.finish()
                activity.startActivity(activity.intent)
            }
        }
    }

    /**
     * Records one upload's result on its task. Once the user has committed (questionIndex 1), a
     * failure shows the retry overlay and a success runs the server check.
     */
    class UploadResultHandler(private val task: IeltsLittleTestUploadTask, private val activity: IeltsLittleTestActivity) : (IeltsLittleTestUploadResultBean) -> Unit {
        override fun invoke(result: IeltsLittleTestUploadResultBean) {
            // Only code "0" sets status 2; any other code sets -1 so the task is sent again.
            if (result.code == "0") {
                task.status = 2
            } else {
                task.status = -1
            }
            CommonUtils.runOnUi(activity) {
                if (activity.questionIndex == 1) {
                    if (task.status == -1) {
                        activity.showUploadError {
                            activity.uploadPendingTasks()
                        }
                    } else {
                        // Each success calls checkSendStatus, which proceeds only when every task
                        // is at 2, so the last success is the one that reaches the server.
                        activity.checkSendStatus()
                    }
                }
            }
        }
    }

    /**
     * A network or request error marks the task for resend. The retry only resends, and the next
     * successful result runs the server check.
     */
    class UploadErrorHandler(private val task: IeltsLittleTestUploadTask, private val activity: IeltsLittleTestActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            task.status = -1
            CommonUtils.runOnUi(activity) {
                if (activity.questionIndex == 1) {
                    activity.showUploadError {
                        activity.uploadPendingTasks()
                    }
                }
            }
        }
    }

    /**
     * Builds the multipart upload for one task. The audio part is named after the file's last path
     * segment, such as wavdata1.question3.wav, and typed audio/wav.
     */
    class UploadRequestBuilder(
            private val task: IeltsLittleTestUploadTask
    ) : (IeltsService) -> Observable<BaseJson<IeltsLittleTestUploadResultBean>> {
        override fun invoke(service: IeltsService): Observable<BaseJson<IeltsLittleTestUploadResultBean>>
                = service.uploadLittleTestAudio(MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("evaluateId", task.evaluateId)
                .addFormDataPart("part", task.part)
                .addFormDataPart("questionId", task.questionId)
                .addFormDataPart("questionText", task.questionText)
                .addFormDataPart("audio", task.audio?.substringAfterLast("/"), RequestBody.create(MediaType.parse("audio/wav"), File(task.audio)))
                .addFormDataPart("platform", task.platform)
                .addFormDataPart("version", task.version.toString())
                .addFormDataPart("ts", task.ts.toString())
                .build())
    }

    /**
     * A failed status check shows the retry overlay, whose retry repeats only the check, since no
     * task status changed.
     */
    class CheckSendStatusHandler(val activity: IeltsLittleTestActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            activity.showUploadError(object : () -> Unit {
                override fun invoke() {
                    activity.checkSendStatus()
                }
            })
        }
    }

    /**
     * A failed end-of-quiz request shows the retry overlay, and its retry sends the request again.
     */
    class FinishQuizErrorHandler(val activity: IeltsLittleTestActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            activity.showUploadError(object : () -> Unit {
                override fun invoke() {
                    activity.finishQuiz()
                }
            })
        }
    }
}
