/*
 * Runs a timed, video-led speaking mock exam. onCreate sets up the full-screen window, audio
 * focus, a thread pool, the recording file, the voice stream and the video surface, then opens the
 * stream and requests the exam package. Once the zip is unpacked and loadExamData has parsed its
 * JSON, startWorkerThread runs a question loop on a background thread while the UI thread shows
 * hints, the volume line and the mic button. Each question plays random clips through
 * currentVideoPlayer and records the answer into the stream. It ends when isPlaybackCancelled is
 * set by a timer, the mic button, a skip or a stream callback, or when the screen stops.
 * examEnded, finishing and dataLoaded guard the normal end, the error teardown and the connected
 * start, and generateReport closes the exam on the server.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.SwitchCompat
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.IeltsExamException
import com.brarelio.ai.xjenglish.app.IeltsException
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.app.utils.ExtractTask
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.SharedPrefs
import com.brarelio.ai.xjenglish.app.utils.TextViewFont
import com.brarelio.ai.xjenglish.app.utils.audiowav.QuestionVoiceStream
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import com.brarelio.ai.xjenglish.mvp.presenter.ZipDownloadPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.io.FileInputStream
import java.util.HashMap
import java.util.Random
import java.util.Timer
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import okhttp3.MultipartBody
import org.json.JSONObject
import android.widget.ProgressBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * @brief 本类是[雅思模拟考试页面]
 * @param unzipPath 解压路径
 * @param filePath 文件路径
 */
class IeltsExamActivity : AppCompatActivity() {

    /**
     * Set in onCreate to the "ieltsExam/ieltsExamData/" folder under the external cache.
     * downloadExamZip deletes it recursively before each download, and loadExamData reads the exam
     * JSON relative to it.
     */
    lateinit var unzipPath: String
    /**
     * unzipPath plus one more slash. playRandomVideo puts it in front of each video file name, so
     * the names in the question data are relative to the unpacked folder.
     */
    lateinit var filePath: String

    /**音频文件存储路径*/
    lateinit var wavDataPath: String

    /**随机函数数启动*/
    lateinit var random: Random
    /**
     * Shared by recording, the question loop and teardown. The recorder pushes audio into it, the
     * loop brackets each answer with sendAnswerStart and sendAnswerEnd, and finishExam and
     * finishExamOnError end its stream. It is built in onCreate from the stored token and user id,
     * so every other method depends on onCreate having run.
     */
    lateinit var ieltsConnection: QuestionVoiceStream
    /**
     * startRecording replaces this with a new instance for each answer. The instance built in
     * onCreate has no chunk listener and only makes sure the field is initialized before any stop
     * call.
     */
    lateinit var recorder: lanredex.Recorder
    lateinit var mVoiceConDialog: VoiceConDialog
    lateinit var mVoiceConnFailDialog: VoiceConnFailDialog

    /**创建线程:这是个缓存线程池，如果线程池长度超过处理需要，可灵活回收空闲线程，若无可回收，则新建线程
     * 当有空线程的时候，就使用空线程，否则重新创建*/
    lateinit var threadPool: ThreadPoolExecutor

    //当前的视频播放对象
    lateinit var currentVideoPlayer: MediaPlayer
    /**
     * Read from the intent extras with default 0, like usedServiceTimes. Their difference decides
     * whether the report is requested and whether the purchase screen opens. For example, with
     * total 3 and used 3 the report flag is false, and a wanted report leads to openBuyService.
     */
    private var totalServiceTimes = 0
    private var usedServiceTimes = 0
    /**
     * Created in onSurfaceTextureAvailable from the TextureView's texture and released in
     * onSurfaceTextureDestroyed.
     */
    private var surface: Surface? = null
    private var surfaceReady = false
    internal var presenter: ZipDownloadPresenter? = null
    internal var examTimer: ExtractTask? = null
    /**
     * Stop flag for the current question. QuestionPlaybackTask resets it to false and polls it
     * every 10 ms. Countdowns, the mic button, the skip button and stream callbacks set it to
     * true, and playRandomVideo checks it between player steps so a finished question does not
     * start another clip.
     */
    internal var playbackCancelled: Boolean = false
    /**
     * Delegated alias for playbackCancelled: reading or writing either one uses the same field.
     */
    @set:JvmName("setIsPlaybackCancelled")
    internal var isPlaybackCancelled by ::playbackCancelled
    /**
     * downloadDisposable holds the answer-time countdown of the current question, and
     * requestDisposable holds the follow-up countdown that it starts. Each is cancelled before it
     * is replaced and again when the question ends.
     */
    internal var downloadDisposable: CountDownTimer2? = null
    internal var requestDisposable: CountDownTimer2? = null
    /**
     * Set in onStop and not cleared in this class. The question loop polls it, so leaving the
     * screen ends the wait for the current answer.
     */
    private var stopped = false
    /**
     * examEnded is set once by finishExam. Afterwards onBackPressed goes straight to
     * generateReport, and onStop skips the error teardown. finishing makes any later
     * finishExamOnError call return at once.
     */
    internal var isAborted = false
    private var examEnded = false
    private var finishing = false
    internal var timestamp: Long = 0
    /**
     * Starts empty and is replaced by loadExamData or by restored instance state. A null examId is
     * sent as "0" in requests and analytics.
     */
    internal var examData = IeltsExamData()
    /**
     * currentVideoPlayer points at primaryPlayer, which is the only player given the TextureView
     * surface. secondaryPlayer is only reset and released in this class.
     */
    internal var primaryPlayer: MediaPlayer = MediaPlayer()
    internal var secondaryPlayer: MediaPlayer = MediaPlayer()
    internal var dataSourceProvider: () -> Unit = {}
    /**
     * The stream's message callback sets this to true and reason callbacks clear it. loadExamData
     * starts the question loop immediately only when it is true, otherwise it waits for
     * NetworkCheckRunnable.
     */
    private var dataLoaded = false
    /**
     * Cancelled in finishExamOnError and onDestroy. A cancelled java.util.Timer cannot take new
     * tasks.
     */
    internal var countdownTimer: Timer = Timer()
    /**
     * 0x0C is 12, used as seconds. It is taken off each question's answer time and is also the
     * length of the second countdown. For example, a 30 s question gives an 18 s countdown
     * followed by a 12 s one.
     */
    private val retryLimit: Int = 0x0C
    /**
     * findCachedView stores every lookup, including null results. A stored null fails the null
     * check, so that id is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?> = HashMap()
    private var workerThread: Thread? = null
    internal var exitDialog: Dialog? = null
    /**
     * Included in video error reports.
     */
    internal var questionIndex: Int = 0
    /**
     * Set only after a clip has started. It is sent with the back-press analytics event.
     */
    internal var currentVideoName: String = ""
    /**
     * Reset to 0 when each question starts and after each successful start. reportVideoError uses
     * it to limit retries.
     */
    private var videoErrorCount: Int = 0
    /**
     * Lets stopRecording run its body only once per startRecording, even when the mic button and a
     * countdown both call it.
     */
    private var recording: Boolean = false
    private var playState: Int = 0
    /**
     * requestAudioFocus in onCreate and abandonAudioFocus in onStop must get the same listener
     * object. Replacing it through setAudioListener in between changes which registration onStop
     * abandons.
     */
    private var audioListener: AudioManager.OnAudioFocusChangeListener = ignoreAudioFocusChange

