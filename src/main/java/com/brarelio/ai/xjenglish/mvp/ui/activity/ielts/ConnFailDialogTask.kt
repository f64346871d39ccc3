/*
 * Builds a VoiceConnFailDialog on the activity from the handler, attaches a VoiceConnFailListener
 * that points back to this task, shows it, and stores it in connFailDialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog

internal class ConnFailDialogTask(val handler: VoiceStreamErrorHandler) : Runnable {
    override fun run() {
        val activity = handler.activity
        val dialog = VoiceConnFailDialog(handler.activity, 3)
        dialog.setFailListener(VoiceConnFailListener(dialog, this))
        dialog.show()
        activity.connFailDialog = dialog
    }
}
