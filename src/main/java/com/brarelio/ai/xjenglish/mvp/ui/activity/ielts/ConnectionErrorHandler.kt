/*
 * Handles a failure of the voice stream connection that comes with a throwable and an optional
 * HTTP response. It marks the activity disconnected and may turn autoStart on. With no network it
 * retries, using recordSeconds as a counter against maxLength. Below that limit it waits a second,
 * reconnects if still disconnected, and returns without a dialog. Otherwise it stops recording on
 * the UI thread and shows a VoiceConnFailDialog whose buttons finish the activity or reconnect.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import okhttp3.Response

internal class ConnectionErrorHandler(
    private val activity: IeltsKeyKingPractiseActivity
) : (Int, Throwable, Response?) -> Unit {

    override fun invoke(
        errorCode: Int,
        e: Throwable,
        response: Response?
    ) {
        activity.connected = false
        // Only a false autoStart becomes true, and only while recording or waiting for the
        // timeout; a null or true value is left as it is.
        if (activity.autoStart == false)
            if (activity.isRecording() || activity.isWaitingTimeout())
                activity.autoStart = true
        // Without network, retry the connection until the retry limit is reached
        if (!NetUtils.isNetworkAvailable(activity) && !NetUtils.isNetworkAvailable(activity)) {
            // Each no-network error adds one. For example, with maxLength 60 the error that brings
            // the count to 60 falls through to the dialog instead of retrying.
            activity.recordSeconds = activity.recordSeconds + 1
            if (activity.recordSeconds < activity.maxLength) {
                Thread.sleep(1000)
                // The one-second sleep may have let another path reconnect already, so connect is
                // called only if still disconnected.
                if (!activity.isConnected()) {
                    activity.voiceStreamConnection.connect(activity.voiceServerAddress)
                    activity.lastTime = System.currentTimeMillis()
                }
                return
            }
        }
        CommonUtils.runOnUi(activity) {
            activity.stopRecording()
            VoiceConnFailDialog(activity).let {
                it.setFailListener(object : VoiceConnFailDialog.ConnFailListener {
                    override fun onNegativeClick() {
                        it.dismiss()
                        activity.finish()
                    }

                    override fun onPositiveClick() {
                        it.dismiss()
                        activity.voiceStreamConnection.connect(activity.voiceServerAddress)
                    }
                })
                // errorCode -1 selects fail type 1; every other code selects type 2.
                it.setFailType(if (errorCode == -1) 1 else 2)
                it.show()
            }
        }
    }
}
