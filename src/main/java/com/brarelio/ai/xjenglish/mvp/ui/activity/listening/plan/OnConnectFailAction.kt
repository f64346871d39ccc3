/*
 * On a connection failure, discards any recording in progress without sending it. It then shows
 * the connection-failure dialog with a type chosen from errorCode, and closes the timeout dialog
 * if it is open.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan

internal class OnConnectFailAction(
    private val activity: ListeningPlanChapterFollowActivity,
    private val errorCode: Int,
) : () -> Unit {

    override fun invoke() {

        if(activity.recording) activity.stopRecording(send = false)

        // When the dialog is already showing, setFailType is not called, so the type on screen
        // stays as first set.
        if (!activity.voiceConnFailDialog.isShowing) {
            // -1 selects the first failure state, every other code the second
            if(errorCode == -1) {
                activity.voiceConnFailDialog.setFailType(1)
            } else {
                activity.voiceConnFailDialog.setFailType(2)
            }
            activity.voiceConnFailDialog.show()
        }

        if (activity.timeoutDialog != null && activity.timeoutDialog!!.isShowing) {
            activity.timeoutDialog?.dismiss()
        }
    }
}
