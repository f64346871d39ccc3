/*
 * Fetch step for ShareImageTask's request: invoking it with an IFunService returns that service's
 * shareLink observable of BaseJson<ShareLinkBean>.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace

import com.brarelio.ai.xjenglish.mvp.model.api.service.IFunService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean
import io.reactivex.Observable

internal object ShareLinkFetcher : (IFunService) -> Observable<BaseJson<ShareLinkBean>> {
    override fun invoke(service: IFunService) = service.shareLink
}
