/*
 * A function object that, given a HomeNewService, returns its splash-advert Observable, which
 * emits a BaseJson wrapping a BannerBean.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import io.reactivex.Observable

object SplashAdRequest : (HomeNewService)-> Observable<BaseJson<BannerBean> > {
    override fun invoke(it: HomeNewService): Observable<BaseJson<BannerBean>> = it.getGetSplashAd()
}
