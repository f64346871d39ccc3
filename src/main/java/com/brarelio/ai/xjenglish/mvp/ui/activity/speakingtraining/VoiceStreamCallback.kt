/*
 * Reacts to events from the voice stream connection for the repeat test activity. Every event
 * except onConnected disposes the activity's timeoutDisposable, so a pending timeout is dropped
 * once the server answers or the link ends. Closing and failure mark voiceConnected false, stop
 * any active recording and dismiss the recording progress dialog; failure also shows the
 * connection-failure dialog. UI work is wrapped in runOnActivity, while flag updates and disposal
 * happen directly in the callback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.speakingtraining

import android.util.Log

import com.brarelio.ai.xjenglish.app.utils.runOnActivity
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.jess.arms.utils.ArmsUtils
import okhttp3.Response

/**
 * 语音流回调
 */
class VoiceStreamCallback(private val activity: SpeakingTrainingRepeatTestActivity): VoiceStreamListener {
    override fun onClosed(code: Int, reason: String) {
        // The flag is cleared before the UI block, so other code sees the connection as down at
        // once.
        activity.voiceConnected = false
        activity.timeoutDisposable?.dispose()
        runOnActivity(activity) {
            // 语音连接断开时，如果在录音则停止录音
            if (activity.isRecordingFlag) {
                activity.stopRecording(false)
            }
            //关闭录音过度页
            if (activity.progressDialog != null && activity.progressDialog!!.isShowing) {
                activity.progressDialog?.dismiss()
            }
        }
    }

    override fun onFailure(code: Int, e: Throwable, response: Response?) {
        activity.voiceConnected = false
        activity.timeoutDisposable?.dispose()
        runOnActivity(activity) {
            // 语音连接失败时，如果在录音则停止录音
            if (activity.isRecordingFlag) {
                activity.stopRecording(false)
            }
            // The isShowing check keeps repeated failures from reopening the dialog.
            if (!activity.voiceConnFailDialog.isShowing) {
                // 按错误码区分提示类型
                if (code == -1) {
                    activity.voiceConnFailDialog.setFailType(1)
                } else {
                    activity.voiceConnFailDialog.setFailType(2)
                }
                activity.voiceConnFailDialog.show()
            }
            //关闭录音过度页
            if (activity.progressDialog != null && activity.progressDialog!!.isShowing) {
                activity.progressDialog?.dismiss()
            }
        }
    }

    override fun onSuccess(result: VoiceStreamResultPack) {
        Log.d("onSuccess", result.toString())
        activity.timeoutDisposable?.dispose()
        runOnActivity(activity) {
            // Handling of the result is left entirely to the activity.
            activity.onResultReceived(result)
        }
    }

    override fun onConnected(msg: String) {
        activity.voiceConnected = true
        // The connecting dialog is cancelled only if it is still visible.
        if (activity.voiceConDialog.isShowing) {
            activity.voiceConDialog.cancel()
        }
    }

    override fun onPartial(msg: String) {
        // A partial result only drops the pending timeout and changes no UI.
        activity.timeoutDisposable?.dispose()
    }

    override fun onError(msg: String) {
        activity.timeoutDisposable?.dispose()
        runOnActivity(activity) {
            //关闭录音过度页
            if (activity.progressDialog != null && activity.progressDialog!!.isShowing) {
                activity.progressDialog?.dismiss()
            }
            // The error message is shown to the user as received.
            ArmsUtils.makeText(activity, msg)
        }
    }
}
