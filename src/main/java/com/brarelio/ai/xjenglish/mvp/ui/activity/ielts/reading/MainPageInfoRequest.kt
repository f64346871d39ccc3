/*
 * Builds the reading main-page info request from a WritingService, using the stored page index.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.mvp.model.api.service.WritingService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingPlanHomeBean

import io.reactivex.Observable

class MainPageInfoRequest(private val index: Int?) :
    (WritingService) -> Observable<BaseJson<WritingPlanHomeBean>> {
    override fun invoke(it: WritingService): Observable<BaseJson<WritingPlanHomeBean>> {
        // A null index is sent as 0.
        return it.getReadMainPageInfo(index ?: 0)
    }
}
