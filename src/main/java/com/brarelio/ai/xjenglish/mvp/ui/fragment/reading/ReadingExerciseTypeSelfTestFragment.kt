/*
 * Shows one reading self-evaluation question as a stem plus tappable option rows and uploads the
 * single chosen answer. Arguments arrive through setArguments, onViewCreated builds the option
 * rows from the question bean, and a tap records the answer and calls sendAnswer. sendAnswer posts
 * a multipart form through commitEvaluationAnswer. On success the hosting
 * ReadingPlanLevelTestSelfActivity moves on; on error a non-cancelable dialog offers to retry the
 * same upload or to close the activity. The flags isTouched and isFirst, the timing fields and
 * selfAnswers come from the parent fragment and are shared with it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.reading

import android.graphics.Color
import com.brarelio.ai.xjenglish.app.utils.requireView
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
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingUploadSelfPracQuesUserAnswerItemBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SelfEvaluationQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestSelfActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.writing.WritingExerciseTypeSelfTestFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import okhttp3.MultipartBody

class ReadingExerciseTypeSelfTestFragment: WritingExerciseTypeSelfTestFragment() {
    /**
     * Set in setArguments; when it is null the stem is empty, no options are built and quesId is
     * sent as null.
     */
    var selfTestBean2: SelfEvaluationQuestionsInfoBean? = null

    override fun sendAnswer(
        selfAnswerList: ArrayList<String>,
        answerFix: String?,
        quesGroupAnswerInfo: String?,
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {
        isFirst = false
        isTouched = true
        // endTime is stamped only on the first attempt, so retries keep the original answer time.
        // For example, visible at 10 000 ms and answered at 14 500 ms gives a cost of 4 500 on
        // every retry.
        if (endTime == 0.toLong()) {
            endTime = System.currentTimeMillis()
        }
        val gson = Gson()
        // Only the first entry of selfAnswerList is uploaded, so callers must pass a non-empty
        // list.
        val userAnswerType2 = gson.toJson(listOf(ReadingUploadSelfPracQuesUserAnswerItemBean().apply {
            quesId = selfTestBean2?.quesId?.toInt()
            answer = selfAnswerList[0]
            cost = endTime - visibleStartTime
        }))

        // isFinished takes the host activity's next-button text, or "1" when the host is some
        // other activity; evaluationId comes from the arguments.
        sendRequestFullWithDefaults(
            context = context,
            serviceClass = IeltsReadingService::class.java,
            request = { service ->
                val body = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("evaluationId", evaluationId.toString())
                    .addFormDataPart("userAnswerType2", userAnswerType2)
                    .addFormDataPart("isFinished", (activity as? ReadingPlanLevelTestSelfActivity)?.getNextButtonText() ?: "1")
                    .build()
                service.commitEvaluationAnswer(body)
            },
            onSuccess = {
                isFirst = false
                dialog?.dismiss()
                LoadingDialogHelper.dismiss()
                // 处理成功结果
                if (successCallback != null) {
                    // A caller-supplied callback replaces finishExercise; the option tap handler
                    // passes one that advances after a 1000 ms delay.
                    successCallback()
                } else {
                    finishExercise()
                }
            },
            onError = {
                isFirst = true
                failCallback?.invoke()
                // 处理错误
                LoadingDialogHelper.dismiss()
                context.runIfContextAlive {
                    // Any earlier dialog is dismissed before being replaced, so only one warning
                    // is shown at a time.
                    dialog?.dismiss()
                    dialog = (
                        HomeBottomDialog(context!!, R.layout.dialog_warning, activity!!.window.windowManager.defaultDisplay.width, {
                            dialog?.findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
                            dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text = "数据传输失败，请点击重试按钮重新传输数据"
                            dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "重试"
                            dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                                LoadingDialogHelper.show(context!!)
                                // Retry reissues the whole upload with the same arguments and
                                // callbacks, so each failure rebuilds this dialog again.
                                sendAnswer(selfAnswerList, answerFix, quesGroupAnswerInfo, successCallback, failCallback)
                            }

                            dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                                dialog?.dismiss()
                                // The positive button abandons the test by closing the host
                                // activity.
                                activity?.finish()
                            }
                            // Back presses and outside taps cannot dismiss the dialog; the user
                            // must choose retry or exit.
                            dialog?.setCancelable(false)
                            dialog?.setCanceledOnTouchOutside(false)
                        })
                    )
                    // Exceptions from showing the dialog are only printed, so a failed show leaves
                    // the screen without a warning.
                    try {
                        dialog?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )

    }

    /**
     * Moving on is delegated to the host activity; with any other host this does nothing.
     */
    override fun finishExercise() {
        (activity as? ReadingPlanLevelTestSelfActivity)?.onNextQuestion()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        return inflater.inflate(R.layout.reading_exercise_word_choice_test, container, false)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        requireView().findViewById<TextView>(R.id.text_sentence).apply {
            text = selfTestBean2?.stem
        }

        // Existing rows are cleared before the options parsed from the bean's JSON array are
        // added, one row per entry in order.
        requireView().findViewById<LinearLayout>(R.id.selection_layout).removeAllViews()

        (Gson().fromJson(selfTestBean2?.options, ArrayList::class.java) as ArrayList<String>?)?.forEachIndexed { index, s ->
            requireView().findViewById<LinearLayout>(R.id.selection_layout).addView(TextView(context).apply {
                setPadding(DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 16f), DensityUtils.dp2px(context, 20f), DensityUtils.dp2px(context, 16f))
                gravity = Gravity.CENTER
                text = s
                setTextColor(Color.parseColor("#333333"))
                setBackgroundResource(R.drawable.bg_reading_selection)
                setOnClickListener {
                    // An option may only be chosen once per question
                    if (isTouched) {
                        return@setOnClickListener
                    }
                    // isTouched is set before the upload and is not reset on error, so after a
                    // failure only the dialog's retry button can resend.
                    isTouched = true
                    // The answer text is built by the parent's toAnswerText from the option's
                    // zero-based index and its label.
                    selfAnswers.add(toAnswerText(index, s))
                    this@apply.setTextColor(Color.parseColor("#FFFFFF"))
                    this@apply.setBackgroundResource(R.drawable.bg_reading_selection_selected)
                    sendAnswer(selfAnswers, successCallback = {
                        this@apply.postDelayed({ finishExercise() }, 1000)
                    })
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Each option sits 20dp below the previous one.
                setMargins(0, DensityUtils.dp2px(getContext(), 20f), 0, 0)
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Values are read when arguments are attached, before onViewCreated uses them; a missing
        // id becomes "0".
        selfTestId = args?.getString("selfTestId") ?: "0"
        selfTestBean2 = args?.getSerializable("selfTestBean2") as? SelfEvaluationQuestionsInfoBean
        // A null bundle gives 0, and Bundle.getInt also returns 0 when the key is absent.
        evaluationId = if (args == null) { 0 } else { args.getInt("evaluationId") }
    }
}
