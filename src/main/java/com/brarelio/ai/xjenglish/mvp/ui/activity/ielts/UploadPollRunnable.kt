/*
 * Loops until the exam is submitted and every upload task has status 2, then shows a progress
 * dialog and sends one finish request. The request is a multipart form with user, exam, platform,
 * version, isFinished and ts fields. It goes to the AI-course endpoint or the regular one,
 * depending on activity.aiCourse. Success passes the result to SendFinishAction inside the
 * activity; failure dismisses the dialog and reports the error without retrying.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.app.ErrorMessageHandler
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadResultBeanData
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadPollRunnable(internal val activity: IeltsExamActivity2) : Runnable {
    /**
     * 提交上传任务
     */
    private fun submitUpload() {
        CommonUtils.request(activity,
            IeltsService::class.java,
            { service: IeltsService ->
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userId", activity.userId ?: "")
                    .addFormDataPart("examId", activity.exam.examId ?: "0")
                    .addFormDataPart(
                        "platform",
                        IeltsExamUploadTask().platform
                    )
                    .addFormDataPart(
                        "version",
                        IeltsExamUploadTask().version.toString()
                    )
                    .addFormDataPart(
                        "isFinished",
                        "1"
                    )
                    .addFormDataPart(
                        "ts",
                        IeltsExamUploadTask().ts.toString()
                    )
                    .build()
                if (activity.aiCourse) {
                    service.finishIeltsExamAudioAICourse(requestBody)
                } else {
                    service.finishIeltsExamAudio(requestBody)
                }
            },
            { data: IeltsExamUploadResultBeanData? ->
                CommonUtils.runInActivity(activity,
                    SendFinishAction(activity, data))
            },
            { e: Throwable ->
                // 出错后关闭进度框并提示错误，不再重新提交
                CommonUtils.runOnUi(activity) {
                    ProgressDialogHelper.dismissProgressDialog()
                    ErrorMessageHandler().handleResponseError(activity, e)
                }
            },
            { it.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) },
            false)
    }

    override fun run() {
        // The loop exits only through the break after submitUpload, so one run call submits at
        // most once.
        while (true) {
            // Both conditions are rechecked on every pass. Waiting continues while the exam is not
            // yet submitted or any task has a status other than 2. An empty uploadTasks list
            // counts as finished, because all returns true for it.
            if (!activity.examSubmitted || !activity.uploadTasks
                    .all { it.status == 2 }
            ) {
                // 当前还有任务未完成，继续等待
                CommonUtils.checkTasks(activity
                    .uploadTasks,
                    AllTasksFinishedPredicate,
                    UploadPauseAction)
                    .onResult(UploadTaskDispatcher(this))
            } else {
                // 所有任务完成，提交上传
                CommonUtils.runOnUi(activity) {
                    ProgressDialogHelper.showProgressDialog(activity)
                }
                submitUpload()
                break
            }
        }
    }

}
