/*
 * Runs the exam question by question on a background thread. It first sends the start signal for
 * the exam id, then walks examData.questionInfo using activity.questionIndex. Before each question
 * it waits for the video surface, and it sends each question to activity.threadPool as a task
 * chosen by its type. Each task is blocked on with get(), so only one question plays at a time.
 * Type "6" is an inline task that plays a final video, schedules its audio cues and calls
 * finishExam. A surface timeout or an abort returns without calling finishExam.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import com.brarelio.ai.xjenglish.app.IeltsExamException
import com.tencent.bugly.crashreport.CrashReport
import java.io.FileInputStream
import java.util.Timer

class ExamQuestionLoop(internal val activity: IeltsExamActivity) : Runnable {

    override fun run() {
        activity.ieltsConnection.sendStart(activity.examData!!.examId)
        // The count is read once before the loop. If questionInfo is null it is 0, the loop body
        // never runs and finishExam is called straight away.
        val questions = activity.examData?.questionInfo?.size ?: 0
        // A single setup action is shared by the video task and the type "6" error path.
        val action = PlayerSetupAction(this)
        while (activity.questionIndex < questions && !activity.isExamEnded()) {
            val question = activity.examData?.questionInfo?.get(activity.questionIndex) ?: continue
            // The index is advanced before the question runs, so while the first question plays
            // questionIndex is already 1. The error message built in the type "6" task reports
            // this advanced value.
            activity.questionIndex++
            // Wait for the video surface, giving up after 200 checks
            if (activity.isSurfaceReady().not()) {
                var count = 0
                while (true) {
                    if (activity.isSurfaceReady()) {
                        break
                    }
                    Thread.sleep(10)
                    count++
                    if (count > 200) {
                        Log.e(activity.javaClass.simpleName, "Surface init time is too long: $count times.")
                        CrashReport.postCatchedException(IeltsExamException("Surface init time is too long: $count times. ExamData = ${activity.examData}"))
                        // isAborted is set before the recreate is posted. The type "6" wait loop
                        // checks this flag, and the return here skips finishExam.
                        activity.isAborted = true
                        activity.runOnUiThread(activity::recreate)
                        return
                    }
                }
            }
            // An abort or a shut-down pool stops the recording and returns without calling
            // finishExam.
            if (activity.isAborted || activity.threadPool.isShutdown) {
                activity.stopRecording()
                return
            }
            // A type other than "1" to "6" matches no branch, so that question is skipped and the
            // loop moves on.
            when (question.type) {
                "1" -> {
                    // get() blocks this loop until the task ends. An exception thrown inside the
                    // task comes back out of get() as an ExecutionException.
                    activity.threadPool.submit(VideoPlayRunnable(this, question, action)).get()
                }
                "2" -> {
                    activity.threadPool.submit(AudioPlayRunnable(this, question)).get()
                }
                "3" -> {
                    activity.threadPool.submit(activity.ExamQuestionLoop().QuestionPlaybackTask(question)).get()
                }
                "4" -> {
                    activity.threadPool.submit(Part2Task(this, question)).get()
                }
                "5" -> {
                    activity.threadPool.submit(Part2ExamTask(this, question)).get()
                }
                "6" -> {
                    activity.threadPool.submit(object : Runnable {
                        override fun run() {
                            if (activity.isStopped()) {
                                activity.playbackCancelled = true
                                return
                            }
                            // playbackCancelled is reset here, so the checks that follow only see
                            // a cancel that happens during this task.
                            synchronized(activity.playbackCancelled) {
                                activity.playbackCancelled = false
                            }
                            // A new Timer is created for this question, and the audio cues below
                            // are scheduled on it.
                            activity.countdownTimer = Timer()
                            activity.clearVideoState()
                            // stage names the player call that was running, so the
                            // IllegalStateException report says which step failed.
                            var stage = "reset"
                            try {
                                // A cancel is checked between player calls, so a stop that arrives
                                // mid-setup prevents the next call.
                                if (activity.playbackCancelled) {
                                    return
                                }
                                activity.currentVideoPlayer.reset()
                                if (activity.playbackCancelled) {
                                    return
                                }
                                stage = "setDataSource"
                                // With no video file name the task returns at once. No audio is
                                // scheduled and finishExam is not called.
                                FileInputStream(
                                    "${activity.filePath}${question.videoFile?.getOrNull(0)
                                        ?: return}"
                                ).use { activity.currentVideoPlayer.setDataSource(it.fd) }
                                if (activity.playbackCancelled) {
                                    return
                                }
                                stage = "prepare"
                                activity.currentVideoPlayer.prepare()
                                // The error and completion listeners are attached after prepare
                                // and before start.
                                activity.currentVideoPlayer.setOnErrorListener(VideoErrorListener(activity, question))
                                activity.currentVideoPlayer.setOnCompletionListener(VideoCompletionListener(activity))
                                if (activity.playbackCancelled) {
                                    return
                                }
                                stage = "start"
                                activity.currentVideoPlayer.start()
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                                val errorMessage = "IllegalState video player when ${question.type} $stage. questionIndex = ${activity.questionIndex}, examId = ${activity.examData!!.examId}. Origin exception is ${e.message}"
                                CrashReport.postCatchedException(IeltsExamException(errorMessage))
                                // If playback was not cancelled, the shared setup action runs and
                                // the task returns, so no audio is scheduled and finishExam is not
                                // called. If playback was cancelled, execution falls through to
                                // audio scheduling.
                                if (!activity.playbackCancelled) {
                                    action()
                                    return
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Any other exception is reported, and the task then goes on to
                                // schedule audio and finish as if the video had started.
                                CrashReport.postCatchedException(e)
                            }

                            // Each audio file plays after the delay in seconds at the same index
                            // in question.time. For example, "2.5" gives 2500 ms. A missing or
                            // unparsable time gives 0, and that file plays at once.
                            question.audioFile?.forEachIndexed { index, s ->
                                activity.countdownTimer!!.schedule(AudioPlayTask(index, activity, question), ((question.time?.getOrNull(index)?.toFloatOrNull() ?: 0f) * 1000).toLong())
                            }
                            activity.currentVideoName = question.videoFile?.getOrNull(0) ?: ""
                            activity.runOnUiThread(ShowFinishLayoutTask(activity))
                            // finishExam is also called again when the outer loop exits.
                            activity.finishExam()
                            // Keep this task running until playback is cancelled or the exam is aborted
                            while (!activity.playbackCancelled) {
                                if (activity.isAborted) {
                                    break
                                }
                                try {
                                    Thread.sleep(10)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }).get()
                }
            }
        }
        // This line is reached when every question has run or isExamEnded is true. The
        // surface-timeout and abort paths return before it.
        activity.finishExam()
    }
}
