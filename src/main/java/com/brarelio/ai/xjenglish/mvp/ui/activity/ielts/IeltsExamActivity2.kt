package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.animation.ObjectAnimator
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
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jess.arms.integration.lifecycle.ActivityLifecycleable
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.IeltsExamException
import com.brarelio.ai.xjenglish.app.IeltsException
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.app.utils.ExtractTask
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.app.utils.Font
import com.brarelio.ai.xjenglish.app.utils.LocalBroadcastUtils
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.app.utils.getBoolean
import com.brarelio.ai.xjenglish.app.utils.getLong
import com.brarelio.ai.xjenglish.app.utils.goneView
import com.brarelio.ai.xjenglish.app.utils.hideView
import com.brarelio.ai.xjenglish.app.utils.isEmptyValue
import com.brarelio.ai.xjenglish.app.utils.requestService
import com.brarelio.ai.xjenglish.app.utils.runIfAlive
import com.brarelio.ai.xjenglish.app.utils.runOnMain
import com.brarelio.ai.xjenglish.app.utils.setFont
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.app.utils.showView
import com.brarelio.ai.xjenglish.app.utils.trackEvent
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamBean
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import com.brarelio.ai.xjenglish.mvp.presenter.ZipDownloadPresenter
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.ExamReportWaitActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateListener
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetStateReceiver
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.liteav.demo.play.broadcast.LiveBroadcastReceiver
import com.tencent.liteav.demo.play.broadcast.SuperPlayerBroadcastReceiver
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.android.synthetic.main.activity_ielts_exam.*
import okhttp3.MultipartBody
import lanredex.PullTransport
import lanredex.Recorder
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.view.IeltsSubtitleView
import java.util.TimerTask
import android.app.Activity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamStartV2Bean
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Screen that owns the players, the recorder, the flags and the dialogs for one mock exam. The
 * nested runnables and the extension functions below reach all of that state through a reference
 * to it. It also implements ActivityLifecycleable by handing out mLifecycleSubject.
 */
class IeltsExamActivity2 : AppCompatActivity(), ActivityLifecycleable {
    /**
     * Returned by provideLifecycleSubject; as a BehaviorSubject it replays its latest event to
     * each new subscriber.
     */
    private val mLifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    /**
     * Created as a cached pool in onCreate. The question loop submits question tasks to it;
     * finishExamOnError and onDestroy shut it down with shutdownNow, and the loop treats
     * isShutdown as the end of the exam.
     */
    lateinit var threadPool: ThreadPoolExecutor
    lateinit var random: Random
    /**
     * Also reachable as questionTimer and partTimer through delegated properties. onStop cancels
     * firstPlayTask when it interrupts a recording, and onDestroy cancels both.
     */
    var firstPlayTask: CountDownTimer2? = null
    var secondPlayTask: CountDownTimer2? = null
    var started = false
    var resumed = false
    /**
     * Caps consecutive failed attempts in playRandomVideo: the first try plus up to 12 retries. A
     * clip source that always fails is therefore reported at most 13 times before the chain of
     * random clips stops. videoRetryCount goes back to 0 after each clip that starts.
     */
    private val retryLimit = 12
    private var videoRetryCount = 0
    /**
     * Set once, by markExamSubmitted, when the question loop ends. From then on onStop no longer
     * pauses, and onBackPressed leaves instead of offering the exit dialog.
     */
    var examSubmitted = false
        private set
    /**
     * Makes finishExamOnError run its teardown only once; the question loop also stops when it
     * sees this set.
     */
    var examFinished = false
    private var firstWorkerThread: Thread? = null
    private var secondWorkerThread: Thread? = null
    var lastTimestamp = 0L
    /**
     * Holds the stored userId preference as text; when none is stored, it is the text of the
     * default 0L.
     */
    var userId: String? = null
        private set
    /**
     * checkSendStatus and onBackPressed count a task as uploaded when its status is 2. Progress is
     * shown as uploaded over total, for example 3/5.
     */
    val uploadTasks = ArrayList<IeltsExamUploadTask>(20)
    /**
     * Only the value 2 lets checkSendStatus and onBackPressed go on to generateReport once all
     * uploads are done.
     */
    var sendMode = 0
    var uploadDialog: Dialog? = null
    var uploadCancelDialog: Dialog? = null
    /**
     * Null means no report has been asked for, so checkSendStatus does nothing when the uploads
     * finish. Otherwise its value is passed to generateReport as needReport. onBackPressed after
     * submission sets it to false.
     */
    var pendingReport: Boolean? = null
    private var netStateListener: NetStateListener? = null
    /**
     * Kept up to date by netStateListener. When the upload dialog is built while this is false,
     * the dialog opens with its network error overlay shown.
     */
    var networkAvailable = true
    private var audioManager: AudioManager? = null
    var exitDialog: Dialog? = null
    /**
     * After onCreate this is the same MediaPlayer as videoPlayer; resetVideoPlayer replaces both
     * together. playRandomVideo also uses it as its lock.
     */
    lateinit var currentVideoPlayer: MediaPlayer
    /**
     * Index of the next question the loop will take. The loop raises it under the activity lock
     * right after reading a question. onStop and resetVideoPlayer lower it by one under the same
     * lock, so the interrupted question is taken again.
     */
    var questionIndex = 0
    /**
     * True between startRecording and stopRecording. The mic click and onStop only stop a
     * recording while this is set.
     */
    var recording = false
        private set
    private var displayMode = 0
    /**
     * Folder under the external cache where the exam package is unpacked; downloadZipData deletes
     * it with its contents before each new request.
     */
    lateinit var unzipPath: String
    /**
     * True while the pause dialog opened by onStop is up, and cleared on dismiss or resume. The
     * clip tasks of playVideoQuestion read it through pauseState and skip their clip while it is
     * set.
     */
    var pausedByDialog: Boolean = false
    /**
     * Set by onStop and cleared by the pause dialog, or by onResume while resumed is false.
     */
    var dialogPending: Boolean = false
    var pauseDialog: Dialog? = null
        private set
    /**
     * Base folder for the media files named in a question; file names from videoFile and audioFile
     * are appended to it as they stand.
     */
    lateinit var filePath: String
    /**
     * startRecording writes recordings here as <path>.wav. onCreate empties the folder, so
     * recordings from an earlier exam do not remain.
     */
    lateinit var wavDataPath: String
    /**
     * Replaced by each startRecording call, which assigns it before setting recording.
     * stopRecording touches it only while recording is true.
     */
    lateinit var recorder: Recorder
    lateinit var voiceConDialog: VoiceConDialog
    lateinit var voiceConnFailDialog: VoiceConnFailDialog

    /**
     * Read from the intent in onCreate, 0 when absent. generateReport asks for a report only while
     * total minus used is above 0. It sends the user to the purchase screen when a report is
     * wanted and no service times are left.
     */
    var totalServiceTimes = 0
        private set
    var usedServiceTimes = 0
        private set

    //AI课程相关参数
    var aiCourse = false
        private set
    /**
     * topicId and courseId are passed to startAICourseExam and are used only when aiCourse is set.
     */
    var topicId: String? = null
        private set
    var courseId: String? = null
        private set

