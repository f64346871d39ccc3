/*
 * Turns the evaluation service into its user-quiz-status request, so the fetch step can be passed
 * around as a function value and subscribed to by the caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean
import io.reactivex.Observable

object QuizStatusFetcher : (EvluationPartOneService) -> Observable<BaseJson<UserQuizStatusBean>> {
    override fun invoke(service: EvluationPartOneService): Observable<BaseJson<UserQuizStatusBean>> {
        return service.userQuizStatus
    }
}
