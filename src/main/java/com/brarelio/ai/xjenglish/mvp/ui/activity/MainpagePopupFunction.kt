/*
 * Exposes the user service's main page popup check as a function value yielding the status that
 * LiveRedPointHandler consumes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.UserInfoCollectStatusBean

import io.reactivex.Observable

internal val mainpagePopupFunction: (UserService) -> Observable<BaseJson<UserInfoCollectStatusBean>> =
    {
        it.checkMainpagePopup()
    }
