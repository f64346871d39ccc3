package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import com.brarelio.ai.xjenglish.app.IeltsExamException
import com.tencent.bugly.crashreport.CrashReport

/**
 * Plays the exam questions one after another, running each question's task on the activity's executor
 * and waiting for it before moving on.
 */
internal class ExamQuestionLoop(val activity: IeltsExamActivity2) : Runnable {
    /**
     * The question count is read once, so questions added to examData after this point are not
     * played.
     */
    override fun run() {
        val playerListener = PlayerSetupLambda(this)
        val total = activity.examData?.questionInfo?.size ?: 0
        activity.isThreadInRunning = true
        while (activity.currentPlayerIndex < total) {
            // Polls every 10 ms until the previous question clears the flag, so only one question
            // plays at a time.
            while (activity.waitForPlayerVoiceFinishedFlag) {
                Thread.sleep(10)
            }
            // Raised before this question starts, so the next iteration waits until this one
            // clears it.
            activity.waitForPlayerVoiceFinishedFlag = true
            val questionInfoItem =
                activity.examData?.questionInfo?.get(activity.currentPlayerIndex) ?: continue
            activity.currentPlayerIndex += 1
            var count = 0
            // Wait for the video surface, giving up after about two seconds
            while (!activity.mIsSurfaceInit) {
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
                    // The flag is set before the recreate is posted, and returning here skips
                    // onExamFinished.
                    activity.isTimedOut = true
                    activity.runOnUiThread(RecreateRunnable(this))
                    return
                }
            }
            // Checked after the surface wait so that a stop or a shut-down executor ends the exam
            // instead of submitting more work.
            if (activity.mIsStopped || activity.executor.isShutdown) {
                activity.finishExam()
                return
            }
            // Each get() blocks this thread until the task ends, so questions never overlap. A
            // type outside "1" to "6" is skipped. A task that throws makes get() throw
            // ExecutionException out of run.
            when (questionInfoItem.type) {
                "1" -> activity.executor.submit(
                    VideoPlaybackRunnable(this, questionInfoItem, playerListener)
                ).get()
                "6" -> activity.executor.submit(
                    VideoPlaybackTask(this, questionInfoItem, playerListener)
                ).get()
                "3" -> activity.executor.submit(
                    QuestionRunner(this, questionInfoItem)
                ).get()
                "4" -> activity.executor.submit(
                    Part2Runner(this, questionInfoItem)
                ).get()
                "5" -> activity.executor.submit(
                    QuestionPlaybackTask(this, questionInfoItem)
                ).get()
                "2" -> activity.executor.submit(
                    AudioPlaybackRunnable(this, questionInfoItem)
                ).get()
            }
        }
        activity.onExamFinished()
    }
}
