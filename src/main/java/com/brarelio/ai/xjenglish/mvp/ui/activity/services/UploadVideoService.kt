/*
 * Uploads a recorded story video in the background and reports each stage to the UI through
 * broadcasts that all share one action string. A start command reads the saved file path from the
 * "english_story_video" preferences and fetches an upload signature from EnglishStoryService. It
 * then hands the file to the UploadManager built in onCreate. Once the upload returns a video URL,
 * the service submits that URL as a work through CourseAllService. Every stage broadcasts a
 * "status" extra, and the outcome of the signature, upload and submit steps is also stored as
 * "english_story_video_up_status" in the same preferences, so it outlives the service.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.brarelio.ai.xjenglish.app.utils.SharedPrefUtils
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.upload.UploadListener
import com.brarelio.ai.xjenglish.upload.UploadManager
import com.brarelio.ai.xjenglish.upload.UploadRequest
import com.brarelio.ai.xjenglish.upload.UploadResult
import com.brarelio.ai.xjenglish.mvp.model.api.service.CourseAllService
import com.brarelio.ai.xjenglish.mvp.model.api.service.EnglishStoryService
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.io.File
import okhttp3.MultipartBody

class UploadVideoService : Service() {


    /**
     * Created in onCreate, which the system runs before any onStartCommand, so it is already set
     * when the upload starts. Every start command of this service instance uses this same manager.
     */
    var uploadManager: UploadManager? = null


    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        uploadManager = UploadManager(applicationContext, "independence_android")

    }

    /**
     * Each start command runs the whole flow again from the saved path, so a later start retries
     * with whatever file is recorded at that moment. Failures that happen before the upload begins
     * are broadcast as status 1003.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // (The analytics build plugin inserted PushAutoTrackHelper.onServiceStartCommand here; the
        // served SensorsAnalyticsSDK 5.2.1 has no such hook.)
        // Null when nothing has been recorded or after a successful upload has cleared the path.
        val path = SharedPrefUtils.getSharedPreference(
            this,
            "english_story_video_path", null, "english_story_video"
        )

        // A missing preference and a path to a deleted file end the same way: a toast and a status
        // 1003 broadcast. Neither case writes the saved upload status.
        if (path != null) {
            val file = File(path)
            if (file.exists()) {
                // The signature has to arrive before the upload can start, because its sign value
                // goes into the UploadRequest built at the end of onSuccess.
                sendRequestFullWithDefaults(
                    context = this,
                    serviceClass = EnglishStoryService::class.java,
                    request = { it.vodUploadSign },
                    onSuccess = { info ->
                        uploadManager?.listener = object : UploadListener {
                            // Code 0 means the file was stored and videoUrl is filled in. Any
                            // other code is a failure, and its message is only logged.
                            override fun onResult(uploadResult: UploadResult) {
                                Log.i(
                                    "tag",
                                    "progress========5===" + uploadResult.code + " Msg:" + if (uploadResult.code == 0) uploadResult.videoUrl else uploadResult.message
                                )
                                // One intent is created per result and reused by whichever branch
                                // or callback fires below, so the extras they add all go on this
                                // object.
                                val intent = Intent("com.brarelio.ai.xjenglish.mvp.ui.broadcast")
                                when (uploadResult.code) {
                                    0 -> {
                                        // A stored file is not the end: the URL must also be
                                        // registered as a work, with a fixed activityId of 1 and
                                        // stage of 1. Only this second request decides whether the
                                        // service reports success or failure.
                                        sendRequestFullWithDefaults(
                                            context = this@UploadVideoService,
                                            serviceClass = CourseAllService::class.java,
                                            request = {
                                                it.uploadWorks(
                                                    MultipartBody.Builder()
                                                        .setType(MultipartBody.FORM)
                                                        .addFormDataPart(
                                                            "activityId",
                                                            "1"
                                                        )
                                                        .addFormDataPart(
                                                            "stage",
                                                            "1"
                                                        )
                                                        .addFormDataPart(
                                                            "videoUrl",
                                                            uploadResult.videoUrl
                                                        )
                                                        .build()


                                                )
                                            }, onSuccess = {

                                                intent.putExtra(
                                                    "status",
                                                    1
                                                )
                                                intent.putExtra("videoUrl", uploadResult.videoUrl)
                                                sendBroadcast(intent)

                                                SharedPrefUtils.putSharedPreference(
                                                    this@UploadVideoService,
                                                    "english_story_video"
                                                ) {
                                                    // Clearing the path means the next start command
                                                    // finds nothing to upload, so a finished video is
                                                    // not sent twice.
                                                    putString(
                                                        "english_story_video_path",
                                                        null
                                                    )
                                                    // 1 marks success here, while every failure branch
                                                    // writes -3 instead.
                                                    putInt(
                                                        "english_story_video_up_status",
                                                        1
                                                    )
                                                    // commit writes synchronously instead of queueing
                                                    // the write like apply, so the status is saved
                                                    // before this callback returns.
                                                    commit()

                                                }

                                            }, onError = {
                                                intent.putExtra("status", 1003)
                                                sendBroadcast(intent)
                                                SharedPrefUtils.putSharedPreference(
                                                    this@UploadVideoService,
                                                    "english_story_video"
                                                ) {
                                                    // Unlike the success branch, this one keeps the
                                                    // path, so a later start can retry with the same
                                                    // file.
                                                    putInt(
                                                        "english_story_video_up_status",
                                                        -3
                                                    )
                                                    commit()
                                                }
                                            })
                                    }
                                    else -> {
                                        // The manager's own result code is forwarded as the
                                        // status, so receivers see it rather than 1003.
                                        intent.putExtra("status", uploadResult.code)
                                        sendBroadcast(intent)
                                        SharedPrefUtils.putSharedPreference(
                                            this@UploadVideoService,
                                            "english_story_video"
                                        ) {
                                            putInt(
                                                "english_story_video_up_status",
                                                -3
                                            )
                                            commit()
                                        }
                                    }
                                }
                            }

                            override fun onProgress(current: Long, total: Long) {
                                // Multiplying before dividing keeps the integer percentage from
                                // dropping to 0. For example, current 512 of total 2048 gives
                                // 51200 / 2048 = 25, whereas 512 / 2048 * 100 would give 0. Long
                                // arithmetic keeps 100 * current from overflowing on large files.
                                val i = (100 * current / total).toInt()

                                // Progress goes out as a broadcast on every callback, with no
                                // throttling, so receivers get one intent per report from the
                                // manager.
                                dispatchProgress(i)

                                Log.i(
                                    "tag",
                                    "progress===========$i......$total.....$current"
                                )
                            }
                        }
                        val uploadRequest = UploadRequest()
                        uploadRequest.sign = info.sign
                        uploadRequest.filePath = path
                        uploadRequest.isVideo = true
                        uploadManager?.upload(uploadRequest)
                    },
                    onError = {
                        SharedPrefUtils.putSharedPreference(
                            this@UploadVideoService,
                            "english_story_video"
                        ) {
                            // A signature failure is stored with the same -3 as an upload failure,
                            // so the saved status cannot tell the two apart. Only the toast
                            // differs.
                            putInt(
                                "english_story_video_up_status",
                                -3
                            )
                            commit()
                        }
                        val intent = Intent("com.brarelio.ai.xjenglish.mvp.ui.broadcast")
                        intent.putExtra("status", 1003)
                        sendBroadcast(intent)
                        this@UploadVideoService.showToast("获取签名失败")
                    })
            } else {
                this@UploadVideoService.showToast("视频不存在，请重新录制视频")
                val intent = Intent("com.brarelio.ai.xjenglish.mvp.ui.broadcast")
                intent.putExtra("status", 1003)
                sendBroadcast(intent)
                return super.onStartCommand(intent, flags, startId)
            }
        } else {
            // Handled the same way as the deleted-file branch above: a toast, then a status 1003
            // broadcast.
            this@UploadVideoService.showToast("视频不存在，请重新录制视频")

            val intent = Intent("com.brarelio.ai.xjenglish.mvp.ui.broadcast")
            intent.putExtra("status", 1003)
            sendBroadcast(intent)
        }

        // Every path returns the base Service default start mode.
        return super.onStartCommand(intent, flags, startId)
    }

    // Broadcasts the upload progress as a percentage
    private fun dispatchProgress(progress: Int) {
        // Status 0 together with an "i" extra marks a progress event. Result broadcasts carry
        // status 1, 1003 or a nonzero upload code, and never an "i" extra, so receivers can tell
        // the two kinds apart.
        val intent = Intent("com.brarelio.ai.xjenglish.mvp.ui.broadcast")
        intent.putExtra("i", progress)
        intent.putExtra("status", 0)
        sendBroadcast(intent)

    }


}
