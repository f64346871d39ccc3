/*
 * Maps a ListeningService to its ninePointCheckStatus call, returning the Observable of
 * nine-points purchase info wrapped in BaseJson. It holds no state, so one object serves every
 * caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.mvp.model.api.service.ListeningService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNinePointsPurchaseInfoBean
import io.reactivex.Observable

internal object NinePointStatusRequest

    : Function1<ListeningService, Observable<BaseJson<ListeningNinePointsPurchaseInfoBean>>> {
    override fun invoke(it: ListeningService): Observable<BaseJson<ListeningNinePointsPurchaseInfoBean>>
            = it.ninePointCheckStatus()
}
