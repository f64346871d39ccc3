/*
 * Runs only while the exam has not ended: it then stops recording and finishes the exam on error,
 * both with false.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

internal class ExamErrorCallback(
    private val handler: NetworkErrorHandler
) : () -> Unit {
    override fun invoke() {
        val activity = handler.activity
        if (!activity.isExamEnded()) {
            activity.stopRecording(false)
            activity.finishExamOnError(false)
        }
    }
}
