/*
 * Stateless request step that SignClickListener passes to CommonUtils.request. Given a
 * ListenPlanService, it returns that service's dailySign observable without subscribing to it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListenPlanService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanSignBean
import io.reactivex.Observable

internal object DailySignRequest : (ListenPlanService) -> Observable<BaseJson<ListeningPlanSignBean>> {
    override fun invoke(it: ListenPlanService): Observable<BaseJson<ListeningPlanSignBean>> {
        return it.dailySign()
    }
}
