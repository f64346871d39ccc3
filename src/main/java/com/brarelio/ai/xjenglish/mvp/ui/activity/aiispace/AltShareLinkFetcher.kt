/*
 * Adapts IFunService to a plain function type: invoking it with a service returns that service's
 * shareLink observable, wrapped in BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean
import io.reactivex.Observable

internal object AltShareLinkFetcher : (IFunService) -> Observable<BaseJson<ShareLinkBean>> {
    override fun invoke(service: IFunService) = service.shareLink
}
