/*
 * Wraps the IELTS word plan list call as a function object that takes the service and returns its
 * Observable, in the same shape as HomePageInfoRequest.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordsPlanListBean
import io.reactivex.Observable

// IELTS word plan list request for HomeFragment4
internal object IeltsWordPlanRequest : Function1<IeltsService, Observable<BaseJson<IeltsWordsPlanListBean>>> {
    override fun invoke(service: IeltsService): Observable<BaseJson<IeltsWordsPlanListBean>> {
        // Subscribing is left to the caller.
        return service.getIeltsWordPlanList()
    }
}
