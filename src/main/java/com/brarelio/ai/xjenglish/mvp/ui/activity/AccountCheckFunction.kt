/*
 * Exposes the user service's merge-check request as a function value, so an RxJava chain can be
 * started from it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AccountMergeCheckBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson

import io.reactivex.Observable

internal val accountCheckFunction: (UserService) -> Observable<BaseJson<AccountMergeCheckBean>> = {
    it.isUserMergeNeeded()
}
