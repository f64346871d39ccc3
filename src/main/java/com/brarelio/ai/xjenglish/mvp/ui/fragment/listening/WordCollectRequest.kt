/*
 * Acts as a function object that, given a ListeningService, posts the fragment's textId, the word
 * and the survival value as a multipart form to the word collect-status call. The word and
 * survival come from Ref holders and are read only when the request is invoked, so changes made
 * after construction are sent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ChangeCollectStatBean
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean
import io.reactivex.Observable
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody

internal class WordCollectRequest(private val fragment: ListeningPlanChapterIntensiveOriginalFragment,
    private val bean: Ref.ObjectRef<SearchWordDetailBean>,
    private val survival: Ref.IntRef,
) : (ListeningService) -> Observable<BaseJson<ChangeCollectStatBean>> {

    override fun invoke(it: ListeningService): Observable<BaseJson<ChangeCollectStatBean>> {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("textId", fragment.textId.toString())
            .addFormDataPart("word", bean.element.word)
            .addFormDataPart("survival", survival.element.toString())
            .build()
        return it.changeUserWordsColtStat(body)
    }
}
