/*
 * Handles the two buttons of the connection-failure dialog. Both dismiss it and clear
 * activity.connFailDialog so that a later failure can show a new one. Negative finishes the
 * activity, and positive reconnects to voiceServerAddress.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog

internal class VoiceConnFailListener(val dialog:VoiceConnFailDialog,val task:ConnFailDialogTask) : VoiceConnFailDialog.ConnFailListener {
    override fun onNegativeClick() {
        dialog.dismiss()
        task.handler.activity.finish()
        task.handler.activity.connFailDialog = null
    }

    override fun onPositiveClick() {
        dialog.dismiss()
        task.handler.activity.voiceStreamConnection.connect(task.handler.activity.voiceServerAddress)
        task.handler.activity.connFailDialog = null
    }

}
