/*
 * Acts as a function object that, given a ListeningService, builds a multipart form holding only
 * the sentence's id and returns the service's sentence-note request. It keeps no state except the
 * bean, so each call builds a new body.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNoteInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import io.reactivex.Observable
import okhttp3.MultipartBody

internal class NoteSentenceRequest( private val bean: ListeningPracticeQuestionSentencesInfoBean) :
    (ListeningService) -> Observable<BaseJson<ListeningNoteInfoBean>> {

    override fun invoke(it: ListeningService): Observable<BaseJson<ListeningNoteInfoBean>> {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("sentenceId",
            bean.sentenceId.toString()).build()
        return it.postSentenceNote(body)
    }
}
