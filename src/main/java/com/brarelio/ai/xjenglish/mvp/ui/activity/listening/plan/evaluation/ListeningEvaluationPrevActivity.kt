/*
 * Gets a listening evaluation ready: it plays a sample clip as a sound check, loads the questions
 * and downloads each section's audio before opening ListeningPlanEvaluationActivity. dataLoaded
 * and downloadComplete stay null until known, and taskStatus holds one download flag per section,
 * written by DownloadEndTask through the registered DownloadProgressListener. Once start is
 * pressed, data failures and download endings call updateLayoutVisibility, which shows the waiting
 * or error layout or moves on when everything is ready.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.evaluation

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.Application
import com.brarelio.ai.xjenglish.app.PathConfig
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.DownloadTaskExtras
import com.brarelio.ai.xjenglish.app.utils.FileUtils2
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoBean
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.listener.DownloadListener1

import okhttp3.MultipartBody

import java.io.Serializable

class ListeningEvaluationPrevActivity : AppCompatActivity() {

    val mediaPlayer = MediaPlayer()
    var playing = false
    /**
     * Null while downloads are pending, true once every section has finished, false after any
     * section failed or was cancelled.
     */
    var downloadComplete: Boolean? = null
    var evaluating = false
    lateinit var downloadListener: DownloadListener1
    private var countDownTimer: CountDownTimer? = null
    /**
     * Null while the question request runs, true on success, false on failure.
     */
    var dataLoaded: Boolean? = null
    var evaluationData: ListeningPlanQuestionsInfoBean? = null
    private var upgradeTest = false
    /**
     * One slot per section, 0 for not yet downloaded and 1 for done, indexed by each task's tag 6.
     * It starts with a single slot and is resized when the questions arrive.
     */
    var taskStatus = arrayOf(0)
    var reportPageUrl: String? = null
    /**
     * Used for the sound check until the loaded data supplies audioForCheckMachine.
     */
    var defaultAudioUrl = "https://media.example/listen/sample.mp3"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_plan_evaluation_prev)
        // testType 1 selects the upgrade test, which changes the title, the question request and
        // whether navigateToEvaluation notifies the server.
        upgradeTest = intent.getIntExtra("testType", 0) == 1

        val title = findViewById<TextView>(R.id.title_tv)
        title.text = if (upgradeTest) "阶段测试" else "雅思听力评测"
        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        val iv = findViewById<LottieAnimationView>(R.id.play_iv)
        iv.setOnClickListener {
            // playing only becomes true once preparation has finished, so a tap while the clip is
            // still preparing restarts it instead of stopping it.
            if (playing) {
                stopAudio()
            } else {
                playAudio(defaultAudioUrl)
            }
        }

        val evaluation = findViewById<TextView>(R.id.start_evaluation_tv)
        evaluation.setOnClickListener {
            // Setting evaluating first lets later download and data callbacks refresh the layout
            // as well; if data and downloads are already done, this navigates at once.
            evaluating = true
            stopAudio()
            updateLayoutVisibility()
        }

        mediaPlayer.setOnCompletionListener {
            resetPlayButton()
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener { _, _, _ ->
            resetPlayButton()
            true
        }

        downloadListener = DownloadProgressListener(this)
        Application.addDownloadListener(downloadListener)
        // With no data loaded yet, this only starts loadEvaluationData, and its success callback
        // starts the actual downloads.
        downloadAudios(null)
        // This first retry handler only reloads the data; it is replaced once the sections are
        // known.
        findViewById<TextView>(R.id.download_retry_tv).setOnClickListener {
            downloadAudios(null)
        }

        playAudio(defaultAudioUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener so download callbacks stop reaching this activity, then frees
        // the player.
        Application.removeDownloadListener(downloadListener)
        countDownTimer?.cancel()
        mediaPlayer.release()
    }

    override fun onStop() {
        super.onStop()
        stopAudio()
    }

    fun playAudio(audioUrl: String) {
        try {
            // reset puts the player back into the idle state, which setDataSource needs before it
            // can be called again.
            mediaPlayer?.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            mediaPlayer?.setDataSource(audioUrl)
            mediaPlayer?.setOnPreparedListener(MediaPreparedListener(this))
            // Preparation runs in the background; MediaPreparedListener then starts playback and
            // the animation through PlaybackStartTask.
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            resetPlayButton()
        }
    }

    fun stopAudio() {
        try {
            mediaPlayer?.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        playing = false
    }

    fun showPlayingAnimation() {
        // Loads the active speaker animation from assets and loops it until resetPlayButton
        // cancels it.
        findViewById<LottieAnimationView>(R.id.play_iv)?.setAnimation("speakingtraining/speaking_training_test_speaker_active.json")
        findViewById<LottieAnimationView>(R.id.play_iv)?.setRepeatCount(LottieDrawable.INFINITE)
        findViewById<LottieAnimationView>(R.id.play_iv).playAnimation()
    }

    fun resetPlayButton() {
        playing = false
        findViewById<LottieAnimationView>(R.id.play_iv).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.play_iv).setImageResource(R.mipmap.speaking_training_test_speaker)
    }

    fun loadEvaluationData() {
        CommonUtils.request(this,
                ListeningService::class.java,
                {
                    // Upgrade tests fetch questions by cardId. Other tests send isStart, which is
                    // "0" when inTestStatus is 0, 1 or absent and "1" for any other value.
                    if (this.intent.getIntExtra("testType", 0) == 1) {
                        val requestBody = MultipartBody.Builder()
                                .addFormDataPart("cardId", this.intent.getIntExtra("cardId", 0).toString())
                                .build()
                        it.getUpgradeTestQuesInfo(requestBody)
                    } else {
                        val requestBody = MultipartBody.Builder()
                                .addFormDataPart("isStart", if (arrayOf(0, 1).contains(intent.getIntExtra("inTestStatus", 0))) "0" else "1")
                                .build()
                        it.getInTestQuestionsInfo(requestBody)
                    }
                },
                {
                    CommonUtils.runOnUiIfAlive(this) {
                        dataLoaded = true
                        evaluationData = it
                        if (it.audioForCheckMachine != null) {
                            defaultAudioUrl = it.audioForCheckMachine!!
                        }
                        if (it.sections != null) {
                            // One zero slot per section, so four sections give [0, 0, 0, 0] and
                            // each section is downloaded once.
                            taskStatus = Array(it.sections!!.size, { _ -> 0 })

                            downloadAudios(it.sections!!.map { p -> p.audioUrl!! })
                            // The retry button now requests the section URLs again, and
                            // downloadAudios skips any slot already marked 1.
                            findViewById<TextView>(R.id.download_retry_tv)?.setOnClickListener {
                                downloadAudios(evaluationData?.sections?.map { p -> p.audioUrl!! })
                            }

                            reportPageUrl = it.reportPageUrl
                        }
                    }
                },
                {
                    CommonUtils.runOnUiIfAlive(this) {
                        // A failed request shows the error layout only after start has been
                        // pressed. Retry then calls downloadAudios(null), which requests the data
                        // again.
                        dataLoaded = false
                        if (evaluating) {
                            updateLayoutVisibility()
                        }
                    }
                })
    }

    fun downloadAudios(urls: List<String>?) {
        // Until the questions are loaded the urls argument is ignored and the call becomes a data
        // request.
        if (evaluationData == null) {
            loadEvaluationData()
            return
        }
        urls?.forEachIndexed { i, url ->
            if (taskStatus[i] == 0) {
                val etag = FileUtils2.getMd5(url)
                val task = DownloadTask.Builder(url, Environment.getExternalStorageDirectory().toString() + PathConfig.listenAudioDir, etag)
                        .setMinIntervalMillisCallbackProcess(80)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                DownloadTaskExtras.setFileName(task, etag!!)
                DownloadTaskExtras.setEtag(task, etag)
                // DownloadEndTask reads this section index to update taskStatus.
                task.addTag(6, i)
                Log.i(this::class.java.simpleName, "add task ${task.getTag(6)}, $etag")
                Application.downloader.enqueue(task)
            }
        }
        // If every section is already downloaded, the refresh leads straight to
        // navigateToEvaluation.
        if (downloadComplete == true) {
            updateLayoutVisibility()
        }
    }

    fun updateLayoutVisibility() {
        // Null data shows the waiting layout and false shows the error layout. Only true looks at
        // downloadComplete: true navigates, false shows the error layout and null keeps waiting.
        when (dataLoaded) {
            false -> {
                CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.test_layout))
                CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.download_layout))
                CommonUtils.showView(findViewById<ConstraintLayout>(R.id.error_layout))
            }
            null -> {
                CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.test_layout))
                CommonUtils.showView(findViewById<ConstraintLayout>(R.id.download_layout))
                CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.error_layout))
            }
            else -> {
                when (downloadComplete) {
                    true -> {
                        // 跳转去评测
                        navigateToEvaluation()
                    }
                    false -> {
                        CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.test_layout))
                        CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.download_layout))
                        CommonUtils.showView(findViewById<ConstraintLayout>(R.id.error_layout))
                    }
                    null -> {
                        CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.test_layout))
                        CommonUtils.showView(findViewById<ConstraintLayout>(R.id.download_layout))
                        CommonUtils.hideView(findViewById<ConstraintLayout>(R.id.error_layout))
                    }
                }
            }
        }
    }

    fun navigateToEvaluation() {
        // Only non-upgrade tests notify the server, sending testId or "0", and no result callback
        // is passed.
        if (!upgradeTest) {
            CommonUtils.request(this, ListeningService::class.java, {
                it.notifyInEvaluationPage(MultipartBody.Builder()
                        .addFormDataPart("testId", evaluationData?.testId?.toString() ?: "0")
                        .build())
            })
        }

        // The next screen starts on section 0 with its audio, text and set ids, and also receives
        // the full data and the launch extras.
        startActivity(Intent(this, ListeningPlanEvaluationActivity::class.java)
                .putExtra("evaluationData", evaluationData as Serializable)
                .putExtra("evaluationIndex", 0)
                .putExtra("audioUrl", evaluationData?.sections?.get(0)?.audioUrl)
                .putExtra("textId", evaluationData?.sections?.get(0)?.textId as Serializable?)
                .putExtra("testId", evaluationData?.testId as Serializable?)
                .putExtra("type", "0")
                .putExtra("setId", evaluationData?.sections?.get(0)?.setId as Serializable?)
                .putExtra("reportPageUrl", reportPageUrl)
                .putExtra("isUpgradeTest", upgradeTest)
                .putExtra("cardId", intent.getIntExtra("cardId", 0))
                .putExtra("testType", intent.getIntExtra("testType", 0))
                .putExtra("customplan", intent.getIntExtra("customplan", 0))
        )
        finish()
    }
}
