/*
 * Relays voice-stream events to ListeningIntensiveFollowActivity by reading and setting its public
 * fields and dialogs. Close and failure events block recording, stop any recording in progress and
 * dismiss the progress dialog. Success, message and finish events cancel the activity's
 * timeoutDisposable. UI work runs inside CommonUtils.runOnActivity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import android.util.Log
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import okhttp3.Response

/**
 * 通讯回调
 */
class RecognitionCallback : VoiceStreamListener {
    private lateinit var activity: ListeningIntensiveFollowActivity

    constructor(activity: ListeningIntensiveFollowActivity) {
        this.activity = activity
    }

    override fun onClosed(code: Int, reason: String) {
        // Recording stays blocked until onConnected sets canRecord back to true.
        activity.canRecord = false
        // The safe call skips disposal when no timeout was started.
        activity.timeoutDisposable?.dispose()
        CommonUtils.runOnActivity(activity) {
            // Calls finishRecording(false) only if a recording is still in progress.
            if (activity.recording) {
                activity.finishRecording(false)
            }
            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
        }
    }

    /**
     * Code -1 selects fail type 1, and any other code selects type 2. The dialog is shown only
     * when it is not already visible, so repeated failures do not reopen it.
     */
    override fun onFailure(code: Int, e: Throwable, response: Response?) {
        activity.canRecord = false
        activity.timeoutDisposable?.dispose()

        CommonUtils.runOnActivity(activity) {
            if (activity.recording) {
                activity.finishRecording(false)
            }
            if (!activity.mVoiceConnFailDialog.isShowing) {
                if (code == -1) {
                    activity.mVoiceConnFailDialog.setFailType(1)
                } else {
                    activity.mVoiceConnFailDialog.setFailType(2)
                }
                activity.mVoiceConnFailDialog.show()
            }
            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
        }

    }

    /**
     * Leaves canRecord unchanged and hands the whole result pack to showVoiceResult.
     */
    override fun onSuccess(r: VoiceStreamResultPack) {
        Log.d("onSuccess", r.toString())
        activity.timeoutDisposable?.dispose()
        CommonUtils.runOnActivity(activity) {
            activity.showVoiceResult(r)
        }

    }

    /**
     * This is the only callback that re-enables recording after onClosed or onFailure.
     */
    override fun onConnected(r: String) {
        activity.canRecord = true
        if (activity.mVoiceConDialog.isShowing) {
            activity.mVoiceConDialog.cancel()
        }
    }

    /**
     * Only cancels the timeout. Dialogs and recording state are left as they are.
     */
    override fun onFinish(r: String) {
        activity.timeoutDisposable?.dispose()
    }

    /**
     * Cancels the timeout, closes the progress dialog and shows r to the user through
     * ArmsUtils.makeText.
     */
    override fun onMessage(r: String) {
        activity.timeoutDisposable?.dispose()
        CommonUtils.runOnActivity(activity) {
            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
            com.jess.arms.utils.ArmsUtils.makeText(activity, r)
        }

    }

}
