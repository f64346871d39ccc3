/*
 * Sends each task with status 0 or -1 as a multipart upload through IeltsService. A task moves to
 * 1 when sent, 2 on success and -1 on failure, so a later call picks up failed tasks again.
 * Results trigger checkSendStatus on the UI thread only while sendMode is 1.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.util.Log
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamUploadTask
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

internal class UploadTaskDispatcher(val outer: UploadPollRunnable) : (ArrayList<IeltsExamUploadTask>) -> Unit {
    override fun invoke(tasks: ArrayList<IeltsExamUploadTask>) {
        // Filtering into a new list first means status changes made inside the loop do not alter
        // which tasks are visited.
        val pending = tasks.filter {
            it.status == 0 || it.status == -1
        }
        pending.forEach { task ->
            if (task.status == 0 || task.status == -1) {
                Log.e(
                    outer.activity.javaClass.simpleName,
                    "uploading: $task"
                )
                // Setting 1 before the request keeps a second dispatch from resending a task that
                // is still in flight, since the filter skips status 1.
                task.status = 1
                // Marking -1 makes the task eligible for the next dispatch, and the sendMode check
                // runs on the UI thread.
                val failHandler = { failedTask: IeltsExamUploadTask ->
                    Log.e(
                        outer.activity.javaClass.simpleName,
                        "upload fail: $failedTask"
                    )
                    failedTask.status = -1
                    CommonUtils.runOnUiThread(outer.activity) {
                        if (outer.activity.sendMode == 1) {
                            outer.activity.checkSendStatus()
                        }
                    }
                }
                // The answer path serves both as the audio file and, after its last slash, as the
                // upload file name. Null text fields are sent as empty strings.
                CommonUtils.requestService(
                    outer.activity,
                    IeltsService::class.java,
                    { service ->
                        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("userId", task.userId ?: "")
                            .addFormDataPart("examId", task.examId ?: "")
                            .addFormDataPart("part", task.part ?: "")
                            .addFormDataPart("questionId", task.questionId ?: "")
                            .addFormDataPart("questionText", task.questionText ?: "")
                            .addFormDataPart(
                                "answer",
                                task.answer?.substringAfterLast("/"),
                                RequestBody.create(MediaType.parse("audio/wav"), File(task.answer))
                            )
                            .addFormDataPart("platform", task.platform)
                            .addFormDataPart("version", task.version.toString())
                            .addFormDataPart("ts", task.ts.toString())
                            .build()
                        // aiCourse picks which of the two upload endpoints receives the same body.
                        if (outer.activity.aiCourse) {
                            service.uploadIeltsExamAudioAICourse(body)
                        } else {
                            service.uploadIeltsExamAudio(body)
                        }
                    },
                    { _ ->
                        Log.e(
                            outer.activity.javaClass.simpleName,
                            "upload success: $task"
                        )
                        CommonUtils.runOnUiThread(outer.activity) {
                            task.status = 2
                            if (outer.activity.sendMode == 1) {
                                outer.activity.checkSendStatus()
                            }
                        }
                    },
                    { failHandler(task) },
                    {
                        // retry(1) resubscribes once, so a task is marked failed only after two
                        // attempts.
                        it.subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .retry(1)
                    },
                    false
                )
            }
        }
    }
}
