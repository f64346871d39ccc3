/*
 * Adapts the listening self-test fragment to a writing level test: it inflates a writing layout,
 * reads the test and evaluation ids from its arguments, and uploads one answer per question as a
 * multipart form. The host activity is expected to be WritingPlanLevelTestSelfActivity, which
 * supplies the isFinished flag and advances to the next question. A pause dialog and an
 * upload-failure dialog share the inherited dialog field. Leaving from the pause dialog finishes
 * the activity. A failed upload offers a retry that calls sendAnswer again with the same
 * arguments.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.writing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfTestQuestionsInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingUploadSelfPracQuesUserAnswerItemBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest.WritingPlanLevelTestSelfActivity
import com.brarelio.ai.xjenglish.mvp.ui.fragment.listening.plan.exercise.ListeningPlanExerciseTypeSelfTestFragment
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import okhttp3.MultipartBody

open class WritingExerciseTypeSelfTestFragment : ListeningPlanExerciseTypeSelfTestFragment() {
    /**
     * Nullable and defaults to 0; it is sent as its string form, so a null value is sent as
     * "null".
     */
    internal var evaluationId: Int? = 0
    fun getEvaluationId(): Int? {
        return evaluationId
    }

    fun setEvaluationId(evaluationId: Int?) {
        this.evaluationId = evaluationId
    }

    override fun showPauseDialog() {
        // Returns early if a dialog is already showing, so repeated pause triggers never stack
        // dialogs.
        if (dialog?.isShowing == true) {
            return
        }
        // Stays true until the user continues or cancels the dialog; only the exit button leaves
        // it set, since the activity then finishes.
        pausedByDialog = true
        dialog = HomeBottomDialog(context!!, R.layout.dialog_leave_lisntening_plan, activity!!.window.windowManager.defaultDisplay.width) {
            dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text = "我们将为你保留此次测评记录"
            dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "保存并退出"
            dialog?.findViewById<TextView>(R.id.positive_tv)?.text = "继续测试"
            dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                activity?.finish()
            }
            dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                pausedByDialog = false
                dialog?.dismiss()
            }
            dialog?.setCancelable(true)
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setOnCancelListener {
                pausedByDialog = false
            }
        }
        // Exceptions from show are printed and not propagated, so a failed display never crashes
        // the fragment.
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the option index is reported and the answer text is ignored, so index 2 with any text
     * yields "2".
     */
    override fun toAnswerText(index: Int, answer: String): String {
        return "$index"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.fragment_answer_self_test_writing, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Falls back to "0" when there are no arguments or the key is missing.
        selfTestId = args?.getString("selfTestId") ?: "0"
        selfTestBean =
            args?.getSerializable("selfTestBean") as? ListeningPlanExerciseSelfTestQuestionsInfoBean
        // Bundle.getInt already returns 0 for a missing key, so the fallback only matters when
        // args is null.
        evaluationId = args?.getInt("evaluationId") ?: 0
    }

    override fun sendAnswer(
        selfAnswerList: ArrayList<String>,
        answerFix: String?,
        quesGroupAnswerInfo: String?,
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {
        isFirst = false
        isTouched = true

        // 确保开始时间已初始化
        if (endTime == 0L) {
            // If no end time was recorded, it is stamped now, so the duration runs up to this
            // submission.
            endTime = System.currentTimeMillis()
        }

        val selfDtlShowListening = WritingUploadSelfPracQuesUserAnswerItemBean().apply {
            quesId = selfTestBean?.quesId
            // Only the first entry is uploaded, so the list must hold at least one element or this
            // throws.
            userAnswer = selfAnswerList[0]
            // Both values come from currentTimeMillis, so this is milliseconds; for example,
            // visible at 1000 and ending at 4500 gives 3500.
            useTime = endTime - visibleStartTime

        }
        val data = arrayOf(selfDtlShowListening)
        // Serializes a one-element list, so the server receives a JSON array string rather than a
        // single object.
        val userAnswerListString = Gson().toJson(data.toList())
        sendRequestFullWithDefaults(
            context,
            WritingService::class.java,
            request = { service ->
                val body = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("evaluationId", evaluationId.toString())
                    addFormDataPart("userAnswerType2", userAnswerListString)
                    val nextButtonText = (activity as? WritingPlanLevelTestSelfActivity)?.getNextButtonText()
                    // Uses the activity's next-button text as the flag, and "1" when the host is
                    // another activity or returns null.
                    addFormDataPart("isFinished", nextButtonText ?: "1")
                }
                service.commitEvaluationAnswer(body.build())
            },
            onSuccess = {
                isFirst = false
                dialog?.dismiss()
                LoadingDialogHelper.dismissLoading()
                if (successCallback != null) {
                    // A supplied callback replaces finishExercise, so the caller then takes charge
                    // of moving on.
                    successCallback()
                } else {
                    finishExercise()
                }
            },
            onError = {
                isFirst = true
                failCallback?.invoke()
                LoadingDialogHelper.dismissLoading()
                context.runIfContextAlive {
                    dialog?.dismiss()
                    dialog = HomeBottomDialog(
                        context!!,
                        R.layout.dialog_leave_lisntening_plan,
                        activity!!.window.windowManager.defaultDisplay.width
                    ) {
                        dialog?.findViewById<TextView>(R.id.dialog_title_tv)?.text = "很抱歉"
                        dialog?.findViewById<TextView>(R.id.dialog_content_tv)?.text =
                            "数据传输失败，请点击重试按钮重新传输数据"
                        dialog?.findViewById<TextView>(R.id.negative_tv)?.text = "重试"

                        dialog?.findViewById<TextView>(R.id.negative_tv)?.setOnClickListener {
                            // 重新调用 sendAnswer 方法
                            LoadingDialogHelper.showLoading(context!!)
                            // Retries with identical arguments, so useTime is recomputed from the
                            // same endTime and visibleStartTime.
                            sendAnswer(selfAnswerList, answerFix, quesGroupAnswerInfo, successCallback, failCallback)
                        }
                        dialog?.findViewById<TextView>(R.id.positive_tv)?.setOnClickListener {
                            dialog?.dismiss()
                            activity?.finish()
                        }
                        // The dialog cannot be dismissed without a choice, so the user must either
                        // retry or leave the activity.
                        dialog?.setCancelable(false)
                        dialog?.setCanceledOnTouchOutside(false)
                    }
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
     * Moving on is handled entirely by the host activity; nothing happens when the host is another
     * type.
     */
    override fun finishExercise() {
        (activity as? WritingPlanLevelTestSelfActivity)?.onNextQuestion()
    }

    /**
     * Overrides the inherited empty-state handling so that it does nothing.
     */
    override fun onEmptyState() {

    }
}
