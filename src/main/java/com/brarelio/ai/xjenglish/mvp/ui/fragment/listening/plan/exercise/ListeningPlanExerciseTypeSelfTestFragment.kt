/*
 * Shows one self-test question: it puts the stem in a text view and builds one tappable option
 * view for each entry of a JSON option list. The first accepted tap records the answer, turns that
 * option green and uploads it as a multipart form. The server reply then opens the learn-end
 * screen, moves the host activity to the next question, or brings up a retry dialog. setArguments
 * must run before onViewCreated so that selfTestId and selfTestBean are already filled. The
 * isFirst flag, pausedByDialog and the shared dialog field decide when taps are accepted and keep
 * more than one dialog from opening.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise

import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.requireView
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.DensityUtils
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfTestQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UploadPracQuesItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.UploadSelfPracQuesUserAnswerItemBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.ListenPlanLearnEndActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan.exercise.ListeningPlanExerciseSelfActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import okhttp3.MultipartBody

/**
 * Open so subclasses can change how an answer is written (toAnswerText), how it is uploaded
 * (sendAnswer) and what happens after it (finishExercise).
 */
open class ListeningPlanExerciseTypeSelfTestFragment : ListeningPlanExerciseBaseFragment() {

    /**
     * Filled by setArguments, which uses "0" when the key is missing; it is sent with toString, so
     * a null would go out as "null".
     */
    var selfTestId: String? = null
    /**
     * Gives the stem, the JSON options string and the quesId used in the upload; it is null when
     * the arguments lack a bean of this type.
     */
    var selfTestBean: ListeningPlanExerciseSelfTestQuestionsInfoBean? = null
    // 答案
    val selfAnswers = arrayListOf<String>()

    // Set once an option is tapped; isFirst is cleared while an answer is being uploaded and
    // set again when the upload fails.
    protected var isTouched = false
    protected var isFirst = true
    // When the answer was given (visibleStartTime is when the question became visible).
    protected var endTime = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.listening_plan_exercise_type_self_test_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textSentence = requireView().findViewById<TextView>(R.id.text_sentence)
        textSentence.text = selfTestBean?.stem

