/*
 * On close, stops any recording in progress without sending it, then dismisses the timeout dialog
 * if it exists and is showing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

internal class OnClosedAction(
    private val activity: ListeningPlanChapterFollowActivity,
) : () -> Unit {
    override fun invoke() {
        if(activity.recording) activity.stopRecording(send = false)

        if (activity.timeoutDialog != null && activity.timeoutDialog!!.isShowing) {
            activity.timeoutDialog?.dismiss()
        }
    }
}
