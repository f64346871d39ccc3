/*
 * Turns an IeltsService into its daily-setting request, so a caller can pass the fetch step around
 * as a function value and subscribe to the returned observable itself.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanDailySettingBean
import io.reactivex.Observable

object DailySettingFetcher : (IeltsService) -> Observable<BaseJson<IeltsPlanDailySettingBean>> {
    override fun invoke(service: IeltsService): Observable<BaseJson<IeltsPlanDailySettingBean>> {
        return service.dailySetting
    }
}
