/*
 * Function value that asks a HomeNewService for the home page info, returning the Observable for
 * the caller to subscribe to.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean5

import io.reactivex.Observable

internal object GetHomeDataRequest : (HomeNewService) -> Observable<BaseJson<MainPageInfoBean5>> {
    override fun invoke(service: HomeNewService) = service.getGetHomePageInfo5()
}
