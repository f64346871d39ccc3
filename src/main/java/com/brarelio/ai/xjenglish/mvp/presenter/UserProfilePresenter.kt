/*
 * Sends user profile choices and feedback to the server as multipart form bodies. Each method
 * builds its body inside a lambda that it passes to CommonUtils.request along with the service
 * interface class. A success result goes to callback.onResult and an exception goes to
 * callback.onError. The presenter holds no state, so the calls are independent and can come in any
 * order.
 */
package com.brarelio.ai.xjenglish.mvp.presenter

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.api.service.FeedbackService
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.concurrent.TimeUnit

class UserProfilePresenter {

    /**
     * Posts the fields sex and interests. When context is null nothing is sent and the callback is
     * never invoked. An error with no localized message is reported with the text "error".
     */
    fun submitGenderAndInterests(context: Context?, gender: String, interests: String, callback: ResultCallback<Any?>) {
        if (context != null) {
            CommonUtils.request(context, SettingsService::class.java,
                    { service ->
                        val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("sex", gender)
                                .addFormDataPart("interests", interests)
                                .build()
                        service.setSexAndInterestsOfUser(body)
                    },
                    { json -> callback.onResult(json) },
                    { e -> callback.onError(e, e.localizedMessage ?: "error") }
            )
        }
    }

    /**
     * Works like submitGenderAndInterests but adds an identify part. Both methods call the same
     * setSexAndInterestsOfUser endpoint.
     */
    fun submitGenderIdentifyAndInterests(context: Context?, gender: String, identify: String, interests: String, callback: ResultCallback<Any?>) {
        if (context != null) {
            CommonUtils.request(context, SettingsService::class.java,
                    { service ->
                        val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("sex", gender)
                                .addFormDataPart("identify", identify)
                                .addFormDataPart("interests", interests)
                                .build()
                        service.setSexAndInterestsOfUser(body)
                    },
                    { json -> callback.onResult(json) },
                    { e -> callback.onError(e, e.localizedMessage ?: "error") }
            )
        }
    }

    fun submitFeedback(context: Context, detail: String, kind: String, photoList: List<String>?, callback: ResultCallback<Any?>) {
        val requestBodyBuilder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("detail", detail)
                .addFormDataPart("kind", kind)
        // A null or empty list sends only detail and kind. Otherwise each path becomes its own
        // part under the repeated field name file, carrying that file's name.
        if (photoList != null && photoList.isNotEmpty()) {
            val size = photoList.size
            for (i in 0 until size) {
                val file = File(photoList[i])
                requestBodyBuilder.addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
            }
        }

        CommonUtils.request(
                context,
                FeedbackService::class.java,
                { service ->
                    service.userFeedback(requestBodyBuilder.build())
                },
                { json -> callback.onResult(json) },
                { e -> callback.onError(e, e.message ?: "error") },
                {
                    // Allows 10 seconds plus 8 per photo. Three photos give 10 + 24 = 34 seconds,
                    // and no photos give 10.
                    client -> client.timeout(10L + 8 * (photoList?.size ?: 0), TimeUnit.SECONDS)
                }
        )
    }
}
