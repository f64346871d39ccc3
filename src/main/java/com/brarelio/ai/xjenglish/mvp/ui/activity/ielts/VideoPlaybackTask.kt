/*
 * Plays one question's video on a worker thread, then schedules its audio clips on a fresh Timer,
 * shows the finish button and marks the exam submitted. pauseDialogShown is the shared stop
 * signal: setup checks it between player calls, the video's completion and error listeners set it,
 * and the closing loop polls it every 10 ms together with isStopped. When an IllegalStateException
 * hits while no pause is pending, the player setup is retried through playerSetup.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import android.view.View
import android.widget.Button
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.ClickLabels
import com.brarelio.ai.xjenglish.app.IeltsExamException
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import com.tencent.bugly.crashreport.CrashReport
import java.io.FileInputStream
import java.util.Timer
import java.util.TimerTask

internal class VideoPlaybackTask(
    private val loop: IeltsExamActivity2.ExamQuestionLoop,
    private val question: IeltsQuestion,
    private val playerSetup: () -> Unit
) : Runnable {
    override fun run() {
        val activity: IeltsExamActivity2 = loop.activity
        // If the activity has already stopped, the flag is left set and the method returns before
        // any player, timer or view is touched.
        if (activity.isStopped) {
            activity.pauseDialogShown = true
            return
        }
        synchronized<Unit>(activity.pauseDialogShown) { activity.pauseDialogShown = false }
        run {
            activity.timer = Timer()
            activity.prepareVideoState()
            var interruptionPoint = "reset"
            // Each return inside this inline run block leaves the whole method, so a pause during
            // setup or a question without a video skips the audio clips, the finish button,
            // markExamSubmitted and the wait loop.
            try {
                if (activity.pauseDialogShown) {
                    return
                }
                activity.videoPlayer.reset()
                if (activity.pauseDialogShown) {
                    return
                }
                interruptionPoint = "setDataSource"
                val path: String =
                    activity.mediaDir + (question.videoFile?.getOrNull(0) ?: return)
                // Only the file descriptor is handed to the player, so the stream can be closed
                // right after setDataSource.
                FileInputStream(path).use { ins ->
                    activity.videoPlayer.setDataSource(ins.getFD())
                }
                if (activity.pauseDialogShown) {
                    return
                }
                interruptionPoint = "prepare"
                activity.videoPlayer.prepare()
                // Returning false from the error listener makes MediaPlayer also call the
                // completion listener; both end the wait loop by setting the flag.
                activity.videoPlayer.setOnErrorListener { mp, what, extra ->
                    activity.pauseDialogShown = true
                    Log.e(
                        activity.javaClass.simpleName,
                        "VideoPlayer onError in type"
                                + "${question.type}: what=$what, extra=$extra"
                    )
                    false
                }
                activity.videoPlayer.setOnCompletionListener { mp ->
                    activity.pauseDialogShown = true
                }
                if (activity.pauseDialogShown) {
                    return
                }
                interruptionPoint = "start"
                activity.videoPlayer.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                // interruptionPoint names the last step reached, so the report tells reset,
                // setDataSource, prepare and start apart.
                val msg = "IllegalState video player when ${question.type} " +
                        "$interruptionPoint. questionIndex = ${activity.questionIndex}, " +
                        "examId = ${activity.exam.examId}. Origin exception is " +
                        e.message
                CrashReport.postCatchedException(
                    IeltsExamException(msg)
                )
                // Without a pending pause, the setup is retried via playerSetup and this run ends;
                // with one, execution falls through to the audio scheduling.
                if (!activity.pauseDialogShown) {
                    playerSetup()
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
                // Any other failure sets the flag, so the scheduled clips skip themselves and the
                // wait loop exits at once.
                activity.pauseDialogShown = true
            }

            val audioFiles = question.audioFile
            if (audioFiles != null) {
                for (i in audioFiles.indices) {
                    // Clip i starts question.time[i] seconds after scheduling, so "2.5" gives 2500
                    // ms and a missing or unreadable value gives 0.
                    activity.timer?.schedule(object : TimerTask() {
                        override fun run() {
                            if (activity.pauseDialogShown) {
                                return
                            }
                            if (activity.isStopped) {
                                return
                            }
                            try {
                                // reset stops whatever clip is still playing, so a clip scheduled
                                // before the previous one ends cuts it off.
                                activity.audioPlayer.reset()
                                FileInputStream("${activity.mediaDir}${question.audioFile?.get(i)}").use { ins ->
                                    activity.audioPlayer.setDataSource(ins.getFD())
                                }
                                activity.audioPlayer.prepare()
                                activity.audioPlayer.start()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    }, ((question.time?.getOrNull(i)?.toFloatOrNull() ?: 0f) * 1000L).toLong())
                }
            }
            val videoName = question.videoFile?.getOrNull(0) ?: ""
            activity.videoName = videoName
            // With the closing video a finish button is shown. On part 2 it stops playback;
            // otherwise it sets part 1 and starts the next part.
            activity.runOnUiThread {
                CommonUtils.showView(activity.findViewById(R.id.finish_layout))
                val layout: View = activity.findViewById(R.id.finish_layout)
                val btn = layout.findViewById(R.id.generate) as Button
                btn.setOnClickListener {
                    AnalyticsTracker.trackButtonClick(
                        ClickLabels.ieltsTabLabel,
                        ClickLabels.normalButtonLabel, ClickLabels.mockExamReportTitle
                    )
                    activity.pendingReport = true
                    CommonUtils.hideView(activity.findViewById(R.id.finish_layout))
                    if (activity.currentPart == 2) {
                        activity.playbackStopped = true
                    } else {
                        activity.currentPart = 1
                        activity.startNextPart()
                    }
                }
            }
            // The exam is marked submitted as soon as the finish button is posted, before any tap
            // on it.
            activity.markExamSubmitted()
            // Unlike the audio tasks, this loop runs on the calling thread and ends only after
            // video completion, a player error, a generic setup failure or the activity stopping.
            while (!activity.pauseDialogShown && !activity.isStopped) {
                try {
                    Thread.sleep(10)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
