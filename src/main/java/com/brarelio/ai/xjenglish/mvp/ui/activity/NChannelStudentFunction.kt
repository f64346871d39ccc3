/*
 * Exposes the user service's student check as a function value yielding the bean that
 * NChannelStudentHandler saves.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.NChannelStudentBean

import io.reactivex.Observable

internal val nChannelStudentFunction: (UserService) -> Observable<BaseJson<NChannelStudentBean>> = {
    it.isNCStudent()
}