        // Clears earlier option views so that creating the view again does not add the options
        // twice.
        requireView().findViewById<LinearLayout>(R.id.selection_layout).removeAllViews()
        // The options must be a JSON array of strings, because each element is later cast to
        // String; Gson returns null for a null input, so a missing bean or options list shows no
        // options.
        val arrayList = Gson().fromJson(selfTestBean?.options, ArrayList::class.java)
        arrayList?.forEachIndexed { index, element ->
            val option = element as String
            val layout = requireView().findViewById<LinearLayout>(R.id.selection_layout)
            val viewSelection = TextView(context)
            viewSelection.run {
                // Padding is 20 dp left and right and 16 dp top and bottom, converted to pixels
                // for the current screen density.
                val dp20 = DensityUtils.dpToPx(context, 20f)
                val dp16 = DensityUtils.dpToPx(context, 16f)
                setPadding(dp20, dp16, dp20, dp16)
                gravity = Gravity.CENTER
                text = option
                setTextColor(Color.parseColor("#333333"))
                setBackgroundResource(R.drawable.bg_stroke_corner_8_white_34d77d)

                setOnClickListener {
                    // While the pause dialog holds pausedByDialog, taps are ignored but still tracked.
                    if (pausedByDialog) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                        return@setOnClickListener
                    }
                    // While an answer upload is pending (isFirst cleared), further taps are ignored.
                    if (!isFirst) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                        return@setOnClickListener
                    }
                    isFirst = false
                    isTouched = true
                    // 答案处理
                    selfAnswers.add(toAnswerText(index, option))
                    // 选项变绿
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setBackgroundResource(R.drawable.bg_corner_8_white_34d77d)
                    // The success callback waits 1000 ms, posted on this option view, before
                    // moving on so the green choice stays visible; it runs only when the server
                    // reports that the question set is not yet finished.
                    sendAnswer(selfAnswers, null, null, {
                        postDelayed({
                            finishExercise()
                        }, 1000)
                    })
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Each option gets a 20 dp top margin, including the first one.
            lp.setMargins(0, DensityUtils.dpToPx(context, 20f), 0, 0)
            layout.addView(viewSelection, lp)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Hook for subclasses to format the answer; index is the option's 0-based position, and by
     * default only the option text is sent.
     */
    open fun toAnswerText(index: Int, content: String): String {
        return content
    }

    /**
     * answerFix and quesGroupAnswerInfo are not put in the form here; they are only passed on
     * unchanged when the upload is retried.
     */
    open fun sendAnswer(
        selfAnswerList: ArrayList<String>,
        answerFix: String? = null,
        quesGroupAnswerInfo: String? = null,
        successCallback: (() -> Unit)? = null,
        failCallback: (() -> Unit)? = null
    ) {
        // 状态修改
        isFirst = false
        isTouched = true
        // 如果还没点过开始就结束了，赋值一次
        if (endTime == 0L) {
            // Example: if visibleStartTime is 10000 and the answer is stamped at 14500, useTime
            // below is 4500 ms; a retry keeps the first stamp.
            endTime = System.currentTimeMillis()
        }
        // The payload is a one-item JSON array holding the question id, every collected answer and
        // the time taken.
        val userAnswerList = arrayListOf(
            UploadSelfPracQuesUserAnswerItemBean().apply {
                quesId = selfTestBean?.quesId
                userAnswer = selfAnswerList
                useTime = endTime - visibleStartTime
            })
        val userAnswerInfo = Gson().toJson(userAnswerList)

        val rpcTag = context

        // The form has three fields: selfTestId, the JSON answer list, and hasFinished, which is
        // the host activity's next-button text, or "1" when the host is another activity.
        sendRequestFullWithDefaults(
            context = rpcTag,
            serviceClass = ListenPlanService::class.java,
            request = { service ->
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("selfTestId", selfTestId.toString())
                    .addFormDataPart("userAnswerInfo", userAnswerInfo)
                    .addFormDataPart(
                        "hasFinished",
                        (activity as? ListeningPlanExerciseSelfActivity)?.getNextButtonText() ?: "1"
                    ).build()
                service.uploadSelfTestQuesAnswer(body)
            },
            onSuccess = { data: UploadPracQuesItemBean ->
                isFirst = false
                dialog?.dismiss()
                LoadingDialogHelper.hide()
                if (data.isQuesSetHasFinished != 0) {
                    // A non-zero isQuesSetHasFinished goes to the end screen with the reply bean,
                    // the exercise type and the card id, and skips both callbacks and
                    // finishExercise.
                    startActivity(
                        Intent(activity, ListenPlanLearnEndActivity::class.java)
                            .putExtra("bean", data)
                            .putExtra("type", exerciseType)
                            .putExtra("cardId", cardId)
                    )
                } else if (successCallback == null) {
                    // 默认就是跳页面
                    finishExercise()
                } else {
                    // Without a callback the default is to call finishExercise at once; with one,
                    // the caller decides when to move on.
                    successCallback.invoke()
                }
            },
            onError = { t ->
                isFirst = true
                failCallback?.invoke()
                LoadingDialogHelper.hide()
                context.runIfContextAlive {
                    // On failure isFirst is already true again, so option taps are accepted while
                    // the retry dialog is set up.
                    dialog?.dismiss()
                    val ctx = context!!
                    val width = activity!!.window.windowManager.defaultDisplay.width
                    val dialogBottom = HomeBottomDialog(
                        ctx,
                        R.layout.dialog_bottom_layout,
                        width,
                        callback = {
                            dialog?.findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
                            dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text =
                                "数据传输失败，请点击重试按钮重新传输数据"
                            dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "重试"
                            dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                                // Retry shows the loading dialog and calls sendAnswer again with
                                // the same arguments; both onSuccess and onError hide it again.
                                LoadingDialogHelper.show(context!!)
                                sendAnswer(
                                    selfAnswerList,
                                    answerFix,
                                    quesGroupAnswerInfo,
                                    successCallback,
                                    failCallback
                                )
                                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                            }
                            dialog?.findViewById<TextView>(R.id.positive_tv)
                                ?.setOnClickListener {
                                    dialog?.dismiss()
                                    // Giving up closes the whole host activity without saving the
                                    // answer.
                                    activity?.finish()
                                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                                }
                            dialog?.setCancelable(false)
                            dialog?.setCanceledOnTouchOutside(false)
                        }
                    )
                    // Storing the dialog in the shared field lets showPauseDialog see that a
                    // dialog is showing and return without opening a second one.
                    dialog = dialogBottom
                    try {
                        // A failed show is only printed, so the user gets no dialog and no crash.
                        dialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Moves the host activity to its next question; if the host is another activity, nothing
     * happens.
     */
    open fun finishExercise() {
        (activity as? ListeningPlanExerciseSelfActivity)?.onNextQuestion()
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    open fun onEmptyState() {

    }

    override fun showPauseDialog() {
        // Only one dialog is shown at a time. A pause request while one is open changes nothing,
        // pausedByDialog included.
        if (dialog?.isShowing == true) {
            return
        }
        // Option taps stay blocked until "继续测试" or cancelling the dialog clears pausedByDialog.
        pausedByDialog = true
        // Requires the fragment to be attached, since context and activity are force-unwrapped.
        val ctx = context!!
        val width = activity!!.window.windowManager.defaultDisplay.width
        val dialogBottom = HomeBottomDialog(
            ctx,
            R.layout.dialog_bottom_layout,
            width,
            callback = {
                dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text =
                    "我们将为你保留此次测评记录"
                dialog?.findViewById<TextView>(R.id.negative_tv)?.text =
                    "保存并退出"
                dialog?.findViewById<TextView>(R.id.positive_tv)?.text =
                    "继续测试"
                dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                    // Leaving through "保存并退出" finishes the activity without clearing
                    // pausedByDialog.
                    activity?.finish()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                    pausedByDialog = false
                    dialog?.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
                dialog?.setCancelable(true)
                dialog?.setCanceledOnTouchOutside(true)
                dialog?.setOnCancelListener {
                    pausedByDialog = false
                }
            }
        )
        dialog = dialogBottom
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Runs when arguments are assigned, before the view exists; a bean of the wrong type
        // becomes null through the safe cast.
        this.selfTestId = args?.getString("selfTestId") ?: "0"
        this.selfTestBean = args?.getSerializable("selfTestBean") as? ListeningPlanExerciseSelfTestQuestionsInfoBean
    }

}
