/*
 * Wraps the home page info call as a function object, so callers can pass it anywhere a function
 * from service to Observable is expected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeNewService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4
import io.reactivex.Observable

// Home page info request for HomeFragment4
internal object HomePageInfoRequest : Function1<HomeNewService, Observable<BaseJson<MainPageInfoBean4>>> {
    override fun invoke(service: HomeNewService): Observable<BaseJson<MainPageInfoBean4>> {
        // Only returns the service's Observable; nothing subscribes to it here.
        return service.getGetHomePageInfo4()
    }
}
