/*
 * A function object that maps the evaluation service to its user quiz status request, so callers
 * can pass the query around as a value.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import io.reactivex.Observable

object GetUserQuizStatusQuery: (EvluationPartOneService) -> Observable<BaseJson<UserQuizStatusBean>> {
    override fun invoke(service: EvluationPartOneService): Observable<BaseJson<UserQuizStatusBean>> {
        // Returns the service's userQuizStatus Observable as it is, with no scheduler or error
        // handling added here.
        return service.userQuizStatus
    }
}
