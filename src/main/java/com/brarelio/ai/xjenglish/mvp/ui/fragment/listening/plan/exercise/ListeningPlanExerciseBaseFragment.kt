/*
 * Base fragment for one listening-plan exercise question. setArguments unpacks the question bean,
 * exercise type, card id and lecture type, and the first visible hint starts the timer. Subclasses
 * collect answers and call sendAnswer, which posts a multipart form and then opens the end screen,
 * runs a callback or asks the host activity for the next question. One MediaPlayer is shared by
 * subclass audio, result sounds and the pause dialog, and it is released in onDestroy. The dialog
 * field holds whichever bottom dialog is current, either the pause/exit dialog or the retry
 * dialog.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.requireView
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnEndActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog

import java.io.IOException

import okhttp3.MultipartBody

/**
 * 听力计划练习基类Fragment
 *
 */
abstract class ListeningPlanExerciseBaseFragment : Fragment() {

    /**
     * Set only in setArguments from the "testBean" extra. It is null when there are no arguments
     * or the extra is another type.
     */
    var questionInfo: ListeningPlanExerciseQuestionsInfoBean? = null
        private set

    /**
     * Bundle.getInt gives 0 for a missing key, so this and cardId are null only when setArguments
     * received a null bundle.
     */
    var exerciseType: Int? = null
        private set

    var cardId: Int? = null
        private set

    var sending = false

    val answers = arrayListOf<List<String>>()

    /**
     * Set false while a request is in flight and kept false after success. Only the failure path
     * sets it back to true so the user can answer again.
     */
    var answerable = true

    var dialog: Dialog? = null

    /**
     * Written once, on the first visible hint, and used as the start of useTime in sendAnswer.
     */
    var visibleStartTime = 0L
        private set

    /**
     * Written only by the first sendAnswer call, so retries keep the original time. For example,
     * visible at 10000 and first sent at 25000 gives useTime 15000, and a retry at 40000 still
     * sends 15000.
     */
    var answerStartTime = 0L
        private set

    var pausedByDialog = false

    var audioPrepared = false

    private var visibleHandled = false

    val mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * "1" selects the lecture-test endpoint and sends quesId. Any other value selects the practice
     * endpoint and sends itemId.
     */
    var lectureType = "0"
        private set

    val gson: Gson = Gson()

    val rootView: View
        get() = requireView()

    /**
     * Looks the view up on every call with no caching, and returns null before the view exists.
     */
    open fun findViewCached(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(javaClass.simpleName, gson.toJson(questionInfo))
        // If desc is null, Kotlin's nullable toString yields the text "null", and that text
        // becomes the title.
        showTitle(questionInfo?.desc.toString())
    }

