/*
 * Marks the activity disconnected and clears recognitionResult. On 1001, given either as the
 * numeric code or as the reason string, it posts ConnFailDialogTask unless a dialog is already
 * showing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

class VoiceStreamErrorHandler(val activity: IeltsKeyKingHomeworkActivity) : (Int, String) -> Unit {
    override fun invoke(code: Int, reason: String) {
        activity.setConnected(false);
        activity.recognitionResult = null;
        if (code == 1001 || reason == "1001") {
            // Returning early here keeps failure dialogs from stacking.
            if (activity.connFailDialog != null&& activity.connFailDialog!!.isShowing){
                return
            }
            activity.runOnUiThread(ConnFailDialogTask(this))
        }
    }
}
