package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingPlanHomeBean

import io.reactivex.Observable

/**
 * A null index is sent as 0, so a caller without an index always requests page index 0.
 */
class MainPageInfoRequest(private val index: Int?) :
    (IeltsReadingService) -> Observable<BaseJson<WritingPlanHomeBean>> {
    override fun invoke(it: IeltsReadingService): Observable<BaseJson<WritingPlanHomeBean>> {
        return it.getMainPageInfo(index ?: 0)
    }
}