    /**
     * num is sent as errorCount and answerList as JSON. On failure, the retry dialog calls this
     * again with the exact same arguments and callbacks.
     */
    fun sendAnswer(
        num: Int, answerList: ArrayList<List<String>>, answerFix: String? = null,
        quesGroupAnswerInfo: String? = null, successCallback: (() -> Unit)? = null, failCallback: (() -> Unit)? = null
    ) {
        answerable = false
        sending = true
        if (answerStartTime == 0L) {
            answerStartTime = System.currentTimeMillis()
        }
        CommonUtils.request(context, ListenPlanService::class.java, { service ->
            service.run {
                service.run {
                    // hasFinished comes from the host's getLastFlag and falls back to "1" when the
                    // host is not ListeningPlanExerciseActivity or the flag is null.
                    val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("cardId", cardId.toString())
                        .addFormDataPart(
                            "hasFinished",
                            (activity as? ListeningPlanExerciseActivity)?.getLastFlag() ?: "1"
                        )
                        .addFormDataPart("quesType", questionInfo?.quesType.toString())
                        .addFormDataPart(
                            "quesId",
                            if (lectureType == "1") questionInfo?.quesId.toString() else questionInfo?.itemId.toString()
                        )
                        .addFormDataPart("answer", gson.toJson(answerList))
                        .addFormDataPart("errorCount", num.toString())
                        .addFormDataPart("answerFix", answerFix ?: "")
                        .addFormDataPart(
                            "useTime",
                            (answerStartTime - visibleStartTime).toString()
                        )
                        .addFormDataPart("quesGroupAnswerInfo", quesGroupAnswerInfo ?: "[]")
                        .build()
                    if (lectureType == "1") {
                        service.uploadLectureTestAnswer(multipartBody)
                    } else {
                        service.uploadPracQuesItemAnswer(multipartBody)
                    }
                }
            }
        }, {
            // answerable stays false after success, so the same question cannot be submitted
            // again.
            answerable = false
            dialog?.dismiss()
            ProgressDialogHelper.dismissProgressDialog()
            // A nonzero isQuesSetHasFinished means the whole set is done. The end screen receives
            // the response bean and exerciseType instead of the callback running.
            if (it.isQuesSetHasFinished != 0) {
                startActivity(
                    Intent(activity, ListenPlanLearnEndActivity::class.java)
                        .putExtra("bean", it)
                        .putExtra("type", exerciseType)
                )
            } else {
                // advanceToNext runs only when no successCallback was passed.
                successCallback?.let { _ ->
                    successCallback()
                } ?: advanceToNext()
            }
        }, {
            // The failure callback runs before the retry dialog is built, and the dialog is built
            // on the UI thread.
            answerable = true
            failCallback?.invoke()
            ProgressDialogHelper.dismissProgressDialog()
            CommonUtils.runOnUiThread(context, {
                dialog?.dismiss()
                dialog = HomeBottomDialog(context!!, R.layout.dialog_bottom_listen_plan_exercise_exit, activity!!.window.windowManager.defaultDisplay.width, {
                    dialog?.findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
                    dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text =
                        "数据传输失败，请点击重试按钮重新传输数据"
                    // The retry button shows a progress dialog and re-sends. The previous dialog
                    // is dismissed and replaced when that attempt fails again.
                    dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "重试"
                    dialog?.findViewById<TextView>(R.id.negative_tv)
                        ?.setOnClickListener {
                            ProgressDialogHelper.showProgressDialogWithStyle(context!!)
                            sendAnswer(
                                num, answerList, answerFix, quesGroupAnswerInfo,
                                successCallback, failCallback
                            )
                        }
                    // Giving up closes the whole host activity rather than just this question.
                    dialog?.findViewById<TextView>(R.id.positive_tv)
                        ?.setOnClickListener {
                            dialog?.dismiss()
                            activity?.finish()
                        }
                    // The dialog cannot be cancelled, so the user must either retry or leave.
                    dialog?.setCancelable(false)
                    dialog?.setCanceledOnTouchOutside(false)
                })
                try {
                    dialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        })
    }

    fun showTitle(text: String) {
        (activity as? ListeningPlanExerciseActivity)?.setTitleText(text)
    }

    fun highlightText(s: String?, t: String?) {
        if (s.isNullOrBlank()) return
        if (t.isNullOrBlank()) return
        if (!s.contains(t)) {
            return
        }
        val spannableString = SpannableString(s)
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the match take the colour as
        // well.
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.app_main_color)),
            s.indexOf(t), s.indexOf(t) + t.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        view?.findViewById<TextView>(R.id.text_sentence)?.text = spannableString
    }

    /**
     * The fields are read once, when the bundle is set. Later changes to the same bundle are not
     * picked up.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        questionInfo = args?.getSerializable("testBean") as? ListeningPlanExerciseQuestionsInfoBean
        exerciseType = args?.getInt("type")
        cardId = args?.getInt("cardId")
        lectureType = args?.getString("lectureType") ?: "0"
    }

    /**
     * Called at most once, from setUserVisibleHint, before visibleStartTime is recorded.
     */
    open fun onFirstVisible() {

    }

    // The key words screen's count-down before a word's first question starts and ends.
    open fun onCountDownStart() {

    }

    /**
     * These hooks are empty by default, so subclasses override only the ones they need.
     */
    open fun onCountDownFinish() {

    }

    open fun onPlanTitleSet(title: String?) {

    }

    /**
     * After this, subclasses must prepare a data source again before playing.
     */
    open fun resetMediaPlayer() {
        try {
            // 不管重置是否成功，都把标志符设置为未准备好
            mediaPlayer.reset()
            audioPrepared = false
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        audioPrepared = false
    }

    /**
     * Does nothing when the host is not ListeningPlanExerciseActivity.
     */
    fun advanceToNext() {
        (activity as? ListeningPlanExerciseActivity)?.let {
            it.nextQuestion()
        }
    }

    /**
     * Exit and pause share the same dialog.
     */
    fun requestExit() {
        showPauseDialog()
    }

    /**
     * Returns early if any dialog is already showing, including the retry dialog. Playback is
     * paused only if it was playing, and only then does "continue" resume it. Cancelling by back
     * or by touching outside leaves pausedByDialog true and the player paused.
     */
    open fun showPauseDialog() {
        if (dialog?.isShowing == true) {
            return
        }
        pausedByDialog = true
        var mediaPlayerPaused = false
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            mediaPlayerPaused = true
        }
        dialog = HomeBottomDialog(
            context!!,
            R.layout.dialog_bottom_listen_plan_exercise_exit,
            activity!!.window.windowManager.defaultDisplay.width, {
                // "Save and exit" only finishes the activity, and "continue learning" closes the
                // dialog.
                dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "保存并退出"
                dialog?.findViewById<TextView>(R.id.positive_tv)?.text = "继续学习"
                dialog?.findViewById<TextView>(R.id.negative_tv)
                    ?.setOnClickListener {
                        activity?.finish()
                    }
                dialog?.findViewById<TextView>(R.id.positive_tv)
                    ?.setOnClickListener {
                        pausedByDialog = false
                        dialog?.dismiss()
                        if (mediaPlayerPaused) {
                            mediaPlayerPaused = false
                            mediaPlayer.start()
                        }
                    }
                dialog?.setCancelable(true)
                dialog?.setCanceledOnTouchOutside(true)
            })
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces whatever the shared player held and prepares it asynchronously. This method never
     * calls start and does not touch audioPrepared.
     */
    open fun playResultSound(success: Boolean) {
        val assetFileDescriptor = context?.resources?.assets!!.openFd(if (success) "void_mic_success.mp3" else "void_mic_fail.mp3")
        try {
            mediaPlayer.reset()
            mediaPlayer.setDataSource(
                    assetFileDescriptor?.fileDescriptor,
                    assetFileDescriptor!!.startOffset,
                    assetFileDescriptor.length
            )
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The descriptor is closed even when setDataSource throws.
            assetFileDescriptor.close()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The player is released here, not in onDestroyView, so it lives across view recreation but
     * cannot be used after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the first visible hint counts, so later pages being swiped back into view do not
        // reset the timer.
        if (!visibleHandled && isVisibleToUser) {
            onFirstVisible()
            visibleHandled = true
            visibleStartTime = System.currentTimeMillis()
        }
    }

}
