/*
 * Builds the request that changes a sentence's collect state. Given a ListeningService, it wraps
 * the bean's sentenceId in a multipart form body and returns the service's Observable, so the
 * caller decides when to subscribe.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ChangeCollectStatBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import io.reactivex.Observable
import okhttp3.MultipartBody

internal class CollectionOnSelectByAppLambda internal constructor(private val bean: ListeningPracticeQuestionSentencesInfoBean) : (ListeningService) -> Observable<BaseJson<ChangeCollectStatBean>> {
    override fun invoke(it: ListeningService): Observable<BaseJson<ChangeCollectStatBean>> {
        // The id goes out as its string form in a single form field named "sentenceId".
        val body: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("sentenceId", bean.sentenceId.toString())
            .build()

        return it.postChangeCollectStat(body)
    }
}
