package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network.NetUtils
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsPractiseExitDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView
import okhttp3.Response

class IeltsKeyKingHomeworkActivity {
    class ShowErrorDialogTask(
        private val activity: IeltsKeyKingHomeworkActivity
    ) : Runnable {

        class ErrorDialogListener(
            private val dialog: VoiceConnFailDialog,
            private val task: ShowErrorDialogTask
        ) : VoiceConnFailDialog.ConnFailListener {

            override fun onNegativeClick() {
                dialog.dismiss()
                task.activity.finish()
                task.activity.connFailDialog = null
            }

            override fun onPositiveClick() {
                dialog.dismiss()
                task.activity.voiceStreamConnection.reconnect(task.activity.voiceServerAddress, true)
                task.activity.connFailDialog = null
            }
        }

        override fun run() {
            val activity = this.activity
            val dialog = VoiceConnFailDialog(activity, 3L)
            dialog.setFailListener(ErrorDialogListener(dialog, this))
            dialog.show()
            // The dialog is kept in connFailDialog; either button dismisses it and clears the
            // field.
            activity.connFailDialog = dialog
        }
    }

    class VoiceResultHandler(
        private val activity: IeltsKeyKingHomeworkActivity
    ) : Function1<VoiceStreamResultPack, Unit> {

        class ApplyVoiceResult(
            private val handler: VoiceResultHandler,
            private val pack: VoiceStreamResultPack
        ) : Function0<Unit> {

            override fun invoke() {
                val activity = this.handler.activity
                // While a result is pending, later packs are discarded without touching the flags
                // below.
                if (activity.isResultPending) {
                    return
                }
                // Both flags are set before the error check, so an error result also counts as
                // handling the timeout.
                activity.setTimeoutHandled(true)
                activity.setWaitingForTimeout(true)
                // With interception on, a non-zero error type goes to handleConnectionError and
                // handleVoiceResult is skipped.
                if (activity.isInterceptError) {
                    val errorType = pack.result?.jijingErrorType
                    // A missing error type counts as no error
                    if (errorType != null && errorType != 0) {
                        activity.handleConnectionError(pack.result?.jijingErrorType, pack.result?.jijingErrorMsg)
                        return
                    }
                }
                activity.handleVoiceResult(pack)
            }
        }

        override fun invoke(it: VoiceStreamResultPack) {
            val it2: VoiceStreamResultPack = it
            var typeT = it2.msgType

            // A pack without a message type is dropped.
            if (typeT == null) {
                return
            }

            // Only message type 104 is handled; every other type is ignored.
            if (typeT == 104) {
                // A result is dropped only when both the session id and the answer id are
                // non-empty and differ. If either is empty, it is accepted.
                if (!CommonUtils.isEmpty(activity.sessionId)) {
                    var anwserId = it2.result?.answerId
                    if (!CommonUtils.isEmpty(anwserId)) {
                        if (activity.sessionId != anwserId) {
                            return
                        }
                    }
                }
                CommonUtils.runOnMainThread(activity, ApplyVoiceResult(this, it))
            }
            return
        }

    }

    /**
     * No-op callback for text updates, which this screen does not use.
     */
    object IgnoreText : Function1<String, Unit> {


        override fun invoke(it: String) {
        }
    }

    class ShowConnFailDialog(
        private val handler: ConnectionErrorHandler,
        private val errorCode: Int
    ) : Function0<Unit> {

        class ConnFailDialogListener(
            private val dialog: VoiceConnFailDialog,
            private val showDialog: ShowConnFailDialog
        ) : VoiceConnFailDialog.ConnFailListener {

            override fun onNegativeClick() {
                dialog.dismiss()
                showDialog.handler.activity.finish()
            }

            override fun onPositiveClick() {
                dialog.dismiss()
                showDialog.handler.activity.voiceStreamConnection
                    .reconnect(showDialog.handler.activity.voiceServerAddress, true)
            }
        }

        override fun invoke() {
            val handler2 = this.handler
            val activity = handler2.activity
            // Recognition is stopped before the dialog appears, whichever button is later pressed.
            activity.stopRecognition()
            val dialog1 = VoiceConnFailDialog(activity)
            dialog1.setFailListener(ConnFailDialogListener(dialog1, this))
            // An errorCode of -1 selects fail type 1; every other code selects 2.
            dialog1.setFailType(if (this.errorCode == -1) 1 else 2)
            dialog1.show()
        }
    }

