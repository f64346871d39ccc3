/*
 * Runs one timed speaking answer on a worker thread: it shows the question, starts recording under
 * a key built from the part and question number, and drives the part-2 progress bar from a
 * countdown. The thread then polls until pauseDialogShown turns true, which either a mic tap or
 * the countdown's finish sets, or until the activity stops. Both paths queue an
 * IeltsExamUploadTask for the wav when questionIndex is above 0. After the wait, recording and
 * both activity timers are stopped and the question views are hidden on the UI thread.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import android.widget.ProgressBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion
import java.io.File
import kotlin.jvm.internal.Ref

internal class QuestionPlaybackTask(
    private val loop: IeltsExamActivity2.ExamQuestionLoop,
    private val question: IeltsQuestion
) : Runnable {
    override fun run() {
        val activity: IeltsExamActivity2 = loop.activity
        synchronized<Unit>(activity.pauseDialogShown) { activity.pauseDialogShown = false }
        val secondsElapsed = Ref.IntRef()
        // The answer time is the first entry of question.time read as whole seconds; a missing
        // list or entry, or a non-integer value such as "2.5", falls back to 60, and negatives are
        // clamped to 0 below.
        secondsElapsed.element = question.time?.getOrNull(0)?.toIntOrNull() ?: 60
        if (secondsElapsed.element < 0) {
            secondsElapsed.element = 0
        }
        activity.showQuestionHintView(question)
        // For part "2" and question number 3 this gives "2.question3", which names both the
        // recording and its wav file; a null part or number appears as "null" in the key.
        val questionKey = "${question.questionInfo?.questionPart}.question${question.questionInfo?.questionNumber}"
        // A mic tap ends the wait loop below by setting pauseDialogShown; unlike the timeout path,
        // it queues the upload without checking that the wav exists.
        activity.setMicClickAction { ->
            activity.pauseDialogShown = true
            if (activity.questionIndex > 0) {
                val task = IeltsExamUploadTask(
                    userId = activity.userId,
                    examId = activity.exam.examId,
                    part = question.questionInfo?.questionPart,
                    questionId = questionKey,
                    questionText = question.questionInfo?.questionText,
                    userData = "",
                    answer = "${activity.recordingDirectory}$questionKey.wav"
                )
                activity.uploadTasks.add(task)
            }
        }
        activity.startRecording(questionKey)
        val progressBar = activity.findViewById(R.id.progress_part2) as ProgressBar?
        if (progressBar != null) {
            progressBar.max = secondsElapsed.element * 1000
        }
        activity.partTimer?.cancel()
        // The countdown runs 100 ms past the answer time and ticks each second, so 30 s lasts
        // 30100 ms; progress is elapsed milliseconds, so 20000 ms left shows 10000 of 30000.
        val partTimer = object : CountDownTimer2(100 + secondsElapsed.element * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val bar = activity.findViewById(R.id.progress_part2) as ProgressBar?
                if (bar != null) {
                    bar.progress = (secondsElapsed.element * 1000L - millisUntilFinished).toInt()
                }
            }

            override fun onFinish() {
                activity.runOnUiThread {
                    val bar = activity.findViewById(R.id.progress_part2) as ProgressBar?
                    if (bar != null) {
                        bar.progress = secondsElapsed.element * 1000
                    }
                    activity.playbackStopped = true
                }
                // Setting the flag here releases the polling loop in run; the upload is queued
                // only when the wav file was actually written.
                activity.pauseDialogShown = true
                val recordFilePath = "${activity.recordingDirectory}$questionKey.wav"
                if (activity.questionIndex > 0) {
                    if (File(recordFilePath).exists()) {
                        val task = IeltsExamUploadTask(
                            userId = activity.userId,
                            examId = activity.exam.examId,
                            part = question.questionInfo?.questionPart,
                            questionId = questionKey,
                            questionText = question.questionInfo?.questionText,
                            userData = "",
                            answer = recordFilePath
                        )
                        activity.uploadTasks.add(task)
                    }
                }
            }
        }
        activity.partTimer = partTimer
        activity.partTimer!!.start()
        // Polls every 10 ms instead of blocking, so the thread moves on only after a mic tap, the
        // countdown's finish or the activity stopping.
        while (!activity.pauseDialogShown && !activity.isStopped) {
            try {
                Thread.sleep(10)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        activity.stopRecording(true)
        activity.partTimer?.cancel()
        activity.questionTimer?.cancel()
        activity.runOnUiThread {
            val layout: View? = activity.findViewById(R.id.time_hint_layout)
            if (layout != null) {
                CommonUtils.hideView(layout)
            }
            val cardView: View? = activity.findViewById(R.id.question_layout)
            if (cardView != null) {
                CommonUtils.hideView(cardView)
            }
        }
    }
}
