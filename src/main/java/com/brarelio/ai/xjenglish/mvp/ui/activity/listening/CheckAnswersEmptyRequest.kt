/*
 * Sends the exercise's textId as a one-field multipart form to the checkAnswersWithoutData
 * endpoint through the activity's request helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import okhttp3.MultipartBody

internal class CheckAnswersEmptyRequest(
    private val activity: ListeningExerciseActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.request(ListeningService::class.java, {
            val body = MultipartBody.Builder()
                .addFormDataPart("textId", activity.textId.toString())
                .build()
            it.checkAnswersWithoutData(body)
        })
    }
}
