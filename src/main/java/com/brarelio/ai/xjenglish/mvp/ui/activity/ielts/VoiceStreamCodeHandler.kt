/*
 * Called with a string code. It marks the activity disconnected and clears recognitionResult. For
 * "1001" it posts ConnFailReconnectTask to the UI thread unless a failure dialog is already
 * showing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

class VoiceStreamCodeHandler(val activity: IeltsKeyKingHomeworkActivity) : (String) -> Unit{
    override fun invoke(code: String) {
        activity.setConnected(false);
        activity.recognitionResult = null;
        when (code) {
            "1001" -> {
                if (activity.connFailDialog == null || !activity.connFailDialog!!.isShowing){
                    activity.runOnUiThread(ConnFailReconnectTask(this))
                }
            }
        }
    }
}
