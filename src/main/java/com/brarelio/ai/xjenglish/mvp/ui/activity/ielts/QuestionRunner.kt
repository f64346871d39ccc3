/*
 * Runs one question on a worker thread. It shows the hint and wires the mic button to
 * RecordedFileUploadAction, then starts recording and a QuestionCountdownTimer. It polls every 10
 * ms until recordingFinished is set or the activity stops. Afterwards it resets the audio player,
 * cancels both timers and hides the hint.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestion

/** 单个问题的问答 Runner */
internal class QuestionRunner(val loop: IeltsExamActivity2.ExamQuestionLoop, val question: IeltsQuestion) : Runnable {
    override fun run() {
        val activity = loop.activity
        synchronized(activity.recordingFinished) { activity.recordingFinished = false }
        // The default is 30 seconds, minus activity.elapsedSeconds, clamped at 0. For example, a
        // time of 40 with 10 elapsed gives 30.
        var seconds = question.time?.getOrNull(0)?.toIntOrNull() ?: 30
        seconds -= activity.elapsedSeconds
        if (seconds < 0) {
            seconds = 0
        }
        activity.showQuestionHintView(question)
        // The id has the form part.questionN: part 1, number 3 gives 1.question3. A null field
        // appears as the text null.
        val questionId = "${question.questionInfo?.questionPart}.question${question.questionInfo?.questionNumber}"
        activity.setMicClickAction(RecordedFileUploadAction(this, questionId))
        activity.startRecording(questionId)
        // 开启当前问题的倒计时
        activity.questionTimer?.cancel()
        activity.questionTimer = QuestionCountdownTimer(this, questionId, seconds, 1000L * seconds, 1000L).apply { start() }
        while (!activity.recordingFinished && !activity.isStopped) {
            try {
                Thread.sleep(10)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // A thrown IllegalStateException is caught and logged, so the timer cancels and hint
        // hiding below still run.
        try {
            activity.audioPlayer.reset()
        } catch (ex: IllegalStateException) {
            ex.printStackTrace()
        }
        activity.questionTimer?.cancel()
        activity.partTimer?.cancel()
        activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v ->
            v.post(HideTimeHintOnComplete(this))
        }
    }
}
