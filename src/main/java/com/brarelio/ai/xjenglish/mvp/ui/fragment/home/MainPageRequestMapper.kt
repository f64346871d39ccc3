/*
 * Picks the home page content request from the service, so the request step can be passed into a
 * reactive chain as a plain function.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBean3
import io.reactivex.Observable

object MainPageRequestMapper : (HomeNewService) -> Observable<BaseJson<MainPageBean3>> {
    override fun invoke(service: HomeNewService): Observable<BaseJson<MainPageBean3>> = service.getMainPageContent
}