    private var audioManager: AudioManager? = null

    /**
     * 在界面线程上隐藏麦克风按钮
     */
    internal fun adjustLayoutForMic() {
        // Posted to the mic view's queue because this is called from the worker thread and from
        // countdown callbacks. The view is looked up again inside the runnable.
        findViewById<RelativeLayout>(R.id.mic_button)?.post {
            findViewById<RelativeLayout>(R.id.mic_button)?.let { micButton ->
                CommonUtils.gone(micButton)
            }
        }
    }

    /**
     * 创建录音器并开始录音
     */
    internal fun startRecording() {
        // Builds a fresh recorder bound to the stream that writes to wavDataPath. The question
        // loop calls this once per question from the worker thread.
        this.recorder = RecorderBuilder()
            .setConnection(this.ieltsConnection)
            // 回调语音大小
            .setAudioChunkListener(object : lanredex.PullTransport.OnAudioChunkPulledListener {
                override fun onAudioChunkPulled(chunk: lanredex.AudioChunk) {
                    // Maps the chunk's peak to the volume line. Any value at or below 0.4 is drawn
                    // at the floor of 0.4³ = 0.064, and larger values are cubed. For example, a
                    // peak of 90 gives 1 − 0.13 = 0.87, which is drawn as about 0.659.
                    val value: Double = chunk.maxAmplitude() / 90 - 0.13
                    if (value > 0.4) findViewById<VolumeView>(R.id.voiceLine)
                        .setAmplitude(value * value * value) else findViewById<VolumeView>(R.id.voiceLine)
                        .setAmplitude(0.4 * 0.4 * 0.4)
                }
            }).build(this.wavDataPath)
        // The flag is raised before the recorder starts, so a stopRecording call arriving from a
        // countdown during startup still sees an active recording.
        this.recording = true
        runOnUiThread {
            findViewById<VolumeView>(R.id.voiceLine)?.startAnimation()
        }
        this.recorder.startRecording()
    }

    /**
     * Fits a video of the given size inside the TextureView while keeping its aspect ratio.
     * preTranslate and preScale undo the view's stretching so the video sits centred at its own
     * size, and postScale then shrinks it by the smaller of the two ratios about the view centre.
     * For example, a 1080×1080 view showing 1080×1920 video gives ratios 1.0 and 0.5625, so the
     * frame is 607.5×1080, centred with side bars.
     */
    private fun applyVideoTransform(videoWidth: Int, videoHeight: Int) {
        val textureView = findViewById<TextureView>(R.id.texture_view0)
        val widthScale = textureView.width.toFloat() / videoWidth.toFloat()
        val heightScale = textureView.height.toFloat() / videoHeight.toFloat()
        val matrix = Matrix()
        matrix.preTranslate((textureView.width - videoWidth) / 2.0f, (textureView.height - videoHeight) / 2.0f)
        matrix.preScale(videoWidth.toFloat() / textureView.width, videoHeight.toFloat() / textureView.height)
        // 按较小的缩放比例居中缩放
        if (widthScale >= heightScale) {
            matrix.postScale(heightScale, heightScale, textureView.width / 2.0f, textureView.height / 2.0f)
        } else {
            matrix.postScale(widthScale, widthScale, textureView.width / 2.0f, textureView.height / 2.0f)
        }
        findViewById<TextureView>(R.id.texture_view0).setTransform(matrix)
        findViewById<TextureView>(R.id.texture_view0).postInvalidate()
    }

    /**
     * Picks a random clip of the question, plays it, and on completion calls itself again, so
     * clips keep looping until the question is cancelled. The whole sequence holds the player's
     * monitor, so a call from the completion listener and a call from the question loop cannot
     * interleave reset, setDataSource and prepare.
     */
    fun playRandomVideo(question: IeltsQuestion) {
        synchronized(this.currentVideoPlayer) {
            val index = this.random.nextInt((question.videoFile ?: return).size)
            val file = question.videoFile?.getOrNull(index)
            if (file.isNullOrBlank()) return

            // The old completion listener is detached before the reset and re-armed only after the
            // new data source has been set.
            this.currentVideoPlayer.setOnCompletionListener(null)
            clearVideoState()

            try {
                // playbackCancelled is checked after each player step, so once the question has
                // ended the player stays reset instead of moving on to prepare or start.
                if (playbackCancelled) {
                    return
                }

                this.currentVideoPlayer.reset()

                if (playbackCancelled) {
                    return
                }
            } catch (e: Exception) {
                reportVideoError(question, "reset", e);
                return
            }

            try {
                // The file descriptor is handed to the player and the stream is closed by use once
                // setDataSource returns.
                FileInputStream(
                    this.filePath + (question.videoFile?.getOrNull(index) ?: return)
                ).use { this.currentVideoPlayer.setDataSource(it.fd) }

                if (playbackCancelled) {
                    return
                }

                currentVideoPlayer.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
                        Log.e(
                            this@IeltsExamActivity.javaClass.simpleName,
                            "VideoPlayer onError in loop: what=$what, extra=$extra"
                        )
                        // Returning false lets MediaPlayer go on to call the completion listener,
                        // which then picks another clip.
                        return false
                    }
                })


