/*
 * Handles a string error code from the voice connection by always marking the activity
 * disconnected and clearing autoStart. Only code "1001" shows a VoiceConnFailDialog. That dialog
 * is posted to the UI thread and kept in activity.connFailDialog so repeated errors do not stack
 * dialogs. Its negative button finishes the activity, its positive button reconnects to
 * voiceServerAddress, and both reset connFailDialog to null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog

internal class ConnectErrorCodeHandler(
    private val activity: IeltsKeyKingPractiseActivity
) : (String) -> Unit {
    override fun invoke(code: String) {
        activity.connected = false
        activity.autoStart = null
        if (code == "1001") {
            // Skips when a kept dialog is still showing; a null or already hidden dialog lets a
            // new one be built.
            if (activity.connFailDialog == null || activity.connFailDialog?.isShowing == false) {
                activity.runOnUiThread {
                    // Checked again on the UI thread, because another error may have shown a
                    // dialog after the outer check but before this block ran.
                    if (activity.connFailDialog?.isShowing == true) return@runOnUiThread
                    val voiceConnFailDialog = VoiceConnFailDialog(activity, 3L)
                    voiceConnFailDialog.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
                            override fun onNegativeClick() {
                                voiceConnFailDialog.dismiss()
                                activity.finish()
                                activity.connFailDialog = null
                            }

                            override fun onPositiveClick() {
                                voiceConnFailDialog.dismiss()
                                activity.voiceStreamConnection.connect(activity.voiceServerAddress)
                                activity.connFailDialog = null
                            }
                        })
                    voiceConnFailDialog.show()
                    activity.connFailDialog = voiceConnFailDialog
                }
            }
        }
    }
}
