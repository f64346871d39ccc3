/*
 * Posts a prepared answer JSON string as the multipart field answerObj to the checkAnswers
 * endpoint through the activity's request helper.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import okhttp3.MultipartBody

internal class CheckAnswersRequest(
    private val activity: ListeningExerciseActivity,
    private val jsonString: String
) : Function0<Unit> {
    override fun invoke() {
        activity.request(ListeningService::class.java, {
            val body = MultipartBody.Builder()
                .addFormDataPart("answerObj", jsonString)
                .build()
            it.checkAnswers(body)
        })
    }

}
