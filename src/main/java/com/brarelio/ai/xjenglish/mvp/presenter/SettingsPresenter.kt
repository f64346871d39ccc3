/*
 * Sends user feedback and profile choices to the server as multipart form requests through
 * sendRequestFullWithDefaults, and passes each outcome to the caller's ApiCallback. Feedback goes
 * through FeedbackService with a timeout that grows with the number of attached images. Both
 * profile methods call SettingsService.setSexAndInterestsOfUser and differ only in whether an
 * identify field is sent. A null context makes the profile methods return without touching the
 * callback.
 */
package com.brarelio.ai.xjenglish.mvp.presenter

import android.content.Context
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.FeedbackService
import com.brarelio.ai.xjenglish.mvp.model.api.service.SettingsService
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SettingsPresenter {

    fun submitFeedback(
        context: Context,
        detail: String,
        kind: String,
        images: List<String>?,
        callback: ApiCallback<Any>
    ) {
        // A null image list counts as zero, so the timeout set below is 10 seconds with no images
        // and 10 + 8 × 3 = 34 seconds with three.
        val imagesCount = images?.size ?: 0
        val requestBodyBuilder = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("detail", detail)
            addFormDataPart("kind", kind)
            // Each path adds its own part under the same "file" name, using the path's last
            // segment as the file name; a null or empty list sends only the two text fields.
            if (images != null && images.isNotEmpty()) {
                for (i in images) {
                    File(i).also { file ->
                        addFormDataPart(
                            "file", file.name,
                            RequestBody.create(MediaType.parse("multipart/form-data"), file)
                        )
                    }
                }
            }
        }
        // build() is called inside invoke, so a new MultipartBody is made each time invoke runs
        // rather than once here.
        context.sendRequestFullWithDefaults(
            serviceApi = FeedbackService::class.java,
            invoke = { it.userFeedback(requestBodyBuilder.build()) },
            success = { callback.onSuccess(it) },
            error = { callback.onError(it, it.message ?: "error") },
            // Allow 8 extra seconds per attached image on top of a 10 second base
            extraInvoke = { it.timeout(10L + 8 * imagesCount, TimeUnit.SECONDS) }
        )
    }

    fun setGenderAndIdentifyAndInterestsOfUser(
        context: Context?,
        gender: String,
        identify: String,
        interests: String,
        callback: ApiCallback<Any?>
    ) {
        // Returning here means the callback gets neither onSuccess nor onError.
        if (context == null) return

        context.sendRequestFullWithDefaults(
            serviceApi = SettingsService::class.java,
            invoke = {
                val reqBody = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("sex", gender)
                    addFormDataPart("identify", identify)
                    addFormDataPart("interests", interests)
                }.build()
                it.setSexAndInterestsOfUser(reqBody)
            },
            success = { callback.onSuccess(it) },
            error = { callback.onError(it, it.localizedMessage ?: "error") }
        )
    }

    /**
     * Sends the same request as the method above but without the identify field.
     */
    fun setSexAndInterestsOfUser(
        context: Context?,
        gender: String,
        interests: String,
        callback: ApiCallback<Any?>
    ) {
        if (context == null) return

        context.sendRequestFullWithDefaults(
            serviceApi = SettingsService::class.java,
            invoke = {
                val reqBody = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("sex", gender)
                    addFormDataPart("interests", interests)
                }.build()
                it.setSexAndInterestsOfUser(reqBody)
            },
            success = { callback.onSuccess(it) },
            error = { callback.onError(it, it.localizedMessage ?: "error") }
        )
    }
}
