/*
 * Request step for GotoShareAction: given a ListenPlanService, it returns getSignPageInfo's
 * observable, whose userStatus supplies the share screen's extras. It keeps no state.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanSignPageInfoBean
import io.reactivex.Observable

internal object ListenSignPageInfoRequest : (ListenPlanService) -> Observable<BaseJson<ListeningPlanSignPageInfoBean>> {
    override fun invoke(it: ListenPlanService): Observable<BaseJson<ListeningPlanSignPageInfoBean>> {
        return it.getSignPageInfo()
    }
}
