/*
 * Wraps one sentence bean as a function that, given a ListeningService, builds a multipart form
 * holding only that sentence's id and returns the Observable for the service's collect-status
 * change request.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.listening

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ChangeCollectStatBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticeQuestionSentencesInfoBean
import io.reactivex.Observable
import okhttp3.MultipartBody

class CollectionOnSelectAction(
    private val bean: ListeningPracticeQuestionSentencesInfoBean
) : (ListeningService) -> Observable<BaseJson<ChangeCollectStatBean>> {

    override fun invoke(it: ListeningService): Observable<BaseJson<ChangeCollectStatBean>> {
        // A new form is built on each call, so the same action can be invoked again for the same
        // bean.
        val part = MultipartBody.Builder().setType(MultipartBody.FORM).run {

            addFormDataPart("sentenceId", bean.sentenceId.toString())
            build()

        }


        return it.postChangeCollectStat(part)
    }

}