    /**
     * Posts to the button's own queue, so worker threads can call it; nothing happens when the
     * view is absent.
     */
    internal fun hideMicButton() {
        mic_button?.post {
            mic_button?.goneView()
        }
    }

    /**
     * Center-crops a width-by-height video into the texture view. The matrix first stretches the
     * view-filling frame back to video pixels, then centers it, then scales it about the view
     * center by the larger of the two view-to-video ratios. For a 1080 by 1920 video in a 1080 by
     * 1080 view, the scale is max(1, 0.5625) = 1 and ty is -420, so 420 pixels are cut at the top
     * and at the bottom. In a 540 by 960 view, the scale of 0.5 maps the video exactly onto the
     * view.
     */
    private fun applyTextureMatrix(width: Int, height: Int) {
        val viewWidth = texture_view0.width.toFloat()
        val videoWidth = width.toFloat()
        val viewHeight = texture_view0.height.toFloat()
        val videoHeight = height.toFloat()
        val matrix = Matrix()
        val scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight)// center_crop
        val tx = (texture_view0.width - videoWidth) / 2
        val ty = (texture_view0.height - videoHeight) / 2
        matrix.preTranslate(tx, ty)// center
        matrix.preScale(videoWidth / texture_view0.width, videoHeight / texture_view0.height)// video to unit
        matrix.postScale(scale, scale, texture_view0.width / 2f, texture_view0.height / 2f)// unit to view
        texture_view0.setTransform(matrix)
        texture_view0.postInvalidate()
    }

    /**
     * Clears any earlier package (the zip file and the unpacked folder) and shows the loading
     * screen with its double-back exit. It then asks the exam service to start the exam:
     * startAICourseExam with topicId and courseId for an AI course, startExamAndroidV2 with
     * examinerId otherwise. The response goes to DownloadZipDataAction with the target folder and
     * file name. ExamStartTimeout fails the request after 15 seconds, and any failure hides the
     * loading screen and closes the activity with RESULT_CANCELED.
     */
    private fun downloadZipData(url: String, filePath: String, fileName: String, examinerId: String?, finishExamtId: String) {
        val zipFilePath = filePath + fileName
        FileUtils2.createDirectory(filePath)
        val file = File(filePath + fileName)
        if (file.exists() && file.isFile) {
            file.delete()
        }
        val unzipDir = File(unzipPath)
        if (unzipDir.exists()) {
            unzipDir.deleteRecursively()
        }

        loading_layout?.showView()
        setupLoadingKeyListener()

        requestService(
            IeltsService::class.java,
            {
                if (aiCourse) {
                    it.startAICourseExam(topicId, courseId)
                } else {
                    it.startExamAndroidV2(examinerId)
                }
            },
            DownloadZipDataAction(this, filePath, fileName),
            {
                it.printStackTrace()
                loading_layout?.goneView()
                setResult(RESULT_CANCELED)
                finish()
            },
            ExamStartTimeout
        )
    }

    var presenter: ZipDownloadPresenter? = null
        private set

    /**
     * Hands DownloadSuccessTask, with the paths and the results array, to runIfAlive.
     */
    internal fun downloadSuccess(paths: List<String>, results: Array<Pair<Boolean, String?>>) {
        runIfAlive(this, DownloadSuccessTask(this, paths, results))
    }

    var recordTask: ExtractTask? = null
        private set

    /**
     * Shows the mic button and sets its click action. A tap only acts while recording is true: it
     * stops the recording with stopTalking set, hides the button and then runs onClick. A tap
     * after the recording has already ended does nothing.
     */
    internal fun setMicClickAction(onClick: () -> Unit) {
        mic_button?.post {
            mic_button?.showView()
            mic_button?.setOnClickListener {
                if (recording) {
                    stopRecording(true)
                    hideMicButton()
                    onClick.invoke()
                }
            }
        }
    }

    /**
     * playVideoQuestion replaces this with a new Timer for each video question, because a
     * java.util.Timer cannot schedule again once cancelled. finishExamOnError and onDestroy cancel
     * the current one.
     */
    internal var timer = Timer()

    var examData = IeltsExamData()
        private set

    /**
     * videoPlayer renders onto the texture surface, and backgroundPlayer, also exposed as
     * audioPlayer, plays the audio clips. Both are released in onDestroy and by the quit button.
     */
    var videoPlayer = MediaPlayer()
    var backgroundPlayer = MediaPlayer()
        private set

    /**
     * Set by the texture listener once the surface exists; the question loop waits for
     * surfaceReady before each question.
     */
    var surface: Surface? = null
    var surfaceReady = false

    private var getNextDataSource: () -> String = { "" }

    /**
     * Every presenter in presenters is cancelled in onDestroy, together with presenter.
     */
    val presenters = ArrayList<ZipDownloadPresenter>(2)
    val recordTasks = ArrayList<ExtractTask>(2)

    /**
     * With two or more tips, the last tip goes to question_hint_view_last and every tip before the
     * last is inflated as an item. With one tip or none, the last-tip view is hidden and no items
     * are added.
     */
    internal fun showQuestionHintView(question: IeltsQuestion) {
        runOnMain(this) {
            question_layout?.showView()
            // Shows the first entry of question.time followed by s, so 45 becomes 45s.
            time_limit_text_view?.text = "${question.time?.get(0)}s"
            question_topic_view?.text = question.questionInfo?.topic
            // Clears the items of the previous question, so tips from earlier questions do not
            // pile up.
            question_hint_view?.removeAllViews()
            if ((question.questionInfo?.tip?.size ?: 0) > 1) {
                question_hint_view_last.showView()
                question_hint_view_last.text = question.questionInfo?.tip?.last()
                question.questionInfo?.tip?.dropLast(1)?.forEach {
                    val view = LayoutInflater.from(this).inflate(R.layout.view_ielts_question_hint_item, null)
                    view.findViewById<TextView>(R.id.ielts_question_hint_text_view)?.text = it
                    question_hint_view.addView(view)
                }
            } else {
                question_hint_view_last.goneView()
            }
        }
    }

    /**
     * Builds a recorder that writes to wavDataPath plus <path>.wav and whose chunk listener drives
     * the voice line. It sets recording and starts the line animation on the UI thread before the
     * recorder itself starts.
     */
    internal fun startRecording(path: String) {
        val recorder = RecorderBuilder().addProcessor(PullTransport.OnAudioChunkPulledListener { chunk ->
            val amplitude = chunk.maxAmplitude() / 90 - 0.13
            // The level is maxAmplitude / 90 - 0.13, cubed when above 0.4 and otherwise held at
            // 0.4 cubed (0.064). A chunk peak of 90 gives 0.87 and a drawn amplitude of about
            // 0.659; quiet chunks all draw the same floor.
            if (amplitude > 0.4) {
                voiceLine.setAmplitude(amplitude * amplitude * amplitude)
            } else {
                voiceLine.setAmplitude(0.4 * 0.4 * 0.4)
            }
        }).buildRecorder("$wavDataPath$path.wav")
        this.recorder = recorder
        recording = true
        runOnUiThread {
            voiceLine?.startAnimation()
        }
        recorder.startRecording()
    }

    /**
     * Loops the bundled downloadxj animation on the download progress view while the exam package
     * is prepared.
     */
    fun playDownloadAnimation() {
        download_progress_xiaojing.setAnimation("downloadxj/xiaojingceping1.json")
        download_progress_xiaojing.loop(true)
        download_progress_xiaojing.playAnimation()
    }

    /**
     * Quits the loading screen only on two back presses within 2000 ms; the first press just shows
     * a toast. For example, presses at 0 and 1500 ms cancel the presenter and the record task and
     * close with RESULT_CANCELED. A second press at 2500 ms only shows the toast again. Only the
     * first ACTION_DOWN of a press counts, so holding the key does not quit, and back presses are
     * consumed.
     */
    fun setupLoadingKeyListener() {
        var lastTime = 0L
        loading_layout.setOnKeyListener { v, keyCode, event ->
            var result = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.repeatCount == 0 && event.action == KeyEvent.ACTION_DOWN) {
                    if (System.currentTimeMillis() - lastTime < 2000) {
                        presenter?.cancel()
                        recordTask?.cancel()
                        setResult(RESULT_CANCELED)
                        finish()
                    } else {
                        lastTime = System.currentTimeMillis()
                        showToast("准备资源中,再次点击退出！")
                    }
                    result = true
                }
            }
            result
        }
        playDownloadAnimation()
        loading_layout?.showView()
    }

    /**
     * Starts the question loop and UploadPollRunnable on two plain threads outside threadPool, and
     * hides the mic button until setMicClickAction shows it again.
     */
    fun startWorkerThreads() {
        firstWorkerThread = Thread(ExamQuestionLoop(this))
        firstWorkerThread?.start()
        mic_button.hideView()
        secondWorkerThread = Thread(UploadPollRunnable(this))
        secondWorkerThread?.start()
    }

    /**
     * Runs on the main thread and takes one of three paths. If the exam is submitted, every upload
     * task has status 2 and sendMode is 2, it calls generateReport with pendingReport, or does
     * nothing when that is null. If the upload dialog is already showing, it only refreshes the
     * uploaded/total text. Otherwise it builds the upload dialog, wires its buttons and shows the
     * progress.
     */
    fun checkSendStatus() {
        runOnMain(this) {
            if (examSubmitted && uploadTasks.all { it.status == 2 } && sendMode == 2) {
                if (pendingReport != null) {
                    generateReport(pendingReport!!)
                }
                return@runOnMain
            }
            if (uploadDialog?.isShowing == true) {
                uploadDialog!!.findViewById<TextView>(R.id.progress_text_view).text = "${uploadTasks.count { it.status == 2 }}/${uploadTasks.size}"
                return@runOnMain
            }
            // Built fresh only when no upload dialog is showing. Back and outside touches cannot
            // dismiss it; only the close button's confirmation can end it.
            uploadDialog = Dialog(this@IeltsExamActivity2, R.style.Dialog_IELTS_WORD_PLAN_TYPE)
            uploadDialog!!.setContentView(R.layout.dialog_ielts_exam_upload)
            uploadDialog!!.setCanceledOnTouchOutside(false)
            uploadDialog!!.setCancelable(false)
            if (uploadDialog?.isShowing != true) {
                uploadDialog.let { it?.show() }
            }
            // The close button asks for confirmation: the negative button closes the activity with
            // RESULT_CANCELED, and the positive one only dismisses the confirmation and leaves the
            // upload dialog up.
            uploadDialog!!.findViewById<ImageView>(R.id.close_button).setOnClickListener {
                uploadCancelDialog = Dialog(this@IeltsExamActivity2, R.style.Dialog_IELTS_WORD_PLAN_TYPE)
                uploadCancelDialog!!.setContentView(R.layout.dialog_ielts_exam_upload_cancel)
                uploadCancelDialog!!.setCanceledOnTouchOutside(false)
                uploadCancelDialog!!.setCancelable(false)
                if (uploadCancelDialog?.isShowing != true) {
                    uploadCancelDialog.let { it?.show() }
                }
                uploadCancelDialog!!.findViewById<View>(R.id.dialog_close_negative)
                    .setOnClickListener {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                uploadCancelDialog!!.findViewById<View>(R.id.dialog_close_positive)
                    .setOnClickListener {
                        uploadCancelDialog!!.dismiss()
                    }
            }
            uploadDialog!!.findViewById<TextView>(R.id.progress_text_view).text =
                "${uploadTasks.count { it.status == 2 }}/${uploadTasks.size}"
            // Swallow clicks on the error overlay
            uploadDialog?.findViewById<FrameLayout>(R.id.network_error_layout)
                ?.setOnClickListener { }
            // The retry button only fades the error overlay out and back in; netStateListener
            // shows and hides the overlay itself.
            uploadDialog?.findViewById<FrameLayout>(R.id.network_error_layout)
                ?.findViewById<View>(R.id.network_retry)?.setOnClickListener {
                    ObjectAnimator.ofFloat(
                        uploadDialog?.findViewById<FrameLayout>(R.id.network_error_layout),
                        "alpha",
                        1f, 0f, 1f
                    ).apply {
                        interpolator = AccelerateDecelerateInterpolator()
                    }.start()
                }
            if (!networkAvailable) {
                uploadDialog?.findViewById<FrameLayout>(R.id.network_error_layout)?.showView()
            }
        }
    }

    /**
     * recording is cleared before the recorder calls, so a second call returns at once. An
     * exception from recorder.stopRecording() is only logged.
     */
    fun stopRecording(stopTalking: Boolean? = false, clean: Boolean = false) {
        if (!recording) {
            return
        }
        recording = false
        recorder.pauseRecording()
        // Posted to the UI thread, so callers on other threads can stop the voice line animation.
        runOnUiThread {
            voiceLine?.stopAnimation()
        }
        try {
            recorder.stopRecording()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!clean) {
            stopTalking == true
        }
    }

    /**
     * Set by onStop when it interrupts the exam, and by onDestroy. playRandomVideo checks it
     * between its player stages and stops retrying once it is set. Exposed read-only as isStopped.
     */
    internal var cancelled = false

    // State the question loop (ExamQuestionLoop) and its tasks share with the screen.
    /** Set when the question being played or answered is over (its time ran out, a skip, an error). */
    @Volatile var isStoppedQuestionAudio = false
    /**
     * recordingFinished and pauseDialogShown are delegated to isStoppedQuestionAudio, so reading
     * or writing either of them reads or writes that same volatile flag.
     */
    var recordingFinished by this::isStoppedQuestionAudio
    var pauseDialogShown by this::isStoppedQuestionAudio
    /** Set when playback is to stop for good (the finish button). */
    @Volatile var playbackStopped = false
    /** Raised by the question loop while a question's task runs. */
    @Volatile var waitForPlayerVoiceFinishedFlag = false
    /**
     * Set by the question loop when it starts.
     */
    var isThreadInRunning = false
    /**
     * Set just before the question loop recreates the activity because the surface wait gave up.
     */
    var isTimedOut = false
    var downloadStartTime = 0L
    /** The exam part the finish button of the closing video continues with. */
    var currentPart = 0
    /** The warning before the answer time ends ("10 seconds remaining"). */
    val elapsedSeconds = 10
    /**
     * Writing questionTimer or partTimer writes firstPlayTask or secondPlayTask.
     */
    var questionTimer by this::firstPlayTask
    var partTimer by this::secondPlayTask
    /**
     * isStopped is cancelled, exam is examData, mediaDir is filePath, audioDir and
     * recordingDirectory are both wavDataPath, audioPlayer is backgroundPlayer, and pauseState is
     * pausedByDialog.
     */
    val isStopped get() = cancelled
    val exam get() = examData
    val mediaDir get() = filePath
    val audioDir get() = wavDataPath
    val recordingDirectory get() = wavDataPath
    val audioPlayer get() = backgroundPlayer
    /**
     * A writable alias, so when resetVideoPlayer assigns surfacePlayer it replaces videoPlayer
     * itself.
     */
    var surfacePlayer by this::videoPlayer
    val pauseState get() = pausedByDialog

    /** Ends the question being played, so the question loop goes on with the next part. */
    fun startNextPart() {
        isStoppedQuestionAudio = true
    }

    /**
     * Plays a random clip of question.videoFile on currentVideoPlayer. Through the completion
     * listener it picks another random clip each time one ends, so idle video keeps running until
     * the listener is replaced or cancelled is set. It runs under a lock on the player object,
     * which is reentrant, so retry calls from inside can nest.
     */
    fun playRandomVideo(it: IeltsQuestion) {
        synchronized(currentVideoPlayer) {
            val question = it
            val videoFile = question.videoFile ?: return
            val index = random.nextInt(videoFile.size)
            val uri = question.videoFile?.getOrNull(index)
            if (uri.isNullOrBlank()) {
                return
            }
            // Removed first, so only the listener set below for this clip can start the next
            // round.
            currentVideoPlayer.setOnCompletionListener(null)
            prepareVideoState()
            // step names the stage reached (reset, setDataSource, prepare or start) for the crash
            // report.
            var step = "reset"
            try {
                if (cancelled) {
                    return
                }
                currentVideoPlayer.reset()
                if (cancelled) {
                    return
                }
                step = "setDataSource"
                FileInputStream(filePath + (question.videoFile?.getOrNull(index) ?: return)).use { currentVideoPlayer.setDataSource(it.fd) }
                if (cancelled) {
                    return
                }
                currentVideoPlayer.setOnErrorListener { mp, what, extra ->
                    Log.e(this@IeltsExamActivity2.javaClass.simpleName, "VideoPlayer onError in loop: what=$what, extra=$extra")
                    false
                }
                currentVideoPlayer.setOnCompletionListener {
                    playRandomVideo(question)
                }
                step = "prepare"
                currentVideoPlayer.prepare()
                if (cancelled) {
                    return
                }
                step = "start"
                currentVideoPlayer.start()
                // A clip that starts ends a streak of failures.
                videoRetryCount = 0
                // The analytics name is always the question's first clip, whichever clip index was
                // picked.
                videoName = question.videoFile?.getOrNull(0) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                val err = "IllegalState video player when playRandomVideoRepeat $step. questionIndex = $questionIndex, examId = ${examData.examId}. Origin exception is ${e.message}"
                CrashReport.postCatchedException(IeltsExamException(err))
                // A failed stage is reported and then retried with a new random clip, up to
                // retryLimit times in a row, unless onStop has set cancelled.
                if (!cancelled && videoRetryCount < retryLimit) {
                    videoRetryCount++
                    playRandomVideo(question)
                }
            }
        }
    }

    /**
     * Reads the JSON at unzipPath + jsonPath, logs it and parses it into IeltsExamBean with the
     * app's Gson. A parse error and a null data field take the same path: a toast, RESULT_CANCELED
     * and finish. On success it hides the loading layout and starts the worker threads, so
     * examData is set before the question loop reads it.
     */
    fun loadExamData(unzipPath: String, jsonPath: String) {
        val jsonString = FileUtils2.readFileContent(unzipPath + jsonPath)
        timber.log.Timber.tag(javaClass.simpleName).d(jsonString)
        val gson = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(this).gson()
        try {
            val bean = gson.fromJson(jsonString, IeltsExamBean::class.java)
            if (bean.data == null) {
                throw IllegalArgumentException("Ielts data is null")
            }
            examData = bean.data!!
            loading_layout.goneView()
            startWorkerThreads()
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("读取模拟考数据错误")
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Ends the exam on the server, with endAICourseExam for an AI course and endExam otherwise,
     * sending examId ("0" when null) and isReported. isReported is true for any AI course;
     * otherwise it is true only when needReport is set and a service time is left. With total 3
     * and used 1 it is true; with total 3 and used 3 it is false. ReportRetryTransformer is
     * applied to the request, and a progress dialog shown first on the main thread is dismissed on
     * either outcome.
     */
    fun generateReport(needReport: Boolean, cancelExam: Boolean = false) {
        Log.e(javaClass.simpleName, "needReport: $needReport, isAICourse: $aiCourse")
        runOnMain(this) {
            ProgressDialogHelper.showProgressDialog(this)
        }
        requestService(IeltsService::class.java, {
            it: IeltsService ->
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("examId", examData.examId ?: "0")
                .addFormDataPart("isReported", (aiCourse || (needReport && totalServiceTimes - usedServiceTimes > 0)).toString())
                .build()
            when (aiCourse) {
                false -> it.endExam(requestBody)
                true -> it.endAICourseExam(requestBody)
            }
        }, {
            runOnMain(this) {
                ProgressDialogHelper.dismissProgressDialog()
            }
            // On success, a cancelled exam closes with RESULT_CANCELED. Otherwise, outside AI
            // courses, a wanted report with no service time left opens the purchase screen. A
            // caller whose from extra is 6 gets ExamReportWaitActivity instead. The result is then
            // RESULT_OK.
            if (cancelExam) {
                setResult(RESULT_CANCELED)
            } else {
                if (!aiCourse) {
                    if (needReport && totalServiceTimes <= usedServiceTimes) {
                        navigateToBuyService()
                    } else if (intent.getIntExtra("from", -1) == 6) {
                        startActivity(Intent(this, ExamReportWaitActivity::class.java).putExtra("examId", examData.examId ?: "0"))
                    }
                }
                setResult(RESULT_OK)
            }
            finish()
        }, { throwable ->
            ProgressDialogHelper.dismissProgressDialog()
            if (cancelExam) {
                setResult(RESULT_CANCELED)
                finish()
                return@requestService
            }
            // An error that is not an IeltsException keeps the activity open and only shows
            // finish_layout.
            if (throwable !is IeltsException) {
                finish_layout.showView()
                return@requestService
            }
            // An IeltsException ends the screen: the purchase screen opens under the same rule as
            // on success, and the activity closes with RESULT_OK.
            if (!aiCourse && needReport && totalServiceTimes <= usedServiceTimes) {
                navigateToBuyService()
            }
            setResult(RESULT_OK)
            finish()
        }, ReportRetryTransformer)
    }

    fun prepareVideoState() {
    }

    /**
     * Called when the question loop ends, including when it finds the exam finished or the pool
     * shut down; it sets examSubmitted only if it is not set yet.
     */
    fun markExamSubmitted() {
        synchronized(examSubmitted) {
            if (!examSubmitted) {
                examSubmitted = true
            }
        }
    }

    var videoName = ""

    /**
     * Records the return event with the current videoName and examId. After submission, back
     * closes the screen. With all uploads done and sendMode 2, it calls generateReport with
     * cancelExam set, which ends the exam on the server and closes with RESULT_CANCELED. Otherwise
     * it closes at once with RESULT_CANCELED. Before submission, back opens the bottom exit dialog
     * unless one is already showing.
     */
    override fun onBackPressed() {
        trackEvent("MockExaminationReturn") {
            put("VideoName", videoName)
            put("examId", examData.examId ?: "0")
        }

        synchronized(examSubmitted) {
            if (examSubmitted) {
                pendingReport = false
                if (uploadTasks.all { it.status == 2 } && sendMode == 2) {
                    generateReport(false, true)
                } else {
                    setResult(RESULT_CANCELED)
                    finish()
                }
                return
            }
        }
        if (exitDialog?.isShowing == true) {
            return
        }
        // Back or an outside touch can dismiss it. Quit releases the players and closes; Continue
        // only dismisses the dialog.
        exitDialog = Dialog(this@IeltsExamActivity2, R.style.IeltsExamBottomDialog)
        exitDialog!!.setContentView(R.layout.dialog_ielts_exam_exit)
        exitDialog!!.setCanceledOnTouchOutside(true)
        exitDialog!!.setCancelable(true)
        if (exitDialog?.isShowing != true) {
            exitDialog.let { it?.show() }
        }
        exitDialog!!.window.setGravity(Gravity.BOTTOM)
        exitDialog!!.findViewById<Button>(R.id.quit_button)
            .setOnClickListener(QuitClickListener(this))
        exitDialog!!.findViewById<Button>(R.id.continue_button)
            .setOnClickListener(ContinueClickListener(this))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Passes on the caller's from extra and the exam id as purchaseExamId.
     */
    fun navigateToBuyService() {
        startActivity(Intent(this, BuyIeltsServiceActivity::class.java)
            .putExtra("from", intent.getIntExtra("from", -1)).putExtra("purchaseExamId", examData.examId))
    }

    /**
     * Stops the exam once. It cancels the presenter and the record task (errors are logged), marks
     * examFinished and cancels the timer. It then shuts down threadPool, which interrupts running
     * question tasks, resets both players and shows finish_layout on the main thread. On its next
     * pass, the question loop sees examFinished and ends.
     */
    fun finishExamOnError(showError: Boolean = true) {
        if (!examFinished) {
            try {
                presenter?.cancel()
                recordTask?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            examFinished = true
            timer.cancel()
            threadPool.shutdownNow()
            try {
                backgroundPlayer.reset()
                currentVideoPlayer.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            runOnMain(this) {
                finish_layout.showView()
            }
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun provideLifecycleSubject(): Subject<ActivityEvent> {
        return mLifecycleSubject
    }

    /**
     * Sets up a full-screen exam that keeps the screen on. It sends the close-all broadcasts of
     * the two player receivers, reads the caller's extras, takes audio focus and builds the thread
     * pool and folders. It wires the dialogs, the texture surface and the tools and subtitle
     * toggles, then starts the exam request and registers the network listener once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_ielts_exam)

        var intent = Intent(LiveBroadcastReceiver.ACTION_BROADCASTTYPE)
        intent.putExtra(LiveBroadcastReceiver.BROADCASTTYPE, LiveBroadcastReceiver.LiveRoom_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(this, intent)

        intent = Intent(SuperPlayerBroadcastReceiver.ACTION_BROADCASTTYPE)
        intent.putExtra(SuperPlayerBroadcastReceiver.BROADCASTTYPE, SuperPlayerBroadcastReceiver.SuperPlayer_Float_Close_All)
        LocalBroadcastUtils.sendLocalBroadcast(this, intent)

        totalServiceTimes = getIntent().getIntExtra("totalServiceTimes", 0)
        usedServiceTimes = getIntent().getIntExtra("usedServiceTimes", 0)

        userId = getLong(this, "userId", 0L).toString()

        aiCourse = getIntent().getBooleanExtra("isAICourse", false)
        topicId = getIntent().getStringExtra("topicId")
        courseId = getIntent().getStringExtra("courseId")
        // AI courses swap the loading hints, the finish title and the generate button text for
        // their own wording.
        if (aiCourse) {
            loading_hint_tv_0.text = "测试过程中，请保证周围环境的安静"
            loading_hint_tv_3.text = "中途退出，本次测试内容不会保存"
            findViewById<TextView>(R.id.title_text_view).text = "测试结束"
            generate.text = "生成测试报告"
        }

        if (audioManager == null) {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        // 3 and 1 are AudioManager.STREAM_MUSIC and AUDIOFOCUS_GAIN. The listener passed here
        // ignores later focus changes.
        audioManager?.requestAudioFocus(audioListener, 3, 1)

        // A cached pool adds a thread whenever none is idle, so a submitted question task starts
        // at once.
        threadPool = Executors.newCachedThreadPool() as ThreadPoolExecutor

        unzipPath = "$externalCacheDir/ieltsExam/ieltsExamData/"
        filePath = "$unzipPath/"
        random = Random()
        wavDataPath = "$externalCacheDir/ieltsExam/wavDataDir/"
        // A plain file with the folder's name is removed first so mkdirs can create the folder;
        // files left from an earlier exam are then deleted.
        val wavDataDir = File(wavDataPath)
        if (wavDataDir.exists() && !wavDataDir.isDirectory) {
            wavDataDir.delete()
        }
        wavDataDir.mkdirs()
        val files = wavDataDir.listFiles()
        for (f in files) {
            f.delete()
        }
        // The negative button of the failure dialog leaves the exam with RESULT_CANCELED; the
        // positive one only closes the dialog.
        voiceConDialog = VoiceConDialog(this)
        voiceConnFailDialog = VoiceConnFailDialog(this)
        voiceConnFailDialog.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
            override fun onNegativeClick() {
                if (voiceConnFailDialog.isShowing) {
                    voiceConnFailDialog.cancel()
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }

            override fun onPositiveClick() {
                if (voiceConnFailDialog.isShowing) {
                    voiceConnFailDialog.cancel()
                }
            }
        })

        back.setOnClickListener {
            onBackPressed()
        }
        // currentVideoPlayer starts as the same object as videoPlayer.
        currentVideoPlayer = videoPlayer
        // When the texture becomes available, it gets a Surface, surfaceReady lets the question
        // loop go on, the 1080 by 1920 crop is applied and the surface is attached to videoPlayer.
        // On a size change only the crop is recomputed. When the texture is destroyed,
        // surfaceReady is cleared and the player and surface are released; returning true lets the
        // view release its SurfaceTexture.
        texture_view0.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                this@IeltsExamActivity2.surface = Surface(surfaceTexture)
                surfaceReady = true
                applyTextureMatrix(1080, 1920)
                videoPlayer.setSurface(this@IeltsExamActivity2.surface)
                videoPlayer.reset()
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture?, width: Int, height: Int) {
                applyTextureMatrix(1080, 1920)
            }

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?): Boolean {
                surfaceReady = false
                videoPlayer.release()
                this@IeltsExamActivity2.surface?.release()
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture?) = Unit
        }
        displayMode = 1
        prepareVideoState()

        // The tools overlay starts visible unless the user hid it before. A tap on the overlay
        // hides it and a tap on the content shows it again, each saving the choice.
        if (getBoolean(this, "ielts_tools_layout_visible", true)) {
            tools_layout.showView()
        } else {
            tools_layout.hideView()
        }
        tools_layout.setOnClickListener {
            tools_layout.hideView()
            commitPrefs(this) { putBoolean("ielts_tools_layout_visible", false) }
        }
        content_layout.setOnClickListener {
            if (tools_layout.visibility != View.VISIBLE) {
                tools_layout.showView()
                commitPrefs(this) { putBoolean("ielts_tools_layout_visible", true) }
            }
        }
        // fromUser is false for the start-up call below, so restoring the saved state only sets
        // the visibility, without saving it again or sending the Subtitle event.
        val subtitleCheckListener = { subtitleChecked: Boolean, fromUser: Boolean ->
            if (subtitleChecked) {
                subtitle_layout.showView()
            } else {
                subtitle_layout.goneView()
            }
            if (fromUser) {
                commitPrefs(this) { putBoolean("ielts_subtitle_switch", subtitleChecked) }
                trackEvent("Subtitle") {
                    put("AutoPrompt", if (subtitleChecked) "字幕展开" else "字幕隐藏")
                }
            }
        }
        subtitle_switch.setOnCheckedChangeListener(SubtitleSwitchListener(subtitleCheckListener))
        subtitle_switch.isChecked = getBoolean(this, "ielts_subtitle_switch", false)
        subtitleCheckListener(subtitle_switch.isChecked, false)

        part_textview?.setFont(Font.poppins_medium)

        // Starts the exam request with the caller's examinerId; the package goes into the
        // ieltsExam cache folder as ieltsExamData.zip.
        downloadZipData("https://files.example/exam/downloadIeltsZip", "$externalCacheDir/ieltsExam/", "ieltsExamData.zip", getIntent().getStringExtra("examinerId"), "")
        // Registered only once per activity. A disconnect or reconnect shows or hides the error
        // overlay of an open upload dialog.
        if (netStateListener == null) {
            netStateListener = object : NetStateListener() {
                override fun onDisconnected() {
                    networkAvailable = false
                    if (uploadDialog?.isShowing == true) {
                        uploadDialog?.findViewById<FrameLayout>(R.id.network_error_layout).showView()
                    }
                }

                override fun onConnected(type: NetUtils.NetType) {
                    networkAvailable = true
                    if (uploadDialog?.isShowing == true) {
                        uploadDialog?.findViewById<FrameLayout>(R.id.network_error_layout).hideView()
                    }
                }
            }
            NetStateReceiver.addListener(netStateListener!!)
        }
    }

    /**
     * Raises playbackStopped and cancelled first, so the wait loops in playVideoQuestion and
     * playAudioQuestion and the retries in playRandomVideo end. It then cancels the timer,
     * interrupts the pool threads and releases both players (errors are logged). Finally it
     * cancels the presenters, the record task and both countdowns.
     */
    override fun onDestroy() {
        super.onDestroy()
        playbackStopped = true
        cancelled = true
        timer.cancel()
        threadPool.shutdownNow()
        try {
            videoPlayer.release()
            backgroundPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        presenter?.cancel()
        presenters.forEach {
            it.cancel()
        }
        recordTask?.cancel()

        firstPlayTask?.cancel()
        secondPlayTask?.cancel()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.endPageTrack(this, javaClass.simpleName)
    }

    /**
     * Brings back the exam data that onSaveInstanceState stored under data. Nothing is restored
     * when the exam id was empty at save time.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            examData = savedInstanceState.getSerializable("data") as IeltsExamData
        }
    }

    /**
     * Starts the page tracking that onPause ends. A pending dialog is cleared here only while
     * resumed is false.
     */
    override fun onResume() {
        super.onResume()
        if (!resumed && dialogPending) {
            dialogPending = false
        }
        AnalyticsTracker.beginPageTrack(this, javaClass.simpleName)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (!isEmptyValue(examData.examId) && outState != null) {
            outState.putSerializable("data", examData)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Pauses the exam when the screen goes to the background. While resumed is false it only marks
     * dialogPending, and after the exam has finished or been submitted it does nothing. Otherwise
     * it stops a running recording without stopTalking and pauses both players (errors are
     * logged). It then sets cancelled, steps questionIndex back once and shows the pause dialog.
     */
    override fun onStop() {
        super.onStop()
        if (!resumed) {
            dialogPending = true
            return
        }
        if (examFinished || examSubmitted) {
            return
        }

        dialogPending = true
        pausedByDialog = true
        if (recording) {
            stopRecording(false)
            hideMicButton()
            firstPlayTask?.cancel()
        }
        try {
            currentVideoPlayer.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            backgroundPlayer.pause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The cancelled check makes a second onStop skip the step back, so questionIndex goes
        // from, say, 4 to 3 only once. The lock is the same one the question loop uses to raise
        // the index.
        if (!cancelled) {
            synchronized(this) {
                cancelled = true
                --questionIndex
            }
        }
        // Only one pause dialog is shown at a time. Its dismiss and resume handlers below clear
        // only dialogPending and pausedByDialog.
        if (pauseDialog?.isShowing == true) {
            return
        }
        pauseDialog = Dialog(this, R.style.Dialog_Transparent)
        pauseDialog!!.setContentView(R.layout.dialog_ielts_little_test_pause)
        pauseDialog!!.setCanceledOnTouchOutside(true)
        pauseDialog!!.setCancelable(true)
        if (pauseDialog?.isShowing != true) {
            try {
                pauseDialog.let { it?.show() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        pauseDialog!!.window.apply {
            setGravity(Gravity.CENTER)
            setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        pauseDialog!!.setOnDismissListener {
            dialogPending = false
            pausedByDialog = false
        }
        pauseDialog!!.findViewById<View>(R.id.resume).setOnClickListener {
            pauseDialog!!.dismiss()
            dialogPending = false
            pausedByDialog = false
        }
    }

    /**
     * Handed to requestAudioFocus through audioListener; it takes no action on any focus change.
     */
    object AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
        }
    }

    var audioListener: AudioManager.OnAudioFocusChangeListener = AudioFocusListener

    /**
     * Quit button of the exit dialog: tracks a quit event with videoName and examId, dismisses the
     * dialog, releases both players and closes with RESULT_CANCELED. trackViewOnClick and the
     * annotation report the click to the analytics SDK.
     */
    class QuitClickListener(private val activity: IeltsExamActivity2) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            CommonUtils.trackEvent("quit") {
                it.put("VideoName", activity.videoName)
                it.put("examId", activity.examData.examId ?: "0")
            }
            activity.exitDialog!!.dismiss()
            activity.videoPlayer.release()
            activity.audioPlayer.release()
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Continue button of the exit dialog: tracks a continue event and dismisses the dialog;
     * nothing else is restarted here.
     */
    class ContinueClickListener(private val activity: IeltsExamActivity2) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            CommonUtils.trackEvent("continue") {
                it.put("VideoName", activity.videoName)
                it.put("examId", activity.examData.examId ?: "0")
            }
            activity.exitDialog!!.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Applied to the exam start request. With no response within 15 seconds the request fails with
     * a timeout error, which takes the failure path of downloadZipData and closes the activity.
     */
    object ExamStartTimeout : (Observable<BaseJson<IeltsExamStartV2Bean>>) -> Observable<BaseJson<IeltsExamStartV2Bean>> {
        override fun invoke(it: Observable<BaseJson<IeltsExamStartV2Bean>>): Observable<BaseJson<IeltsExamStartV2Bean>> {
            return it.timeout(15, TimeUnit.SECONDS)
        }
    }

    /**
     * Plays the exam questions one after another, running each question's task on the activity's executor
     * and waiting for it before moving on.
     */
    internal class ExamQuestionLoop(val activity: IeltsExamActivity2) : Runnable {
        /**
         * Each pass waits while the task flag is raised, reads the question at questionIndex and
         * raises the index under the activity lock. It then waits for the surface, submits the
         * task for the question's type and blocks on get() until the task returns. Type 1 runs
         * VideoPlaybackRunnable, 6 VideoPlaybackTask, 3 QuestionRunner, 4 Part2Runner, 5
         * QuestionPlaybackTask and 2 AudioPlaybackRunnable; any other type is skipped. total is
         * read once at the start, and when the index reaches it the exam is marked submitted.
         */
        override fun run() {
            val playerListener = PlayerSetupLambda(this)
            val total = activity.examData?.questionInfo?.size ?: 0
            activity.isThreadInRunning = true
            while (activity.questionIndex < total) {
                while (activity.waitForPlayerVoiceFinishedFlag) {
                    Thread.sleep(10)
                }
                activity.waitForPlayerVoiceFinishedFlag = true
                val questionInfoItem =
                    activity.examData?.questionInfo?.get(activity.questionIndex) ?: continue
                // Raised before the task runs, so when onStop or resetVideoPlayer lowers it by
                // one, the next pass returns to this same question. For example, taking index 2
                // leaves 3, and a reset during the task brings it back to 2.
                synchronized(activity) { activity.questionIndex += 1 }
                var count = 0
                // Wait for the video surface, giving up after about two seconds
                while (!activity.surfaceReady) {
                    Thread.sleep(10)
                    count++
                    if (count > 200) {
                        Log.e(
                            activity.javaClass.simpleName,
                            "Surface init time is too long: $count times."
                        )
                        CrashReport.postCatchedException(
                            IeltsExamException("Surface init time is too long: $count times. ExamData = ${activity.examData}")
                        )
                        // After more than 200 waits, the failure is reported, isTimedOut is set
                        // and the activity is recreated on the UI thread; this loop thread then
                        // ends.
                        activity.isTimedOut = true
                        activity.runOnUiThread(activity.recreateTask())
                        return
                    }
                }
                // Checked after the surface wait: a finished exam or a shut-down pool ends the
                // loop and marks the exam submitted.
                if (activity.examFinished || activity.threadPool.isShutdown) {
                    activity.markExamSubmitted()
                    return
                }
                when (questionInfoItem.type) {
                    "1" -> activity.threadPool.submit(
                        VideoPlaybackRunnable(this, questionInfoItem, playerListener)
                    ).get()
                    "6" -> activity.threadPool.submit(
                        VideoPlaybackTask(this, questionInfoItem, playerListener)
                    ).get()
                    "3" -> activity.threadPool.submit(
                        QuestionRunner(this, questionInfoItem)
                    ).get()
                    "4" -> activity.threadPool.submit(
                        Part2Runner(this, questionInfoItem)
                    ).get()
                    "5" -> activity.threadPool.submit(
                        QuestionPlaybackTask(this, questionInfoItem)
                    ).get()
                    "2" -> activity.threadPool.submit(
                        AudioPlaybackRunnable(this, questionInfoItem)
                    ).get()
                }
                // Cleared only after get() returns, so the next pass cannot start while a task is
                // running.
                activity.waitForPlayerVoiceFinishedFlag = false
            }
            activity.markExamSubmitted()
        }
    }

    /** Sets the video player up again after it failed in an illegal state. */
    internal class PlayerSetupLambda(val loop: ExamQuestionLoop) : () -> Unit {
        override fun invoke() = loop.activity.resetVideoPlayer()
    }

    /** A video question (type 1): the video with its audio clips and subtitles. */
    internal class VideoPlaybackRunnable(val loop: ExamQuestionLoop, val question: IeltsQuestion, val playerSetup: () -> Unit) : Runnable {
        override fun run() = loop.activity.playVideoQuestion(question)
    }

    /** An audio question (type 2). */
    internal class AudioPlaybackRunnable(val loop: ExamQuestionLoop, val question: IeltsQuestion) : Runnable {
        override fun run() = loop.activity.playAudioQuestion(question)
    }
}

// Audio focus changes are ignored.
internal val ignoreAudioFocusChange = AudioManager.OnAudioFocusChangeListener { }

/**
 * Posted by the question loop when the surface never became ready.
 */
internal fun IeltsExamActivity2.recreateTask() = Runnable { recreate() }

/**
 * Swaps in a fresh video player after a failure. The old player is detached and released, with any
 * error ignored, and the new one is stored in videoPlayer (through surfacePlayer) and in
 * currentVideoPlayer and given the current surface. Then, under the activity lock the question
 * loop uses, the question is marked over and questionIndex is stepped back by one. The loop then
 * takes the same question again with the new player.
 */
internal fun IeltsExamActivity2.resetVideoPlayer() {
    try {
        surfacePlayer.setSurface(null)
        surfacePlayer.release()
    } catch (e: Exception) {
        // the old player may already be released
    }
    surfacePlayer = MediaPlayer()
    currentVideoPlayer = surfacePlayer
    prepareVideoState()
    surfacePlayer.setSurface(surface)
    synchronized(this) {
        isStoppedQuestionAudio = true
        questionIndex -= 1
    }
}

/**
 * Plays a type 1 video question. It resets the flag and the timer, then takes videoPlayer through
 * reset, setDataSource (mediaDir plus the first clip), prepare and start, returning early if the
 * question is stopped between stages. Error and completion both hide the subtitle and end the
 * question. The audio clips are then scheduled on the timer and the skip button is set up. The
 * thread waits in 10 ms steps until the question ends or playback stops, then cancels the timer
 * and removes the skip button.
 */
internal fun IeltsExamActivity2.playVideoQuestion(question: IeltsQuestion) {
    synchronized(isStoppedQuestionAudio) {
        isStoppedQuestionAudio = false
    }
    // A new Timer each time, because the previous question's timer was cancelled when that
    // question ended.
    timer = Timer()
    prepareVideoState()
    var step = "reset"
    try {
        if (isStoppedQuestionAudio) return
        videoPlayer.reset()
        if (isStoppedQuestionAudio) return

        step = "setDataSource"
        FileInputStream(mediaDir + (question.videoFile?.getOrNull(0) ?: return)).use { videoPlayer.setDataSource(it.fd) }
        if (isStoppedQuestionAudio) return

        step = "prepare"
        videoPlayer.prepare()
        videoPlayer.setOnErrorListener { _, what, extra ->
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.hideSubtitle()
            isStoppedQuestionAudio = true
            Log.e(javaClass.simpleName, "VideoPlayer onError in type${question.type}: what=$what, extra=$extra")
            false
        }
        videoPlayer.setOnCompletionListener {
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.hideSubtitle()
            isStoppedQuestionAudio = true
        }
        if (isStoppedQuestionAudio) return

        step = "start"
        videoPlayer.start()
    } catch (e: IllegalStateException) {
        e.printStackTrace()
        CrashReport.postCatchedException(
            IeltsExamException(
                "IllegalState video player when ${question.type} $step. " +
                        "questionIndex = $questionIndex, " +
                        "examId = ${exam.examId}. " +
                        "Origin exception is ${e.message}"
            )
        )
        // An IllegalStateException while the question is still live resets the player, which also
        // steps questionIndex back. It then returns without scheduling clips or waiting, so the
        // loop retries the question. If the question was already stopped, execution falls through
        // to the steps below.
        if (!isStoppedQuestionAudio) {
            resetVideoPlayer()
            return
        }
    } catch (e: Exception) {
        // Any other failure is reported and ends the question; the clip tasks scheduled below then
        // return at once, and the wait loop ends without waiting.
        e.printStackTrace()
        CrashReport.postCatchedException(e)
        isStoppedQuestionAudio = true
    }

    // each audio clip is played with its subtitle at the time given for it
    question.audioFile?.forEachIndexed { index, _ ->
        val task = object : TimerTask() {
            override fun run() {
                // A clip whose time comes while the question is stopped, the pause dialog is up or
                // playback is stopped is skipped, not rescheduled.
                if (isStoppedQuestionAudio || pauseState) return
                if (playbackStopped) return
                findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.showSubtitle(question.text?.get(index))
                try {
                    // All clips share audioPlayer, so a clip whose time comes while an earlier one
                    // is still playing cuts it off. Errors in one clip are logged and do not
                    // affect the others.
                    audioPlayer.reset()
                    val stream = FileInputStream(mediaDir + question.audioFile?.get(index))
                    stream.use { audioPlayer.setDataSource(it.fd) }
                    audioPlayer.prepare()
                    audioPlayer.start()
                    audioPlayer.setOnErrorListener { _, what, extra ->
                        findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.hideSubtitle()
                        Log.e(
                            this@playVideoQuestion.javaClass.simpleName,
                            "AudioPlayer onError in type${question.type}: what=$what, extra=$extra"
                        )
                        false
                    }
                    audioPlayer.setOnCompletionListener {
                        findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.hideSubtitle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // question.time holds each clip's start in seconds as text: 2.5 becomes 2500 ms after
        // scheduling. A missing or non-numeric entry plays the clip at once.
        val delay = question.time?.getOrNull(index)?.toFloatOrNull() ?: 0f
        timer.schedule(task, (delay * 1000L).toLong())
    }

    // The analytics name is the first video file, or empty when there is none.
    videoName = question.videoFile?.getOrNull(0) ?: ""

    // A skippable question shows the skip button. A tap cancels the pending clips, stops audio and
    // video, ends the question, unhooks itself and records the skip with the exam id, the examiner
    // id and the question type.
    if (question.canSkip == true) {
        runOnUiThread {
            findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.showView(it) }
            findViewById<TextView>(R.id.jump_layout)?.setOnClickListener {
                timer.cancel()
                audioPlayer.reset()
                findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.hideSubtitle()
                videoPlayer.stop()
                isStoppedQuestionAudio = true
                findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
                findViewById<TextView>(R.id.jump_layout)?.let { view -> CommonUtils.hideView(view) }
                AnalyticsTracker.trackClickSkip(
                    exam.examId,
                    intent.getStringExtra("examinerId"),
                    question.type
                )
            }
        }
    } else {
        runOnUiThread { findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.hideView(it) } }
    }

    // wait until the question has finished or playback was stopped
    while (!isStoppedQuestionAudio && !playbackStopped) {
        try {
            Thread.sleep(10L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Cancelling the timer drops clips that have not yet played, so a stopped question plays no
    // more audio.
    timer.cancel()
    runOnUiThread {
        findViewById<TextView>(R.id.jump_layout)?.setOnClickListener(null)
        findViewById<TextView>(R.id.jump_layout)?.let { CommonUtils.dismissView(it) }
    }
}

/**
 * Plays a type 2 question. It shows the question card, plays the first audio clip with the first
 * subtitle line and waits in 10 ms steps until the clip completes, fails or playback stops.
 * Completion and error both end the question and reset videoPlayer. A question with no first audio
 * file returns at once.
 */
internal fun IeltsExamActivity2.playAudioQuestion(question: IeltsQuestion) {
    synchronized(isStoppedQuestionAudio) {
        isStoppedQuestionAudio = false
    }
    showQuestionHintView(question)
    try {
        audioPlayer.reset()
        FileInputStream(mediaDir + (question.audioFile?.getOrNull(0) ?: return)).use { audioPlayer.setDataSource(it.fd) }
        audioPlayer.prepare()
        audioPlayer.setOnErrorListener { _, what, extra ->
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.hideSubtitle()
            isStoppedQuestionAudio = true
            Log.e(javaClass.simpleName, "AudioPlayer onError in type${question.type}: what=$what, extra=$extra")
            try {
                videoPlayer?.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            false
        }
        audioPlayer.setOnCompletionListener {
            findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.hideSubtitle()
            isStoppedQuestionAudio = true
            try {
                videoPlayer?.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        audioPlayer.start()
        findViewById<IeltsSubtitleView>(R.id.subtitle_view)?.showSubtitle(question.text?.getOrNull(0))

        // wait until the question has finished or playback was stopped
        while (!isStoppedQuestionAudio && !playbackStopped) {
            try {
                Thread.sleep(10L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    } catch (e: IllegalStateException) {
        // An IllegalStateException from the audio player is only logged, so the loop goes on with
        // the next question.
        e.printStackTrace()
    }
}
