/*
 * Stops recording with false, but only while the owning ExamFailureHandler's activity reports that
 * it is recording.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

internal class RecordingStopCallback(
    private val handler: ExamFailureHandler
) : () -> Unit {
    override fun invoke() {
        val activity = handler.activity
        if (activity.isRecording()) {
            activity.stopRecording(false)
        }
    }
}
