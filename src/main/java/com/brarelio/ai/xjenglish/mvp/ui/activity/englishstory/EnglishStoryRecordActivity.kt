/*
 * Records a camera video with microphone audio while an optional English tip text scrolls by
 * itself like a prompter, then checks the clip's length and shows a looping preview before handing
 * the file path back to the caller. onCreate sends the close broadcasts, takes audio focus, loads
 * tips and opens the camera. surfaceCreated then starts the preview and configures the
 * MediaRecorder. A record tap runs a short countdown, then startRecording, whose 100 ms timer
 * advances recordTime and the scroll offset until the user stops or the five-minute cap is hit.
 * stopRecording rewires the recorder for reuse and either validates the file or deletes it on
 * cancel. Gallery picks come back through onActivityResult into the same length check.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Matrix
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.support.v7.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.OSUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.BroadcastHelper
import com.brarelio.ai.xjenglish.app.utils.ImageFileUtils
import com.brarelio.ai.xjenglish.app.utils.SharedPrefUtils
import com.brarelio.ai.xjenglish.app.utils.VideoUtils
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.isEmptyText
import com.brarelio.ai.xjenglish.app.utils.formatDurationHmsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.formatDurationMsWithDefaults
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryTipsBean
import com.brarelio.ai.xjenglish.mvp.ui.view.MyScrollView
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EnglishStoryTipsPopup
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RecordSpeedPopup
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import com.tencent.liteav.demo.trtc.utils.Utils
import java.io.File
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

class EnglishStoryRecordActivity : AppCompatActivity(), SurfaceHolder.Callback {
    /**
     * Elapsed recording time in milliseconds. Each timer tick adds 100, and it is reset to 0 when
     * a new recording starts, when a recording is cancelled, or when stopping fails.
     */
    private var recordTime: Long = 0
    private var playerHolder: SurfaceHolder? = null
    /**
     * Blocks back presses and switches the record button between start and stop. onStop,
     * surfaceDestroyed and the audio focus listener read it to cancel a running recording.
     */
    private var isRecording: Boolean = false
    private var camera: Camera? = null
    /**
     * Filled by openCamera from the open camera's parameters and read by configureRecorder to pick
     * the video size.
     */
    private var supportedPreviewSizes: List<Camera.Size>? = null
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. startRecording refuses to start while
     * it is false.
     */
    private var isSurfaceReady = false
    private var countDownTimer: CountDownTimer? = null
    private var recordTimer: Timer? = null
    /**
     * Path of the latest recording. stopRecording passes it to checkRecordedVideo, or deletes that
     * file on cancel.
     */
    private var videoPath: String? = null
    private var audioManager: AudioManager? = null
    private var tipsPopup: EnglishStoryTipsPopup? = null
    private var speedPopup: RecordSpeedPopup? = null
    /**
     * True when the "uploadType" extra is missing or equals 1. It decides whether tips are loaded
     * and whether the show-text button starts visible.
     */
    private val needShowHint by lazy { intent.getIntExtra("uploadType", 1) == 1 }
    /**
     * Vertical scroll position of the tip text in pixels, kept as a float so fractional steps add
     * up. With speed 1.5, each 100 ms tick adds 10.5, which is 105 px per second.
     */
    private var scrollOffset: Float = 0f

    /**
     * These setters are called from the timer task and the popup callbacks instead of writing the
     * fields directly.
     */
    fun setRecordTime(value: Long) {
        recordTime = value
    }
    
    fun setRecordSpeed(value: Float) {
        recordSpeed = value
    }
    
    fun setTipIndex(value: Int) {
        tipIndex = value
    }
    
    fun setScrollOffset(value: Float) {
        scrollOffset = value
    }

    /**
     * Scroll speed multiplier. onCreate restores it from preferences under "RecordSpeed", and
     * onSpeedClick writes it back.
     */
    private var recordSpeed = 1f

    /**
     * initRecorder replaces this instance each time the camera is reopened. onDestroy releases the
     * last one.
     */
    private var mediaRecorder = MediaRecorder()

    /**
     * Toggled between 1 and 0 by switchCamera. Id 1 pairs with orientationHint 270 and id 0 with
     * 90.
     */
    private var cameraId: Int = 1

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Ignores back while recording. The back icon also routes here, so neither can leave
     * mid-recording.
     */
    override fun onBackPressed() {
        if (isRecording) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full screen, and the screen stays on so it cannot sleep during a recording of up to five
        // minutes.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.english_story_record_activity)
        // Sends two broadcasts, each carrying its receiver's close-all constant, before any camera
        // or audio work starts.
        val liveCloseIntent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
        liveCloseIntent.putExtra(
            LiveBroadcastReceiver.BROADCASTTYPE,
            LiveBroadcastReceiver.LiveRoom_Float_Close_All
        )
        BroadcastHelper.send(this, liveCloseIntent)
        val playerCloseIntent = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        playerCloseIntent.putExtra(
            SuperPlayerBroadcastReceiver.BROADCASTTYPE,
            SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All
        )
        BroadcastHelper.send(this, playerCloseIntent)
        // Requests audio focus on STREAM_MUSIC with AUDIOFOCUS_GAIN. audioListener cancels a
        // recording if focus is lost for good.
        if (audioManager == null) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        audioManager?.requestAudioFocus(
            audioListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        // At this point tipIndex is still -1, so this clears and hides the hint card.
        updateHint()
        if (needShowHint) {
            findViewById<TextView>(R.id.show_text_tv).makeVisible()
            loadTips()
        } else {
            findViewById<TextView>(R.id.show_text_tv).makeInvisible()
        }
        // Posted so the scroll to the top runs after the scroll view has been laid out.
        findViewById<MyScrollView>(R.id.scroll_view).post {
            scrollToTop()
        }
        recordSpeed = SharedPrefUtils.getSharedPreferenceFloat(this, "RecordSpeed", 1f)

        // The camera is opened early so a failure ends the screen before any surface exists.
        // openCamera reuses this instance because it only opens one when camera is null.
        try {
            camera = Camera.open(cameraId)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("摄像服务未准备好，请重新上传")
            finish()
            return
        }
        // Registering this callback is what later drives openCamera and initRecorder through
        // surfaceCreated.
        previewHolder = findViewById<SurfaceView>(R.id.surface_view).holder
        previewHolder!!.addCallback(this)
        previewHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        playerHolder = findViewById<SurfaceView>(R.id.player_surface_view).holder
        // The player surface only needs the 720x1280 matrix fit. It carries nothing until
        // showPreviewVideo attaches the MediaPlayer.
        playerHolder!!.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                findViewById<SurfaceView>(R.id.player_surface_view).apply {
                    fitSurfaceMatrix(this, 720, 1280)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
            }
        })

        findViewById<ImageView>(R.id.back).setOnClickListener { onBackClick(it) }
        findViewById<ImageView>(R.id.record_button).setOnClickListener { onRecordClick(it) }
        findViewById<ImageView>(R.id.switch_camera_iv).setOnClickListener { onSwitchCameraClick(it) }
        findViewById<TextView>(R.id.show_text_tv).setOnClickListener { onShowTextClick(it) }
        findViewById<TextView>(R.id.speed_tv).setOnClickListener { onSpeedClick(it) }
        // The user cannot scroll the tip text. Only the recording timer moves it, through
        // smoothScrollTo.
        findViewById<MyScrollView>(R.id.scroll_view).setCanScroll(false)
        findViewById<TextView>(R.id.album_tv).setOnClickListener { onAlbumClick(it) }
    }

    /**
     * Releases the old recorder, builds a fresh one and configures it. A failure only shows a
     * toast, so the recorder may be left unconfigured until the next call.
     */
    private fun initRecorder() {
        try {
            mediaRecorder.release()
            mediaRecorder = MediaRecorder()
            configureRecorder()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("设备准备失败")
        }
    }

    /**
     * Rotation written into the recorded file. It starts at 270 to match the starting cameraId of
     * 1, and switchCamera changes it.
     */
    private var orientationHint = 270
    /**
     * Reopens the camera if it was released, sets continuous video focus, stores the supported
     * preview sizes, attaches the preview surface and starts the preview rotated 90 degrees. If
     * camera is still null afterwards, the screen finishes.
     */
    private fun openCamera() {
        try {
            if (camera == null) camera = Camera.open(cameraId)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("摄像服务未准备好，请重新上传")
            finish()
            return
        }
        if (null != camera) {
            val cameraParameters = camera!!.parameters
            cameraParameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            supportedPreviewSizes = cameraParameters.supportedPreviewSizes!!
            try {
                camera!!.parameters = cameraParameters
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                camera!!.setPreviewDisplay(previewHolder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            camera!!.setDisplayOrientation(90)
            camera!!.startPreview()
        } else {
            Toast.makeText(applicationContext, "设备未就绪!", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Locks the camera before releasing it, to take it back in case it was unlocked for the
     * MediaRecorder. lock can throw when the camera was not unlocked, so that failure is only
     * logged.
     */
    private fun releaseCamera() {
        try {
            camera?.lock()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        camera?.release()
        camera = null
    }

    /**
     * -1 means no tip is selected. Otherwise it must be a valid index into tips; the tip popup
     * sets it and loadTips resets it.
     */
    private var tipIndex = -1
    private var tips = ArrayList<EnglishStoryTipsBean>()
    /**
     * Shows the selected tip's English text in the hint card, or clears and hides the card when no
     * tip is selected.
     */
    fun updateHint() {
        if (tipIndex < 0) {
            findViewById<TextView>(R.id.hint_tv).text = ""
            findViewById<CardView>(R.id.hint_layout).makeInvisible()
        } else {
            findViewById<TextView>(R.id.hint_tv).text = tips[tipIndex].english
            findViewById<CardView>(R.id.hint_layout).makeVisible()
        }
    }

    /**
     * Shows the stop icon while recording and the record icon otherwise.
     */
    fun updateRecordButton() {
        if (isRecording) {
            findViewById<ImageView>(R.id.record_button).setImageResource(R.drawable.stop_btn)
        } else {
            findViewById<ImageView>(R.id.record_button).setImageResource(R.drawable.record_btn)
        }
        val timeTv = findViewById<TextView>(R.id.time_tv)
    }

    /**
     * Precondition: camera and previewHolder are non-null. The camera is unlocked first so the
     * MediaRecorder can use it. Sources come before the output format, and encoders and video size
     * after it, as MediaRecorder requires. The size is the first supported preview size with
     * height 720. Failing that it is findBestPreviewSize for 1280x720, and failing that a plain
     * 1280x720. The bitrate is 3*1024*1024 = 3,145,728 bits per second.
     */
    private fun configureRecorder() {
        camera!!.unlock()
        mediaRecorder.setOrientationHint(orientationHint)
        mediaRecorder.setCamera(camera)
        mediaRecorder.setPreviewDisplay(previewHolder!!.surface)
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setPreviewDisplay(previewHolder!!.surface)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC)
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        var size: Camera.Size? = null
        val targetHeight = 720
        // Example: among 1920x1080, 1280x720 and 640x480, the loop picks 1280x720 and stops.
        supportedPreviewSizes?.let {
            for (s in it) {
                if (s.height == targetHeight) {
                    size = s
                    break
                }
            }
        }
        if (size == null) {
            size = findBestPreviewSize(supportedPreviewSizes, 1280, targetHeight)
        }
        mediaRecorder.setVideoSize(size?.width ?: 1280, size?.height ?: targetHeight)
        mediaRecorder.setVideoFrameRate(30)
        mediaRecorder.setVideoEncodingBitRate(3 * 1024 * 1024)
    }

    /**
     * Builds a timestamped MP4 path under DCIM, then prepares and starts the recorder. It hides
     * the switch, album and back controls and starts the tick timer. Any exception is only logged,
     * and isRecording then stays false. updateRecordButton runs either way, so the button shows
     * the real state.
     */
    protected fun startRecording() {
            try {
                var path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
                if (path.isBlank()) {
                    showToast("无法访问存储设备")
                    finish()
                    return
                }
                val filename = "$path/jxa_englishStory_" + System.currentTimeMillis() + ".mp4"
                val file = File(filename)
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                // videoPath is assigned before the surface check, so an early return still changes
                // it.
                videoPath = file.absolutePath
                path = videoPath!!
                if (!isSurfaceReady) {
                    showToast("设备未就绪")
                    return
                }
                this.mediaRecorder.setOutputFile(path)
                this.mediaRecorder.prepare()
                this.mediaRecorder.start()
                findViewById<ImageView?>(R.id.switch_camera_iv)?.makeInvisible()
                findViewById<TextView?>(R.id.album_tv)?.makeInvisible()
                findViewById<TextView?>(R.id.speed_tv)?.makeVisible()
                tipsPopup?.dismiss()
                speedPopup?.dismiss()
                findViewById<ImageView?>(R.id.back)?.makeInvisible()
                // Set only after start() succeeds. Stop, cancel and the back block all depend on
                // this flag.
                isRecording = true
                recordTimer = Timer()
                val activity = this
                // Every 100 ms: advance the recording time, scroll the tip text and refresh the time label
                recordTimer?.schedule(object : TimerTask() {
                    // The tip is captured once when the task is created. A null tip means no
                    // scrolling for this whole recording.
                    private val tip = if (tipIndex >= 0) tips[tipIndex] else null
                    override fun run() {
                        activity.runOnActivity {
                            setRecordTime(recordTime + 100)
                            // 5*60*1000 = 300,000 ms. Once the cap is reached, stopRecording
                            // cancels this timer and validates the file.
                            if (recordTime >= 5 * 60 * 1000) {
                                stopRecording()
                            }
                            if (tipIndex >= 0 && tip != null) {
                                // Pixels added per 100 ms tick: 7 times the speed multiplier.
                                val per = recordSpeed * 7
                                setScrollOffset(scrollOffset + per)
                                findViewById<MyScrollView>(R.id.scroll_view).smoothScrollTo(0, scrollOffset.toInt())
                            }
                            findViewById<TextView?>(R.id.time_tv)?.let {
                                it.post {
                                    // Times under 3,600,000 ms use the minutes-seconds format, and
                                    // longer times include hours.
                                    it.text = if (recordTime < 3600 * 1000) recordTime.formatDurationMsWithDefaults() else recordTime.formatDurationHmsWithDefaults()
                                }
                            }
                        }
                    }
                }, 1000, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            updateRecordButton()
    }

    /**
     * A null or true isCancel deletes the file, and only false sends it to checkRecordedVideo. The
     * timer is cancelled before stop() so no tick races with the reset. Whether or not stop()
     * throws, the camera is relocked and the recorder is reset and reconfigured, so the next
     * record tap works without initRecorder.
     */
    protected fun stopRecording(isCancel: Boolean? = false) {
        tipsPopup?.dismiss()
        speedPopup?.dismiss()
        findViewById<CardView?>(R.id.hint_layout)?.makeInvisible()
        recordTimer?.cancel()
        isRecording = false
        var error = false
        try {
            try {
                // MediaRecorder.stop throws if no valid data was recorded, for example right after
                // start. That case resets the UI and counters and ends without validation.
                mediaRecorder.stop()
            } catch (e: Exception) {
                e.printStackTrace()
                error = true
                findViewById<ImageView?>(R.id.back)?.makeVisible()
                findViewById<ImageView?>(R.id.switch_camera_iv)?.makeVisible()
                findViewById<TextView?>(R.id.album_tv)?.makeVisible()
                findViewById<TextView?>(R.id.speed_tv)?.makeInvisible()
                findViewById<TextView?>(R.id.time_tv)?.makeVisible()
                findViewById<TextView?>(R.id.time_tv)?.text = "00:00"
                recordTime = 0L
                scrollOffset = 0f
                showToast("记录数据失败，可能录制时长过短")
            }
            // Relocks the camera after the recording; configureRecorder then unlocks it again for
            // the reset recorder.
            camera?.lock()
            mediaRecorder.reset()
            configureRecorder()
            if (error) {
                updateRecordButton()
                return
            }
            findViewById<ImageView?>(R.id.back)?.makeVisible()
            findViewById<ImageView?>(R.id.switch_camera_iv)?.makeVisible()
            findViewById<TextView?>(R.id.album_tv)?.makeVisible()
            findViewById<TextView?>(R.id.speed_tv)?.makeInvisible()
            updateRecordButton()

            if (isCancel == false) {
                checkRecordedVideo(videoPath!!)
            } else {
                findViewById<TextView?>(R.id.time_tv)?.apply {
                    text = "00:00"
                }
                recordTime = 0L
                scrollOffset = 0f
                // Only a file that exists and is writable is deleted on cancel.
                val outputFile = File(videoPath)
                if (outputFile.exists() && outputFile.canWrite()) {
                    outputFile.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("设备重置失败")
        }
    }

    /**
     * Marks the surface ready, fits the preview matrix, then opens the camera and builds the
     * recorder. The recorder needs both the camera and the preview surface.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        isSurfaceReady = true
        findViewById<SurfaceView>(R.id.surface_view).apply {
            fitSurfaceMatrix(this, 720, 1280)
        }
        openCamera()
        initRecorder()
    }

    /**
     * Computes the view-to-video ratios, maps the 720x1280 frame onto the view, then scales
     * uniformly by the smaller ratio around the view's centre. Example: a 1080x2160 view gives
     * widthRate 1.5 and heightRate 1.6875, so it scales by 1.5. A 1080x1920 view gives 1.5 for
     * both, so heightRate is used.
     */
    private fun fitSurfaceMatrix(targetView: SurfaceView, width: Int, height: Int) {
        val mVideoWidth = width
        val mVideoHeight = height
        val widthRate = targetView.width.toFloat() / mVideoWidth
        val heightRate = targetView.height.toFloat() / mVideoHeight
        val matrix = Matrix()
        matrix.preTranslate(
            (targetView.width - mVideoWidth) / 2f,
            (targetView.height - mVideoHeight) / 2f
        )
        matrix.preScale(
            mVideoWidth.toFloat() / targetView.width,
            mVideoHeight.toFloat() / targetView.height
        )
        if (widthRate >= heightRate) {
            matrix.postScale(heightRate, heightRate, targetView.width / 2f, targetView.height / 2f)
        } else {
            matrix.postScale(widthRate, widthRate, targetView.width / 2f, targetView.height / 2f)
        }
        targetView.matrix.set(matrix)
        targetView.postInvalidate()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * A recording in progress when the surface goes away is cancelled and its file deleted. Then
     * the camera is released, and surfaceCreated reopens it later.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        isSurfaceReady = false
        if (isRecording) stopRecording(true)
        releaseCamera()
    }

    /**
     * Handles only this screen's request code with RESULT_OK. The path is resolved by
     * ImageFileUtils first and by Utils.getRealPathFromURI as a fallback. The file must exist and
     * be readable before it gets the same length check as a recorded clip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) return

        Log.i(javaClass.simpleName, "selected path: " + data?.data)
        if (data?.data == null) {
            showPickFailed()
            return
        }
        var selectedVideoPath = ImageFileUtils.getPath(data.data!!)
        if (selectedVideoPath.isNullOrBlank()) {
            selectedVideoPath = Utils.getRealPathFromURI(this, data.data!!)
        }
        if (selectedVideoPath.isNullOrBlank()) {
            showPickFailed()
            return
        }
        val file = File(selectedVideoPath)
        if (file.exists() && file.canRead()) {
            checkRecordedVideo(selectedVideoPath)
        } else {
            showPickFailed()
        }
    }

    private fun showPickFailed() = showToast("选取视频失败")

    private fun scrollToTop() {
        val scrollView = findViewById<MyScrollView>(R.id.scroll_view)
        scrollView.scrollTo(0, 0)
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * While recording, this stops and validates the clip. Otherwise it resets the counters and
     * hides the controls, then disables the button during a 2900 ms countdown so it cannot be
     * tapped twice.
     */
    private fun onRecordClick(v: View) {
        if (isRecording) {
            stopRecording()
        } else {
            recordTime = 0
            scrollOffset = 0f
            findViewById<TextView>(R.id.time_tv).text = "00:00"
            findViewById<ImageView>(R.id.record_button).isEnabled = false
            findViewById<TextView?>(R.id.record_start_countdown_tv)?.makeVisible()
            findViewById<ImageView>(R.id.switch_camera_iv).makeInvisible()
            updateHint()
            if (tipIndex < 0) {
                findViewById<TextView?>(R.id.show_text_tv)?.makeInvisible()
            } else {
                findViewById<TextView?>(R.id.show_text_tv)?.makeVisible()
            }
            findViewById<TextView>(R.id.album_tv).makeInvisible()
            val activity = this
            // onTick fires at about 2900, 1900 and 900 ms remaining, and (ms+1000)/1000 shows 3,
            // 2, 1. onFinish re-enables the button and calls startRecording, whose first timer
            // tick comes 1000 ms later.
            countDownTimer = object : CountDownTimer(2900L, 1000L) {
                override fun onFinish() {
                    activity.runIfActivityAlive {
                        findViewById<TextView?>(R.id.record_start_countdown_tv)?.let {
                            it.makeGone()
                        }
                        findViewById<ImageView?>(R.id.record_button)?.isEnabled = true
                        if (tipIndex >= 0) {
                            findViewById<CardView>(R.id.hint_layout).makeVisible()
                        }
                        startRecording()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    activity.runIfActivityAlive {
                        findViewById<TextView?>(R.id.record_start_countdown_tv)?.let {
                            it.text =
                                "${(millisUntilFinished + 1000L) / 1000L}"
                        }
                    }
                }
            }
            countDownTimer?.start()
        }
    }

    private fun onSwitchCameraClick(v: View) = switchCamera()

    /**
     * While recording, this only shows or hides the hint card. When idle, a visible card is
     * hidden; otherwise the tip picker opens. Picking a tip sets tipIndex, shows its text and
     * rewinds the scroll.
     */
    private fun onShowTextClick(v: View) {
        if (isRecording) {
            if (findViewById<CardView>(R.id.hint_layout).visibility != View.VISIBLE) {
                findViewById<CardView>(R.id.hint_layout).makeVisible()
            } else {
                findViewById<CardView>(R.id.hint_layout).makeInvisible()
            }
        } else {
            if (findViewById<CardView>(R.id.hint_layout).visibility == View.VISIBLE) {
                findViewById<CardView>(R.id.hint_layout).makeInvisible()
            } else {
                tipsPopup = EnglishStoryTipsPopup(this, tips) { index ->
                    setTipIndex(index)
                    updateHint()
                    findViewById<MyScrollView>(R.id.scroll_view).scrollTo(0, 0)
                    tipsPopup?.dismiss()
                }
                tipsPopup?.show(findViewById<TextView>(R.id.show_text_tv))
                // The card stays hidden while the popup is open. The selection callback's
                // updateHint shows it again.
                findViewById<CardView>(R.id.hint_layout).makeInvisible()
            }
        }
    }

    /**
     * The chosen speed is saved under the same "RecordSpeed" key that onCreate reads. The next
     * timer tick uses it at once, because each tick reads recordSpeed.
     */
    private fun onSpeedClick(v: View) {
        speedPopup = RecordSpeedPopup(this, recordSpeed) { speed ->
            setRecordSpeed(speed)
            SharedPrefUtils.putSharedPreferenceCommit(this) {
                putFloat("RecordSpeed", recordSpeed)
            }
        }
        speedPopup?.show(findViewById<TextView>(R.id.speed_tv))
    }

    private fun onAlbumClick(v: View) {
        val intent: Intent
        if (OSUtils.isMIUI()) {
            intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*")
        } else {
            intent = Intent()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT)
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
            }
            intent.setType("video/*")
        }
        startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), requestCode)
    }

    /**
     * Returns null for a null or empty list. The first pass only considers sizes whose aspect
     * ratio is within 0.1 of width/height and keeps the one closest in height. Example for
     * 1280x720 (1.778): from 1920x1080, 1280x960 and 960x540 it skips 1280x960 and picks 960x540,
     * which is 180 off against 360. If no size passes the ratio test, the second pass ignores
     * ratio.
     */
    fun findBestPreviewSize(
        sizes: List<Camera.Size>?,
        width: Int,
        height: Int
    ): Camera.Size? {
        val targetRatio = width.toDouble() / height
        var optimalSize: Camera.Size? = null
        var minDiff = Double.MAX_VALUE
        if (sizes == null) return null
        for (size in sizes) {
            val ratio = size.width.toDouble() / size.height
            if (abs(ratio - targetRatio) > 0.1) continue
            if (abs(size.height - height) < minDiff) {
                optimalSize = size
                minDiff = abs(size.height - height).toDouble()
            }
        }
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE
            for (size in sizes) {
                if (abs(size.height - height) < minDiff) {
                    optimalSize = size
                    minDiff = abs(size.height - height).toDouble()
                }
            }
        }
        return optimalSize
    }

    /**
     * Set in onCreate. openCamera and configureRecorder use it as the camera preview target.
     */
    private var previewHolder: SurfaceHolder? = null

    /**
     * Detaches and releases the recorder, then stops, relocks and releases the camera, then
     * releases the player and abandons audio focus. Each camera step has its own try, so one
     * failure does not skip the rest.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mediaRecorder.setCamera(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaRecorder.release()
        try {
            camera?.stopPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            camera?.lock()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            camera?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        camera = null
        try {
            mediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        audioManager?.abandonAudioFocus(audioListener)
    }
    override fun onStart() {
        super.onStart()
    }

    /**
     * Cancels a running recording and deletes its file. It also cancels a pending countdown so
     * startRecording cannot fire in the background, and restores the record button.
     */
    override fun onStop() {
        super.onStop()
        if (isRecording) {
            stopRecording(true)
        }
        countDownTimer?.cancel()
        findViewById<TextView?>(R.id.record_start_countdown_tv)?.makeGone()
        findViewById<ImageView?>(R.id.record_button)?.isEnabled = true
    }

    /**
     * Duration is in milliseconds. A clip is valid from 15,000 through 301,000 ms, one second
     * above the 300,000 ms recording cap. For example, 14,999 is too short, 301,000 passes, and
     * 301,001 is too long. Valid clips go to the delayed preview, and invalid ones to the result
     * screen with Next disabled.
     */
    fun checkRecordedVideo(videoPath: String) {
        val videoFile = File(videoPath)
        if (!videoFile.exists() || !videoFile.canRead()) {
            showToast("已保存的录像文件读取失败", Toast.LENGTH_LONG)
            return
        }
        var errorText = ""
        val time = VideoUtils.getVideoDuration(videoPath).toInt()
        if (time < 15 * 1000) {
            errorText = "视频过短，请重新上传"
        } else if (time > 5 * 60 * 1000 + 1000) {
            errorText = "视频过长，请重新上传"
        } else {
            previewVideoDelayed(videoPath, time)
            return
        }
        showToast(errorText)
        showInvalidVideo(videoPath, time)
    }

    /**
     * The result screen for a rejected clip: the retry button restarts through onRetryRecordClick,
     * and Next is disabled and greyed out.
     */
    fun showInvalidVideo(videoPath: String, time: Int) {
        findViewById<ConstraintLayout?>(R.id.record_layout)?.makeInvisible()
        findViewById<ConstraintLayout?>(R.id.record_success_layout)?.makeVisible()
        findViewById<TextView?>(R.id.record_success_time_tv)?.text = time.toLong().formatDurationMsWithDefaults()
        findViewById<TextView?>(R.id.record_success_retry_tv)?.setOnClickListener { onRetryRecordClick(it) }
        findViewById<TextView?>(R.id.record_success_next_tv)?.isEnabled = false
        findViewById<TextView?>(R.id.record_success_next_tv)?.setBackgroundResource(
            R.drawable.bg_button_big_gray)
    }

    /**
     * The preview opens 500 ms later, posted on the record layout. If that view is missing,
     * nothing is posted.
     */
    fun previewVideoDelayed(videoPath: String, time: Int) {
        findViewById<ConstraintLayout?>(R.id.record_layout)?.postDelayed({
            showPreviewVideo(videoPath, time)
        }, 500)
    }

    /**
     * Hides the camera UI and shows the result screen. Retry recreates the activity, and Next
     * returns the path. The clip plays on the player surface in a loop. isPlaying is a local
     * variable captured by the listeners and the tap handler.
     */
    fun showPreviewVideo(videoPath: String, time: Int) {
        findViewById<ConstraintLayout?>(R.id.record_layout)?.makeInvisible()
        findViewById<ImageView?>(R.id.switch_camera_iv)?.makeGone()
        findViewById<SurfaceView?>(R.id.surface_view)?.makeGone()
        findViewById<ConstraintLayout?>(R.id.record_success_layout)?.makeVisible()
        findViewById<TextView?>(R.id.record_success_time_tv)?.apply {
            text = time.toLong().formatDurationMsWithDefaults()
        }
        findViewById<TextView?>(R.id.record_success_retry_tv)?.setOnClickListener { onRecreateClick(it) }
        findViewById<TextView?>(R.id.record_success_next_tv)?.isEnabled = true
        findViewById<TextView?>(R.id.record_success_next_tv)?.setOnClickListener { onNextClick(videoPath, this, it) }
        var isPlaying = false
        mediaPlayer.apply {
            setSurface(playerHolder?.surface)
            setDataSource(videoPath)
            prepare()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener, which would restart playback.
            this.setOnErrorListener { _, _, _ ->
                isPlaying = false
                true
            }
            // Loop the preview
            this.setOnCompletionListener {
                this@EnglishStoryRecordActivity.mediaPlayer.seekTo(0)
                this@EnglishStoryRecordActivity.mediaPlayer.start()
                isPlaying = true
            }
            start()
            isPlaying = true
        }
        // Each tap pauses or resumes according to the flag, then flips it.
        findViewById<SurfaceView>(R.id.player_surface_view).setOnClickListener {
            onPlayerSurfaceClick(isPlaying, this, it)
            isPlaying = !isPlaying
        }
    }

    private fun onPlayerSurfaceClick(isPlaying: Boolean, activity: EnglishStoryRecordActivity, v: View) = if (isPlaying) {
        activity.mediaPlayer.pause()
    } else {
        activity.mediaPlayer.start()
    }

    private fun onRecreateClick(v: View) = recreate()

    /**
     * Disables retry against repeated taps, and releases the camera before recreate so the new
     * instance can open it.
     */
    private fun onRetryRecordClick(v: View) {
        findViewById<TextView?>(R.id.record_success_retry_tv)?.isEnabled = false
        try {
            camera?.stopPreview()
            camera?.lock()
            camera?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        camera = null
        recreate()
    }

    /**
     * Returns RESULT_OK with the clip path under "videoPath" and closes the screen.
     */
    private fun onNextClick(videoPath: String, activity: EnglishStoryRecordActivity, v: View) {
        activity.setResult(Activity.RESULT_OK, Intent().also { it.putExtra("videoPath", videoPath) })
        activity.finish()
    }

    /**
     * One player for the activity's lifetime. showPreviewVideo sets its data source, and onDestroy
     * releases it.
     */
    private val mediaPlayer = android.media.MediaPlayer()

    /**
     * Matched in onActivityResult to recognise the album pick.
     */
    private val requestCode = 100

    /**
     * Only permanent AUDIOFOCUS_LOSS cancels a recording and deletes the file. Transient losses
     * are ignored.
     */
    var audioListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isRecording) {
                    stopRecording(true)
                }
            }
        }

    /**
     * Releases the current camera, flips cameraId and its matching orientation hint, then reopens
     * the preview and rebuilds the recorder for the new camera.
     */
    private fun switchCamera() {
        try {
            if (mediaPlayer.isPlaying) {
                mediaRecorder.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        releaseCamera()
        // Maps 1 to 0 and 0 to 1.
        cameraId = 1 - cameraId
        orientationHint = if (cameraId == 0) 90 else 270
        openCamera()
        initRecorder()
    }

    /**
     * These getters expose state to callers outside the activity.
     */
    fun getTips() = tips

    fun getTipsPopup() = tipsPopup

    fun getRecordTime() = recordTime

    fun getRecordSpeed() = recordSpeed

    fun getTipIndex() = tipIndex

    fun getScrollOffset() = scrollOffset


    /**
     * Replaces tips with the fetched entries whose English text is non-empty. It resets tipIndex
     * to -1 so an old index cannot point past the end of the new list.
     */
    private fun loadTips() {
            sendRequestFullWithDefaults(CourseAllService::class.java, { it.tipsContent }, { list ->
                tips.clear()
                tips.addAll(list.filter { bean -> !bean.english.isEmptyText() })
                setTipIndex(-1)
            })
    }
}
