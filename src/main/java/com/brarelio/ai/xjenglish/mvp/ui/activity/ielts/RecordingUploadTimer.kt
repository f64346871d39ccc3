/*
 * Second-stage timer that QuestionCountdownTimer starts once the question time runs out. Its ticks
 * do nothing. On finish it hides the hint and the mic button, then stops recording and ends the
 * answer. Last, it queues the wav for upload.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.widget.LinearLayout
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CountDownTimer2
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask

/** 问题倒计时结束后的剩余录音倒计时，结束时加入录音上传任务 */
internal class RecordingUploadTimer(
    val countdown: QuestionCountdownTimer,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer2(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        val activity = countdown.runner.loop.activity
        activity.findViewById<LinearLayout>(R.id.time_hint_layout)?.let { v -> v.post(HideTimeHintOnFinish(this)) }
        activity.hideMicButton()
        // Recording is stopped before recordingFinished is set and before the upload task is
        // queued.
        activity.stopRecording(true)
        activity.recordingFinished = true // 进入下个问题
        // Only questionIndex above 0 is checked here. The path is built the same way as in
        // RecordedFileUploadAction, from audioDir, questionId and .wav.
        if (activity.questionIndex > 0) {
            activity.uploadTasks.add(
                IeltsExamUploadTask(
                    activity.userId,
                    activity.exam.examId,
                    countdown.runner.question.questionInfo?.questionPart,
                    countdown.questionId,
                    countdown.runner.question.questionInfo?.questionText,
                    "",
                    activity.audioDir + countdown.questionId + ".wav"
                )
            )
        }
    }
}
