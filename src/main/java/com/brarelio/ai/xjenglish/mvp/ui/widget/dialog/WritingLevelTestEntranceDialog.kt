/*
 * A bottom-sheet dialog that shows how many level tests remain and starts a writing evaluation on
 * the server when its button is pressed. gotoTest shows a loading dialog and posts isStart as a
 * multipart field through WritingService. On success it opens either the plan home screen (when
 * isRetest) or the info-collection screen, passing the returned evaluation fields as extras. The
 * loading dialog is closed on both the success and the failure path, each behind a liveness check.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.WritingPlanHomeActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.writing.leveltest.WritingPlanLevelTestCollectInfoActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import okhttp3.MultipartBody

class WritingLevelTestEntranceDialog(val activity: Activity, private val testTimes: Int, extra: Int, flag: Boolean
,     val isRetest: Boolean =false   ) : Dialog(activity, R.style.CommonBottomDialogTheme) {
    init {
        setContentView(R.layout.writing_dialog_go_test)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * The window animation, bottom gravity and full-width layout are reapplied on each show, after
     * super.show().
     */
    override fun show() {
        super.show()
        window?.setWindowAnimations(R.style.CommonBottomDialogAnimationRight)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // "剩余测试次数" is 6 characters plus a space, so index 7 is the first digit. With 3 the span
        // colours "3". With 12 it colours "12".
        val spannable = SpannableString("剩余测试次数 ${testTimes} 次")
        spannable.setSpan(
            //设置字体颜色
            ForegroundColorSpan(Color.parseColor("#FF3838")),
            //设置开始和结束位置
            7,
            7 + testTimes.toString().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.left_test_times_tv).text = spannable
        // The button always starts a test with isStart 1 and closes this dialog only once the
        // request succeeds.
        findViewById<TextView>(R.id.goto_test_tv).setOnClickListener {
            gotoTest(1) {
                dismiss()
            }
        }
    }

    /**
     * isStart goes both into the request form and into the next activity's extras. The callback
     * runs before startActivity, so the dialog is dismissed before the next screen opens. On
     * failure the callback is not called and the dialog stays open.
     */
    fun gotoTest(isStart: Int, callback: (() -> Unit)?) {
        LoadingDialogHelper.show(activity)
        activity.sendRequestFullWithDefaults(
            WritingService::class.java,
            { apiService ->
                apiService.startEvaluation(
                    MultipartBody.Builder()
                        .addFormDataPart("isStart", isStart.toString())
                        .build()
                )
            },
            { recordAnswerBean ->
                activity.runIfActivityAlive {
                    LoadingDialogHelper.dismiss()
                    callback?.invoke()
                    // The parentheses pick the Intent first, so every putExtra after them lands on
                    // whichever Intent was chosen. Only the retest Intent also carries isRetest.
                    activity.startActivity((if(isRetest) Intent(activity, WritingPlanHomeActivity::class.java)
                                  .putExtra("isRetest",isRetest)
                        else Intent(activity, WritingPlanLevelTestCollectInfoActivity::class.java))
                        .putExtra("evaluationId", recordAnswerBean.evaluationId)
                        .putExtra("lastOfficalTestScore", recordAnswerBean.lastOfficalTestScore)
                        .putExtra("lastOfficalTestTime", recordAnswerBean.lastOfficalTestTime)
                        .putExtra("isStart", isStart)
                        .putExtra("model", recordAnswerBean.model)
                        .putExtra("quesId", recordAnswerBean.quesId)
                        .putExtra("isFinished", recordAnswerBean.isFinished)
                        .putExtra("reportStatus", recordAnswerBean.reportStatus)
                    )
                }
            },
            {
                // Failure only dismisses the loading dialog, and only while this dialog's context
                // is still alive.
                context.runIfContextAlive {
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }
}
