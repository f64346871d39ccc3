/*
 * Wraps an ad info request for one fixed ad type as a function value, so any caller holding a
 * HomeNewService can invoke it and get the Observable.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson

import io.reactivex.Observable

internal class AdInfoRequest(private val type: String) : (HomeNewService) -> Observable<BaseJson<BannerBean>> {
    override fun invoke(service: HomeNewService): Observable<BaseJson<BannerBean>> = service.getAdInfo(type)
}