    class ConnectionErrorHandler(
        val activity: IeltsKeyKingHomeworkActivity
    ) : Function3<Int, Throwable, Response?, Unit> {

        /**
         * Runs on the caller's thread. It marks the connection lost, then either retries or shows
         * the failure dialog on the main thread.
         */
        override fun invoke(errorCode: Int, e: Throwable, response: Response?) {
            val SdkHostFactory = this.activity
            SdkHostFactory.isConnected = false
            var connected = SdkHostFactory.recognitionResult

            // recognitionResult is only switched from false to true, and only while recording or
            // waiting for a timeout.
            if (connected == false && ((SdkHostFactory.isRecording) || SdkHostFactory.isWaitingForTimeout)) {
                SdkHostFactory.recognitionResult = true
            }

            // Retry after a short pause until the retry limit is reached
            if (!NetUtils.isNetworkConnected(activity) && !NetUtils.isNetworkAvailable(activity)
                &&
                (++SdkHostFactory.recordDuration < SdkHostFactory.maxCount)
            ) {
                // This blocks the calling thread for one second. isConnected was cleared above, so
                // it reads true again only if another path reconnected during the pause, and then
                // no second connect is issued.
                Thread.sleep(1000L)
                if (SdkHostFactory.isConnected) {
                    return
                }
                SdkHostFactory.voiceStreamConnection.connect(SdkHostFactory.voiceServerAddress)
                SdkHostFactory.setLastTime(System.currentTimeMillis())
            } else {
                CommonUtils.runOnMainThread(activity, ShowConnFailDialog(this, errorCode))
            }
        }
    }

    class ReanswerClickListener(
        private val activity: IeltsKeyKingHomeworkActivity
    ) : View.OnClickListener {

        class ConfirmListener(
            private val dialog: IeltsPractiseExitDialog,
            private val reanswer: ReanswerClickListener
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                val activity = reanswer.activity
                activity.updateResetLayout(false)
                activity.stopVolumeAnimation()
                activity.currentFragment?.onAnswerReset()
                activity.setPlaying(false)
                activity.resetPlayer()
                dialog.findViewById<ImageView>(R.id.play_button)?.setImageResource(R.mipmap.ielts_practise_play)
                // Both countdowns are cancelled so neither keeps ticking after the answer is
                // reset.
                activity.recordCountDownTimer?.cancel()
                activity.playCountDownTimer?.cancel()
                activity.findViewById<TextView>(R.id.tv_count_down_play).text = ""
                activity.updateRecordLayout(true)
                activity.updateReplayLayout(false, true)
                // onPostLoad runs only if the fragment's player still reports playing after
                // resetPlayer.
                if (activity.currentFragment?.getMediaPlayer()?.isPlaying() == true) {
                    val fragment = activity.currentFragment
                    fragment?.onPostLoad()
                }

                // getOrNull yields null for an index outside questionParts, and then no
                // part-specific branch runs.
                val questiont = activity.getQuestionData().questionParts?.getOrNull(activity.currentIndex)
                when (questiont) {
                    "1", "Part1", "part1" -> {
                        activity.findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
                        activity. findViewById<VolumeView>(R.id.voicLine).visibility = View.INVISIBLE
                        activity.findViewById<TextView>(R.id.recorder_text_hint).text = "听到'滴'声后开始录音"
                        activity.findViewById<TextView>(R.id.tv_record_error).text = ""
                        System.out.println("========是否取消定时：BBBBB")
                        activity.currentFragment?.onTimeUpdate(2000L)
                    }
                    "2", "Part2", "part2" -> {
                        activity.findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
                        activity.findViewById<VolumeView>(R.id.voicLine).visibility = View.VISIBLE
                        activity.resetRecordingUi()
                    }
                    "3", "Part3", "part3" -> {
                        activity.findViewById<LottieAnimationView>(R.id.mic_button_json).visibility = View.INVISIBLE
                        activity. findViewById<VolumeView>(R.id.voicLine).visibility = View.INVISIBLE
                        activity.findViewById<TextView>(R.id.recorder_text_hint).text = "听到'滴'声后开始录音"
                        activity.findViewById<TextView>(R.id.tv_record_error).text = ""
                        activity.currentFragment?.onTimeUpdate(3000L)
                    }
                }
                // Dismissed last, after all reset steps have run.
                dialog.dismiss()
            }

        }

        class CancelListener(
            private val dialog: IeltsPractiseExitDialog
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        }

        override fun onClick(view: View?) {
            val dialog = IeltsPractiseExitDialog(activity)
            dialog.show()
            val iELts_SubmitDialog = dialog
            iELts_SubmitDialog.findViewById<TextView>(R.id.dialog_ielts_practise_title).text = "确定重新答题么？"
            iELts_SubmitDialog.findViewById<TextView>(R.id.dialog_ielts_practise_content).text = "重新答题后，当前的答题记录、评分、点评将不会被保留哦～"
            iELts_SubmitDialog.findViewById<TextView>(R.id.tv_ielts_practise_negative).text = "取消"
            iELts_SubmitDialog.findViewById<TextView>(R.id.tv_ielts_practise_positive).text = "重新答题"
            iELts_SubmitDialog.findViewById<RelativeLayout>(R.id.rl_ielts_practise_dialog_yes)
                      .setOnClickListener(ConfirmListener(dialog,this))
            iELts_SubmitDialog.findViewById<RelativeLayout>(R.id.rl_ielts_practise_dialog_no)
                      .setOnClickListener(CancelListener(dialog))
        }
    }
}
