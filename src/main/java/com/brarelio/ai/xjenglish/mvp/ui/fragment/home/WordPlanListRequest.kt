/*
 * Function value that fetches the IELTS word plan list from an IeltsService, returning the
 * Observable for the caller to subscribe to.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean

import io.reactivex.Observable

internal object WordPlanListRequest : (IeltsService) -> Observable<BaseJson<IeltsWordsPlanListBean>> {
    override fun invoke(service: IeltsService) = service.getIeltsWordPlanList()
}
