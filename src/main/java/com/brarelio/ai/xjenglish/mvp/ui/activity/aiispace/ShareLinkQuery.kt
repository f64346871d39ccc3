/*
 * Wraps the service's getShareLink call as a function object, so it can be passed wherever an
 * (IFunService) -> Observable request is expected.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean
import io.reactivex.Observable

object ShareLinkQuery : (IFunService) -> Observable<BaseJson<ShareLinkBean>> {
    override fun invoke(service: IFunService): Observable<BaseJson<ShareLinkBean>> {
        return service.getShareLink()
    }
}
