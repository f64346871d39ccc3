/*
 * Stateless request step for CommonUtils.request: given a ListenPlanService, it returns the
 * observable of BaseJson of ListenMainpageInfo from ListenMainpageInfo().
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenMainpageInfo
import io.reactivex.Observable

internal object ListenMainpageRequest : (ListenPlanService) -> Observable<BaseJson<ListenMainpageInfo>> {
    override fun invoke(it: ListenPlanService): Observable<BaseJson<ListenMainpageInfo>> {
        return it.ListenMainpageInfo()
    }
}
