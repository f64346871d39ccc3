/*
 * Mic-button action for a question: it ends the current answer and, when the recording file
 * exists, queues it for upload.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask
import java.io.File

/** 录音完成上传 */
internal class RecordedFileUploadAction(
    private val runner: QuestionRunner,
    private val questionId: String
) : () -> Unit {
    override fun invoke() {
        val activity = runner.loop.activity
        // The flag is set before any check, so the answer ends even when nothing gets queued.
        activity.recordingFinished = true
        val path = activity.audioDir + questionId + ".wav"
        // Nothing is queued when questionIndex is 0 or below, or when audioDir + questionId + .wav
        // is not on disk.
        if (activity.questionIndex <= 0 || !File(path).exists()) {
            return
        }
        activity.uploadTasks.add(
            IeltsExamUploadTask(
                activity.userId,
                activity.exam.examId,
                runner.question.questionInfo?.questionPart,
                questionId,
                runner.question.questionInfo?.questionText,
                "",
                path
            )
        )
    }
}