                // 添加播放完成监听器，确保循环播放
                currentVideoPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    // Runs on the thread that delivers player callbacks. Each completion starts a
                    // new random clip of the same question.
                    override fun onCompletion(player: MediaPlayer?) {
                        // 播放完成后，再次随机播放一个视频
                        playRandomVideo(question)
                    }
                })
            } catch (e: Exception) {
                reportVideoError(question, "setDataSource", e);
                return
            }

            try {
                // prepare is synchronous, so the calling thread, usually the question loop's
                // worker, blocks until the clip is ready.
                currentVideoPlayer.prepare()

                if (playbackCancelled) {
                    return
                }
            } catch (e: Exception) {
                reportVideoError(question, "prepare", e);
                return
            }
            try {
                currentVideoPlayer.start()
                // The name and the error counter are updated only after start succeeds.
                currentVideoName = question.videoFile?.getOrNull(index) ?: ""
                videoErrorCount = 0
            } catch (e: Exception) {
                reportVideoError(question, "start", e)
                return
            }
        }
    }

    /**
     * Logs the failure, sends a caught-exception report with the failed step, question index and
     * exam id, then retries while the question is not cancelled. Retries are limited to the number
     * of clips: with 3 files, at most 3 consecutive failures are retried. The retry is made from
     * inside playRandomVideo's synchronized block, which the reentrant monitor allows.
     */
    private fun reportVideoError(question: IeltsQuestion, step: String, e: Exception) {
        e.printStackTrace()
        CrashReport.postCatchedException(
            IeltsExamException(
                "IllegalState video player when playRandomVideoRepeat $step. " +
                        "questionIndex = $questionIndex, examId = ${examData.examId}. Origin exception is ${e.message}"
            )
        )
        //如果播放错误，尝试重新播放
        if (!playbackCancelled && ++videoErrorCount <= (question.videoFile?.size ?: 0)) {
            playRandomVideo(question)
        }
    }


    /**
     * 下载模拟考zip
     * @param useCase
     * @param cachePath
     * @param cacheFile
     * @param examinerName
     */
    private fun downloadExamZip(
        useCase: String,
        cachePath: String,
        cacheFile: String,
        examinerName: String?,
        examinerVoice: String?
    ) {
        // Deletes the old zip and the old unpacked folder first so that stale exam data cannot be
        // read. It then shows the loading layout and sends the start-exam request.
        // ExamStartCallback receives the cache path and zip name for the download,
        // DownloadErrorCallback handles failures, and a null examiner id is sent as an empty
        // string.
        val targetFilePath = cachePath + cacheFile
        FileUtils2.createDir(cachePath) //确保目录存在

        // 删除之前创建的模拟考数据文件
        val file = File(cachePath + cacheFile)
        if (file.exists() && file.isFile) {
            file.delete()
        }

        // 删除之前创建的模拟考数据目录
        val dir = File(unzipPath)
        if (dir.exists()) {
            dir.deleteRecursively()
        }

        // 显示加载布局
        findViewById<LinearLayout>(R.id.loading_layout)?.let { layout ->
            CommonUtils.visible(layout)
        }

        // 模拟考加载布局
        setupLoadingLayout()

        CommonUtils.request(
            this,
            IeltsService::class.java,
            StartExamRequest(examinerName ?: ""),
            ExamStartCallback(this, useCase, cachePath, cacheFile),
            DownloadErrorCallback(this),
            ExamStartTimeout
        )
    }

    /**
     * Shows the mic button and sets its click handler again for each question. A click acts only
     * while recording: it stops the recording as a completed answer, hides the button and runs
     * onClick. Clicks at any other time do nothing.
     */
    private fun bindMicClick(onClick: () -> Unit) {
        findViewById<RelativeLayout>(R.id.mic_button)?.post {
            findViewById<RelativeLayout>(R.id.mic_button)?.let { CommonUtils.visible(it) }

            findViewById<RelativeLayout>(R.id.mic_button)?.setOnClickListener {
                // 检查当前是否正在录音状态
                if (isRecording()) {
                    // 结束录音
                    stopRecording(true)

                    adjustLayoutForMic()
                    onClick()
                }
            }

        }
    }

    /**
     * Fills the question card on the UI thread. It shows the first time entry with an "s" suffix,
     * the topic, and the tips. With more than one tip, the last tip goes into its own view and the
     * others are inflated as list items; for example, tips a, b, c give items a and b with c shown
     * last. With zero or one tip, the last-tip view is hidden and no item is added, so a single
     * tip is not shown.
     */
    internal fun showQuestionHint(question: IeltsQuestion) {
        CommonUtils.runOnUi(this) {
            // 显示问题布局
            findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.visible(it) }
            findViewById<TextView>(R.id.time_limit_text_view)?.text =
                "${question.time?.get(0).toString()}s"
            findViewById<TextView>(R.id.question_topic_view)?.text =
                question.questionInfo?.topic
            findViewById<LinearLayout>(R.id.question_hint_view)?.removeAllViews()

            if ((question.questionInfo?.tip?.size ?: 0) > 1) {
                // 显示最后一条提示
                findViewById<TextView>(R.id.question_hint_view_last)
                    ?.let { CommonUtils.visible(it) }
                findViewById<TextView>(R.id.question_hint_view_last)?.setText(question.questionInfo?.tip?.last())

                question.questionInfo?.tip?.dropLast(1)?.forEach {
                    val item = LayoutInflater.from(this).inflate(R.layout.view_ielts_question_hint_item, null)
                    item.findViewById<TextView>(R.id.ielts_question_hint_text_view)?.text = it
                    findViewById<LinearLayout>(R.id.question_hint_view)?.addView(item)
                }
            } else {
                findViewById<TextView>(R.id.question_hint_view_last)?.let {
                    CommonUtils.gone(it)
                }
            }
        }
    }

    internal fun onDownloadSuccess(cacheFile: String) {
        // Passes the downloaded zip name to DownloadSuccessHandler and runs it through
        // CommonUtils.runAsync.
        CommonUtils.runAsync(this, DownloadSuccessHandler(this, cacheFile))
    }

    /**
     * Returns early when not recording, so repeated calls from the mic button and countdowns stop
     * the recorder only once. Steps: pause, stop the volume animation on the UI thread, stop the
     * recorder (errors are only logged), then tell the stream. answerDone true sends stopRecord,
     * while false or null sends cancelRecord. silent skips the stream call and is used by stream
     * callbacks.
     */
    fun stopRecording(answerDone: Boolean? = false, silent: Boolean = false) {
        if (!this.recording) {
            return;
        }
        this.recording = false;
        // 录音停止
        recorder.pauseRecording()

        runOnUiThread {
            findViewById<VolumeView>(R.id.voiceLine)?.stopAnimation()
        }

        try {
            recorder.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!silent) {
            if (answerDone == true)
                this.ieltsConnection.stopRecord()
            else
                this.ieltsConnection.cancelRecord()
        }
    }

    fun finishExam() {
        // Sends the finish message and closes the stream only the first time. Later calls find
        // examEnded already set and do nothing.
        synchronized(examEnded) {
            if (!this.examEnded) {
                this.examEnded = true
                this.ieltsConnection.sendFinish()
                this.ieltsConnection.finishStream()
            }
        }
    }

    fun openBuyService() {
        // Opens the purchase screen with the "from" extra set to 1 and the current exam id.
        startActivity(
            Intent(this, BuyIeltsServiceActivity::class.java).putExtra("from", 1)
                .putExtra("purchaseExamId", examData.examId)
        )
    }

    /**
     * Reads and parses the exam JSON from the unpacked folder. Data that is missing or cannot be
     * parsed leads to a toast and finish. examData is set before the loop starts because the loop
     * reads it. If the stream is already connected, the loop starts at once; otherwise the screen
     * shows a connecting message and NetworkCheckRunnable runs after 3 s.
     */
    fun loadExamData(unzipPath: String, jsonPath: String) {
        val json = FileUtils2.readFile(unzipPath + jsonPath)
        timber.log.Timber.tag(javaClass.simpleName).d(json)
        val gson = ArmsUtils.obtainAppComponentFromContext(this).gson()
        try {
            val bean = gson.fromJson(json, IeltsExamBean::class.java)
            if (bean.data == null) {
                throw IllegalArgumentException("Ielts data is null")
            }
            this.examData = bean.data!!
            // 已连接则直接开始考试
            if (this.dataLoaded) {
                CommonUtils.gone(findViewById<LinearLayout>(R.id.loading_layout))
                startWorkerThread()
                return
            }
            findViewById<TextView>(R.id.download_progress_text).text = "网络连接中"
            findViewById<FrameLayout>(R.id.content_layout)?.postDelayed(NetworkCheckRunnable(this), 3000L)
        } catch (e: Exception) {
            e.printStackTrace()
            CommonUtils.toast(this, "读取模拟考数据错误")
            finish()
        }
    }

    /**
     * Shows a progress dialog and posts the exam id with isReported, which is true only when a
     * report is wanted and service uses remain. For example, with total 5 and used 2 it is true
     * and no purchase screen opens. On success, or on an IeltsException, the screen may open the
     * purchase page when a report was wanted but no uses remain, then finishes. Any other error
     * only dismisses the dialog and shows a toast, so the screen stays open.
     */
    fun generateReport(needReport: Boolean) {
        CommonUtils.runOnUi(this) {
            // 显示加载对话框
            ProgressDialogHelper.showProgressDialog(this)
        }
        CommonUtils.request(this, IeltsService::class.java, { ieltsExamService: IeltsService ->
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // 设置请求参数
            val requestBody = builder.addFormDataPart("examId", examData.examId ?: "0")
                .addFormDataPart("isReported", (needReport and (totalServiceTimes - usedServiceTimes > 0)).toString())
                .build()

            ieltsExamService.endExam(requestBody)
        }, {
            // 隐藏加载对话框
            CommonUtils.runOnUi(this) {
                ProgressDialogHelper.dismissProgressDialog()
            }

            if (needReport && totalServiceTimes <= usedServiceTimes) {
                openBuyService()
            }

            // 关闭当前界面
            finish()
        }, {
            ProgressDialogHelper.dismissProgressDialog()
            if (it is IeltsException) {
                if (needReport && totalServiceTimes <= usedServiceTimes) {
                    openBuyService()
                }

                // 关闭当前界面
                finish()
            } else {
                CommonUtils.toast(this, it.message)
            }
        })
    }

    fun getExamData(): IeltsExamData {
        return examData
    }

    fun getTotalServiceTimes(): Int {
        return totalServiceTimes
    }

    /**
     * Called from stream callbacks to mark the connection state that loadExamData checks.
     */
    fun setDataLoaded(loaded: Boolean) {
        this@IeltsExamActivity.dataLoaded = loaded
    }

    fun isDataLoaded(): Boolean {
        return this.dataLoaded
    }

    fun getUsedServiceTimes(): Int {
        return usedServiceTimes
    }

    /**
     * Error teardown, run at most once because of finishing. It cancels the download work, the
     * timer and the stream, clears dataLoaded, stops the pool's tasks, resets the players, cancels
     * the stream, and finally runs FinishExamOnErrorAction on the UI thread. Errors from presenter
     * and timer cancel and IllegalStateException from the player resets are only logged.
     */
    fun finishExamOnError(showError: Boolean = true) {
        if (this.finishing) return
        try {
            this.presenter?.cancel()
            this.examTimer?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.finishing = true
        this.countdownTimer.cancel()
        this.ieltsConnection.finishStream()
        this.dataLoaded = false
        this.threadPool.shutdownNow()

        try {
            this.secondaryPlayer.reset()
            this.currentVideoPlayer.reset()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        this.ieltsConnection.cancel(true)

        CommonUtils.runOnUi(this, FinishExamOnErrorAction(this))
    }

    fun getPrimaryPlayer(): MediaPlayer {
        return this.primaryPlayer
    }

    fun setPrimaryPlayer(player: MediaPlayer) {
        this.primaryPlayer = player
    }

    override fun finish() {
        super.finish()
    }


    fun getSecondaryPlayer(): MediaPlayer {
        return this.secondaryPlayer
    }

    fun getSurface(): Surface? {
        return surface
    }

    fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    fun isSurfaceReady(): Boolean {
        return this.surfaceReady
    }

    fun setSurfaceReady(ready: Boolean) {
        this.surfaceReady = ready
    }

    fun getPresenter(): ZipDownloadPresenter? {
        return this.presenter
    }

    fun setPresenter(presenter: ZipDownloadPresenter?) {
        this.presenter = presenter
    }

    fun getExamTimer(): ExtractTask? {
        return this.examTimer
    }

    fun setExamTimer(task: ExtractTask?) {
        this.examTimer = task
    }

    fun getDownloadDisposable(): CountDownTimer2? {
        return this.downloadDisposable
    }

    fun setDownloadDisposable(timer: CountDownTimer2?) {
        this.downloadDisposable = timer
    }

    /**
     * Sends a return event with the current clip name and exam id. After the exam has ended, a
     * back press calls generateReport(false), which finishes the screen. Otherwise it shows a
     * bottom exit dialog, and only one dialog at a time: a press while the dialog is showing is
     * ignored.
     */
    override fun onBackPressed() {
        CommonUtils.track("MockExaminationReturn") { event: JSONObject ->
            event.put("VideoName", currentVideoName)
            event.put("examId", examData.examId ?: "0")
        }
        synchronized(examEnded) {
            //如果考试已结束
            if (this.examEnded) {
                generateReport(false)
                return
            }
        }

        if (exitDialog != null && exitDialog!!.isShowing) {
            return
        }

        // A new dialog is built on each back press that finds none showing. The quit and continue
        // buttons get their listeners after the dialog is shown.
        exitDialog = Dialog(this, R.style.IeltsExamBottomDialog)
        exitDialog!!.setContentView(R.layout.dialog_ielts_exam_exit)


        exitDialog!!.setCanceledOnTouchOutside(true)
        exitDialog!!.setCancelable(true)

        if (!exitDialog!!.isShowing) exitDialog?.show()


        val window: Window = exitDialog!!.window!!
        window.setGravity(Gravity.BOTTOM)

        exitDialog!!.findViewById<Button>(R.id.quit_button).setOnClickListener(QuitClickListener(this))
        exitDialog!!.findViewById<Button>(R.id.continue_button).setOnClickListener(ContinueClickListener(this))
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
    }


    /**
     * Setup order matters. The stream is connected before the exam package is requested, so
     * dataLoaded may already be true when loadExamData runs, and currentVideoPlayer is assigned
     * before any playback. The window stays full screen with the screen kept on for the whole
     * exam.
     */
    override fun onCreate(bundle: Bundle?) {

        super.onCreate(bundle)

        //获取窗口对象
        val window: Window = this.getWindow();
        //设置布局全屏 即 隐藏状态栏 底部导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //设置窗口常亮
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )


        this@IeltsExamActivity.setContentView(R.layout.activity_ielts_exam)
        // Service counts come from the starting intent and default to 0, which means no report is
        // available.
        this@IeltsExamActivity.totalServiceTimes = this@IeltsExamActivity.intent.getIntExtra("totalServiceTimes", 0)
        this@IeltsExamActivity.usedServiceTimes = this@IeltsExamActivity.intent.getIntExtra("usedServiceTimes", 0)


        // 初始化音频管理器
        if (audioManager == null) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        // 申请音频焦点
        audioManager?.requestAudioFocus(
            this@IeltsExamActivity.audioListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )


        // 创建缓存线程池
        this@IeltsExamActivity.threadPool = Executors.newCachedThreadPool() as ThreadPoolExecutor


        this@IeltsExamActivity.unzipPath = this@IeltsExamActivity.externalCacheDir.toString() + "/ieltsExam/" + "ieltsExamData/"
        this@IeltsExamActivity.filePath = this@IeltsExamActivity.unzipPath + "/"
        this@IeltsExamActivity.random = Random()
        this@IeltsExamActivity.ieltsConnection = QuestionVoiceStream(
            SharedPrefs.getString(this@IeltsExamActivity, "token", null),
            SharedPrefs.getLong(this@IeltsExamActivity, "userId", 0L).toString()
        )
        // 音频文件路径
        this@IeltsExamActivity.wavDataPath = this@IeltsExamActivity.externalCacheDir.toString() + "/ieltsExam/" + "wavdata"

        // If a plain file is found at the recording path, it is deleted and created again empty.
        // If a folder is there instead, it is kept and createNewFile returns false.
        val recordingFile: File = File(this@IeltsExamActivity.wavDataPath)
        if (recordingFile.exists() && !recordingFile.isDirectory()) {
            recordingFile.delete()
        }

        recordingFile.getParentFile().mkdirs();
        recordingFile.createNewFile();

        // Placeholder recorder so that stopRecording and teardown have an initialized recorder
        // before the first question.
        this@IeltsExamActivity.recorder = RecorderBuilder()
            .setConnection(this@IeltsExamActivity.ieltsConnection)
            .build(this@IeltsExamActivity.wavDataPath)


        this@IeltsExamActivity.mVoiceConDialog = VoiceConDialog(this@IeltsExamActivity)
        this@IeltsExamActivity.mVoiceConnFailDialog = VoiceConnFailDialog(this@IeltsExamActivity)
        // The negative button closes the screen. The positive button closes the dialog and
        // reconnects the voice stream.
        mVoiceConnFailDialog.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            override fun onNegativeClick() {
                if (mVoiceConnFailDialog.isShowing) {
                    mVoiceConnFailDialog.cancel()
                    finish()
                }
            }

            override fun onPositiveClick() {
                // 重新连接语音服务
                if (mVoiceConnFailDialog.isShowing) {
                    mVoiceConnFailDialog.cancel()
                    ieltsConnection.reconnect("wss://ielts.example:12053/yssexam")
                }
            }
        })
        // 返回（事件）
        (findViewById<ImageView>(R.id.back)).setOnClickListener {
            onBackPressed()
        }
        // Must run before any call to playRandomVideo, since currentVideoPlayer is lateinit.
        currentVideoPlayer = primaryPlayer


        (findViewById<TextureView>(R.id.texture_view0)).setSurfaceTextureListener(object :
            TextureView.SurfaceTextureListener {
            // Wraps the texture in a Surface, marks it ready, and attaches it to the primary
            // player, which is then reset for the next data source.
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                this@IeltsExamActivity.surface = Surface(surfaceTexture)
                this@IeltsExamActivity.surfaceReady = true

                this@IeltsExamActivity.getPrimaryPlayer().setSurface(this@IeltsExamActivity.getSurface())
                this@IeltsExamActivity.getPrimaryPlayer().reset()

            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                // Always applies the transform for a 1080×1920 video, whatever size the clip
                // actually has.
                this@IeltsExamActivity.applyVideoTransform(1080, 1920)
            }

            // Releases the primary player and the Surface. Returning true lets the TextureView
            // release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                this@IeltsExamActivity.surfaceReady = false
                this@IeltsExamActivity.getPrimaryPlayer().release()
                this@IeltsExamActivity.getSurface()?.release()
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
            }
        })
        this@IeltsExamActivity.playState = 1
        this@IeltsExamActivity.clearVideoState()

        // Whether the tools layout is visible is stored in preferences. Tapping the tools hides
        // them and stores false; tapping the content while they are hidden shows them again and
        // stores true.
        if (SharedPrefs.getBoolean(this@IeltsExamActivity, "ielts_tools_layout_visible", true)) {
            CommonUtils.visible(findViewById<FrameLayout>(R.id.tools_layout))
        } else {
            CommonUtils.invisible(findViewById<FrameLayout>(R.id.tools_layout))
        }
        findViewById<FrameLayout>(R.id.tools_layout).setOnClickListener { view: View ->
            CommonUtils.invisible(findViewById<FrameLayout>(R.id.tools_layout))
            SharedPrefs.edit(this@IeltsExamActivity) { editor: SharedPreferences.Editor ->
                editor.putBoolean(
                    "ielts_tools_layout_visible",
                    false
                )
            }
        }

        findViewById<FrameLayout>(R.id.content_layout).setOnClickListener { view: View ->
            if (findViewById<FrameLayout>(R.id.tools_layout).visibility != View.VISIBLE){
                CommonUtils.visible(findViewById<FrameLayout>(R.id.tools_layout))
                SharedPrefs.edit(this@IeltsExamActivity) { editor: SharedPreferences.Editor ->
                    editor.putBoolean(
                        "ielts_tools_layout_visible",
                        true
                    )
                }
            }
        }
        // 字幕布局选择器
        val subtitleCheckListener = fun(isChecked: Boolean, sendEvent: Boolean) {
            if (isChecked) {
                CommonUtils.visible(findViewById<FrameLayout>(R.id.subtitle_layout))
            } else {
                CommonUtils.gone(findViewById<FrameLayout>(R.id.subtitle_layout))
            }
            if (sendEvent) {
                SharedPrefs.edit(this@IeltsExamActivity) { editor: SharedPreferences.Editor ->
                    editor.putBoolean(
                        "ielts_subtitle_switch",
                        isChecked
                    )
                }
                // 字幕开关事件
                CommonUtils.track("Subtitle") { event: JSONObject ->
                    event.put("isOpen", isChecked)
                }
            }
        }

        findViewById<SwitchCompat>(R.id.subtitle_switch).setOnCheckedChangeListener(
            CheckChangeListener(subtitleCheckListener)
        )

        findViewById<SwitchCompat>(R.id.subtitle_switch).isChecked =
            SharedPrefs.getBoolean(this@IeltsExamActivity, "ielts_subtitle_switch", false)

        subtitleCheckListener(findViewById<SwitchCompat>(R.id.subtitle_switch).isChecked, false)

        findViewById<TextView>(R.id.part_textview)
            ?.let { TextViewFont.setFont(it, Font.poppins_medium) }

        // The message callback marks the stream as connected and closes the connecting dialog.
        // QuestionPlaybackTask later replaces the reason callback set here with its own for each
        // question.
        this@IeltsExamActivity.ieltsConnection
            .setMessageCallback {
                this@IeltsExamActivity.setDataLoaded(true)
                Log.d("onConnect", this)
                if (this@IeltsExamActivity.mVoiceConDialog.isShowing) {
                    this@IeltsExamActivity.mVoiceConDialog.cancel()
                }
            }
            .setReasonCallback(ExamFailureHandler(this@IeltsExamActivity))
            .setErrorCallback(NetworkErrorHandler(this@IeltsExamActivity))


        // 打开Web Socket连接
        this@IeltsExamActivity.ieltsConnection.connect("wss://ielts.example:12053/yssexam")

        // 下载模拟考数据
        this@IeltsExamActivity.downloadExamZip(
            "https://download.example/downloadIeltsZip",
            this@IeltsExamActivity.externalCacheDir.toString() + "/ieltsExam/",
            "ieltsExamData.zip",
            this@IeltsExamActivity.intent.getStringExtra("examinerId"),
            ""
        )
    }

    override fun onDestroy() {
        // Releases both players (errors are only logged) and cancels both countdowns, the timer
        // and the pool.
        super.onDestroy()
        try {
            primaryPlayer.release()
            secondaryPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        downloadDisposable?.cancel()
        requestDisposable?.cancel()
        countdownTimer.cancel()
        threadPool.shutdownNow()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        super.onRestoreInstanceState(bundle)
        // Restores examData from the "data" key. onSaveInstanceState writes that key only when
        // examId is not empty.
        if (bundle != null && bundle.containsKey("data")) {
            this.examData = bundle.getSerializable("data") as IeltsExamData
        }
    }


    override fun onResume() {
        super.onResume()
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        if (!CommonUtils.isEmpty(this.examData.examId)) {
            bundle.putSerializable("data", this.examData)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Leaving the screen marks it stopped, which ends the question loop's wait, and cancels any
     * recording as an unfinished answer. If the exam has not ended, the full error teardown runs.
     * Otherwise only the secondary player is reset and the current clip stopped. Audio focus is
     * then given up.
     */
    override fun onStop() {
        super.onStop()
        this.stopped = true
        if (recording) {
            stopRecording(false)
        }

        if (!this.examEnded) {
            this.finishExamOnError()
        } else {
            try {
                this.secondaryPlayer.reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                this.currentVideoPlayer.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 释放音频焦点
        audioManager?.abandonAudioFocus(this@IeltsExamActivity.audioListener)

        (findViewById<TextureView>(R.id.texture_view0)).setSurfaceTextureListener(TextureSurfaceListener())
    }


    fun getRequestDisposable(): CountDownTimer2? {
        return this.requestDisposable
    }

    fun setRequestDisposable(timer: CountDownTimer2?) {
        this.requestDisposable = timer
    }

    fun isStopped(): Boolean {
        return this.stopped
    }


    fun isExamEnded(): Boolean {
        return this.examEnded
    }

    fun isFinishingExam(): Boolean {
        return this.finishing
    }

    fun setFinishingExam(finishing: Boolean) {
        this.finishing = finishing
    }

    fun setAudioListener(listener: AudioManager.OnAudioFocusChangeListener) {
        this.audioListener = listener
    }

    fun getTimestamp(): Long {
        return this.timestamp
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }


    fun getCurrentVideoName(): String {
        return this.currentVideoName
    }

    fun setCurrentVideoName(name: String) {
        this.currentVideoName = name
    }

    fun getExitDialog(): Dialog? {
        return this.exitDialog
    }

    fun setExitDialog(dialog: Dialog?) {
        this.exitDialog = dialog
    }

    fun isRecording(): Boolean {
        return this.recording
    }

    fun clearVideoState() {
    }

    fun playLoadingAnimation() {
        // Loads the loading animation asset from assets and plays it in a loop.
        findViewById<LottieAnimationView>(R.id.download_progress_xiaojing)
            .setAnimation("downloadxj/xiaojingceping1.json")

        findViewById<LottieAnimationView>(R.id.download_progress_xiaojing).loop(true)
        findViewById<LottieAnimationView>(R.id.download_progress_xiaojing).playAnimation()
    }

    /**
     * Makes a double back press within 2000 ms leave the loading screen. Only a first ACTION_DOWN
     * of the back key counts. For example, presses at 0 ms and 1500 ms cancel the download and
     * finish, while a press at 2500 ms shows the toast again. time is local to each call, so
     * calling this again resets the window.
     */
    fun setupLoadingLayout() {
        var time = 0L
        findViewById<LinearLayout>(R.id.loading_layout).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                // 两秒内连按两次返回键退出
                if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (System.currentTimeMillis() - time < 2000) {
                            presenter?.cancel()
                            examTimer?.cancel()
                            finish()
                        } else {
                            time = System.currentTimeMillis()
                            CommonUtils.toast(this@IeltsExamActivity, "准备资源中,再次点击退出！")
                        }
                        return true
                    }
                }
                return false
            }

        })

        this.playLoadingAnimation()
        findViewById<LinearLayout>(R.id.loading_layout)?.let { CommonUtils.visible(it) }
    }

    fun getQuestionIndex(): Int {
        return this.questionIndex
    }

    fun setQuestionIndex(index: Int) {
        this.questionIndex = index
    }

    /**
     * Starts a new thread for the question loop on each call. The mic button is made invisible,
     * which keeps its layout space, until bindMicClick shows it for a question.
     */
    fun startWorkerThread() {
        this.workerThread = Thread(com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.ExamQuestionLoop(this@IeltsExamActivity))
        this.workerThread?.start()

        // 隐藏麦克风按钮
        findViewById<RelativeLayout>(R.id.mic_button)?.let { CommonUtils.invisible(it) }
    }

    /**
     * Caches findViewById results by id so repeated lookups skip the view tree search.
     */
    fun findCachedView(id: Int): View? {
        var view = this@IeltsExamActivity.viewCache[id]
        if (view == null) {
            view = this@IeltsExamActivity.findViewById(id)
            this@IeltsExamActivity.viewCache[id] = view
        }
        return view
    }



    inner class ExamQuestionLoop {
        inner class QuestionPlaybackTask(private val question: IeltsQuestion) : Runnable {

            /**
             * Runs one question on the worker thread and blocks until it ends. Steps: start the
             * clips, install the stream callbacks, announce the answer, enable the mic, start
             * recording, start the countdowns, wait for the stop flag, then clean up.
             */
            override fun run() {
                // The flag is cleared first because the previous question left it set.
                synchronized(isPlaybackCancelled) {
                    isPlaybackCancelled = false
                }

                // Reads the first time entry as seconds, using 30 when it is missing or not a
                // number, and subtracts 12 with a floor of 0. For example, "45" gives a 33 s
                // countdown plus the 12 s follow-up, 45 s in all, while "10" gives 0 s plus 12 s.
                var playbackTime = question.time?.getOrNull(0)?.toIntOrNull() ?: 30
                playbackTime -= retryLimit
                if (playbackTime < 0) {
                    playbackTime = 0
                }

                videoErrorCount = 0
                playRandomVideo(question)

                // The reason callback marks the stream as disconnected, hides the mic, stops
                // recording without telling the stream, cancels both countdowns, resets the player
                // and ends the question. The partial callback does the same except for the
                // connection flag.
                ieltsConnection.setReasonCallback { reason ->
                    this@IeltsExamActivity.setDataLoaded(false)
                    adjustLayoutForMic()
                    this@IeltsExamActivity.stopRecording(null, true)
                    if (downloadDisposable != null) {
                        downloadDisposable!!.cancel()
                    }
                    if (requestDisposable != null) {
                        requestDisposable!!.cancel()
                    }
                    try {
                        currentVideoPlayer?.reset()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }

                    isPlaybackCancelled = true
                }.setPartialCallback {
                    adjustLayoutForMic()
                    this@IeltsExamActivity.stopRecording(null, true)

                    if (downloadDisposable != null) {
                        downloadDisposable!!.cancel()
                    }
                    if (requestDisposable != null) {
                        requestDisposable!!.cancel()
                    }
                    try {
                        currentVideoPlayer?.reset()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }

                    isPlaybackCancelled = true
                }
                // Tells the stream which question this answer belongs to, using the part and
                // number as a key together with the question text.
                ieltsConnection.sendAnswerStart("${question.questionInfo?.questionPart}.question${question.questionInfo?.questionNumber}", question.questionInfo?.questionText)

                // A mic click while recording ends the question after stopping the recording as a
                // completed answer.
                bindMicClick { isPlaybackCancelled = true }
                //初始化录音
                startRecording()
                if (downloadDisposable != null) {
                    downloadDisposable!!.cancel()
                }
                // Main answer countdown. When it ends, the hint and question card are hidden, and
                // a 12 s follow-up countdown starts. When the follow-up ends, the recording is
                // stopped as a completed answer and the question ends.
                downloadDisposable = object : CountDownTimer2(1000L * playbackTime, 1000) {
                    override fun onTick(l: Long) {

                    }

                    override fun onFinish() {
                        findViewById<LinearLayout>(R.id.time_hint_layout)?.post {
                            findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) }
                            findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.hide(it) }
                        }
                        // Hides the time hint again 2000 ms later.
                        findViewById<TextView>(R.id.time_hint_text_view)?.postDelayed({ findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) } }, 2000)


                        if (requestDisposable != null) {
                            requestDisposable!!.cancel()
                        }
                        requestDisposable = object : CountDownTimer2(1000L * retryLimit, 1000) {
                            override fun onTick(l: Long) {

                            }


                            override fun onFinish() {
                                findViewById<LinearLayout>(R.id.time_hint_layout)?.post { findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) } }
                                adjustLayoutForMic()
                                this@IeltsExamActivity.stopRecording(true)
                                isPlaybackCancelled = true
                            }
                        }
                        requestDisposable!!.start()

                    }
                }
                downloadDisposable!!.start()

                // 等待本题作答结束
                while (!isPlaybackCancelled && !this@IeltsExamActivity.isStopped()) {
                    try {
                        Thread.sleep(10)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
                // After the wait, the player is reset, the answer end is sent with the question
                // text, both countdowns are cancelled and the time hint is hidden, so nothing from
                // this question runs into the next.
                try {
                    currentVideoPlayer?.reset()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                ieltsConnection.sendAnswerEnd("${question.questionInfo?.questionPart}.${question.questionInfo?.questionNumber}", question.questionInfo?.questionText)

                if (downloadDisposable != null) {
                    downloadDisposable!!.cancel()
                }
                if (requestDisposable != null) {
                    requestDisposable!!.cancel()
                }
                findViewById<LinearLayout>(R.id.time_hint_layout)?.post { findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) } }
            }
        }

        inner class Part2Task(private val question: IeltsQuestion) {

            /**
             * Shows the skip button. A click ends the current question, removes its own listener
             * so only one click counts, hides the button and sends the skip events.
             */
            inner class ShowJumpLayoutRunnable : Runnable {
                override fun run() {
                    findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.show(it) }
                    findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(view: View) {
                            isPlaybackCancelled = true
                            findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
                            findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.conceal(it) }
                            AnalyticsTracker.trackClickSkip(examData.examId, intent.getStringExtra("examinerId"), question.type)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)

                        }
                    })
                }
            }

            /**
             * Detaches the skip handler before hiding the button, so a hidden button cannot end a
             * question.
             */
            inner class HideJumpLayoutRunnable : Runnable {
                override fun run() {
                    findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
                    findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.dismiss(it) }
                }
            }

            inner class HideHintAndQuestionRunnable : Runnable {

                override fun run() {
                    findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) }
                    findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.hide(it) }
                }
            }



            /**
             * Drives the part 2 progress bar in milliseconds: progress equals seconds × 1000 minus
             * the time remaining. For example, with 60 seconds and 45000 ms left it is 15000. When
             * it finishes, the bar is set to seconds × 1000 on the UI thread, the hint and card
             * are hidden, and the question ends.
             */
            inner class Part2ProgressTimer(private val seconds: Int, millisInFuture: Long, countDownInterval: Long) : CountDownTimer2(millisInFuture, countDownInterval) {

                override fun onTick(l: Long) {
                    findViewById<ProgressBar>(R.id.progress_part2)?.progress = (seconds * 1000L - l).toInt()
                }

                override fun onFinish() {
                    runOnUiThread {
                        findViewById<ProgressBar>(R.id.progress_part2)?.progress = seconds * 1000
                        findViewById<LinearLayout>(R.id.time_hint_layout)?.let { CommonUtils.hide(it) }
                        findViewById<CardView>(R.id.question_layout)?.let { CommonUtils.hide(it) }
                    }
                    isPlaybackCancelled = true
                }
            }
        }
    }
}
