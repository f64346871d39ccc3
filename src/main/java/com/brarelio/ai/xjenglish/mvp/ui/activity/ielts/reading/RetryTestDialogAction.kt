/*
 * Sets up a prompt dialog that asks whether to continue an unfinished reading level test, with a
 * retake button and a continue button. The dialog is held in a Ref.ObjectRef, so each click
 * handler dismisses whatever dialog the ref holds at click time. Retake closes the prompt and
 * opens the level-test entrance, passing the evaluation's counts and report fields. Continue shows
 * the loading dialog and sends a resume request built by StartEvaluationRequest.
 * LevelTestLoadedHandler and LevelTestErrorHandler then handle the result, and both hide the
 * loading dialog again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingLevelTestInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.reading.leveltest.ReadingPlanLevelTestEntranceActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.HomeBottomDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.liteav.demo.play.R

import io.reactivex.Observable

import kotlin.jvm.internal.Ref

import okhttp3.MultipartBody

class RetryTestDialogAction(
    private val retryAnswerDialog: Ref.ObjectRef<HomeBottomDialog>,
    private val homeActivity: IeltsReadingHomeActivity,
    private val evaluationInfo: EvaluationInfoBean
) : () -> Unit {
    override fun invoke() {
        retryAnswerDialog.element.apply {
            this.setCanceledOnTouchOutside(true)
            // Each view is looked up by id with a safe call, so a layout without that id just
            // skips that step.
            findViewById<TextView>(R.id.title_tv)?.text = "提示"
            findViewById<TextView>(R.id.tv_content)?.text = "是否继续未完成的测试 ？"
            // The view with id group is hidden so it does not appear in this prompt.
            findViewById<View>(R.id.group)?.makeGone()
            findViewById<TextView>(R.id.tv_one)?.apply {
                this.text = "重新测试"
                this.setTextColor(this.resources.getColor(R.color.c_f2908b))
                // Retake sends no request. It dismisses the prompt and then opens the entrance
                // screen with isStart 1 and the evaluation's leftTimes, totalTimes, lastTime,
                // reportPage and reportStatus.
                setOnClickListener {
                    retryAnswerDialog.element.dismiss()
                    homeActivity.startActivity(
                        Intent(
                            homeActivity,
                            ReadingPlanLevelTestEntranceActivity::class.java
                        )
                            .putExtra("isStart", 1)
                            .putExtra(
                                "leftTimes",
                                evaluationInfo.leftTimes
                            )
                            .putExtra(
                                "totalTimes",
                                evaluationInfo.totalTimes
                            )
                            .putExtra(
                                "lastTime",
                                evaluationInfo.lastTime
                            )
                            .putExtra(
                                "reportPage",
                                evaluationInfo.reportPage
                            )
                            .putExtra(
                                "reportStatus",
                                evaluationInfo.reportStatus
                            )
                    )
                    // The click is reported to the Sensors Data tracker after the navigation has
                    // been started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
            findViewById<TextView>(R.id.tv_two)?.apply {
                this.text = "继续测试"
                setOnClickListener {
                    // Shown before the request is sent. LevelTestNavigation hides it on success
                    // and LevelTestErrorHandler hides it on failure, both through
                    // runIfActivityAlive.
                    LoadingDialogHelper.show(homeActivity)
                    homeActivity.sendRequestFullWithDefaults(
                        IeltsReadingService::class.java,
                        StartEvaluationRequest(evaluationInfo),
                        LevelTestLoadedHandler(
                            homeActivity,
                            evaluationInfo
                        ),
                        LevelTestErrorHandler(homeActivity)
                    )
                    // The prompt closes right after the request is sent, without waiting for the
                    // result.
                    retryAnswerDialog.element.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}

// Resumes the unfinished level test in the evaluation's model
private class StartEvaluationRequest(private val evaluationInfo: EvaluationInfoBean) :
    (IeltsReadingService) -> Observable<BaseJson<ReadingLevelTestInfoBean>> {
    override fun invoke(it: IeltsReadingService): Observable<BaseJson<ReadingLevelTestInfoBean>> {
        // The form sends isStart as "0" and the evaluation's model as text; for example, model 1
        // becomes "1".
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("isStart", "0")
            .addFormDataPart("model", evaluationInfo.model.toString()).build()
        return it.startEvaluation(body)
    }
}
