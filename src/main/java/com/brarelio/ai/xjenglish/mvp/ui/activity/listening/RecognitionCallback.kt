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

    override fun onError(code: Int, reason: String) {
        // Recording stays blocked until onEnd sets canRecord back to true.
        activity.canRecord = false
        // Cancel the pending timeout so it cannot fire after this failure.
        activity.timeoutDisposable?.dispose()
        CommonUtils.runOnActivity(activity) {
            if (activity.isRecording) {
                activity.stopRecording(false)
            }
            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
        }
    }

    override fun onHttpError(code: Int, e: Throwable, response: Response?) {
        activity.canRecord = false
        activity.timeoutDisposable?.dispose()

        CommonUtils.runOnActivity(activity) {
            if (activity.isRecording) {
                activity.stopRecording(false)
            }
            // While the dialog is open, later failures leave its fail type unchanged.
            if (!activity.voiceConnFailDialog.isShowing) {
                if (code == -1) {
                    activity.voiceConnFailDialog.setFailType(1)
                } else {
                    activity.voiceConnFailDialog.setFailType(2)
                }
                activity.voiceConnFailDialog.show()
            }
            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
        }

    }

    override fun onSuccess(r: VoiceStreamResultPack) {
        Log.d("onSuccess", r.toString())
        // Dispose before posting so the timeout cannot run after a result arrives.
        activity.timeoutDisposable?.dispose()
        CommonUtils.runOnActivity(activity) {
            activity.showVoiceResult(r)
        }

    }

    /**
     * This is the only callback that re-enables recording after onError or onHttpError.
     */
    override fun onEnd(r: String) {
        activity.canRecord = true
        if (activity.voiceConDialog.isShowing) {
            activity.voiceConDialog.cancel()
        }
    }

    override fun onCancel(r: String) {
        // Cancelling does not re-enable recording or dismiss any dialog.
        activity.timeoutDisposable?.dispose()
    }

    override fun onMessage(r: String) {
        activity.timeoutDisposable?.dispose()
        CommonUtils.runOnActivity(activity) {
            if (activity.progressDialog?.isShowing == true) {
                activity.progressDialog?.dismiss()
            }
            com.jess.arms.utils.ArmsUtils.a(activity, r)
        }

    }

}
