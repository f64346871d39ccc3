/*
 * Transforms the nine-points purchase info stream so that it resubscribes to the source after
 * every error.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNinePointsPurchaseInfoBean
import io.reactivex.Observable

internal object ListeningDataRetry

    : Function1<Observable<BaseJson<ListeningNinePointsPurchaseInfoBean>>, Observable<BaseJson<ListeningNinePointsPurchaseInfoBean>>> {
    override fun invoke(it: Observable<BaseJson<ListeningNinePointsPurchaseInfoBean>>)
            : Observable<BaseJson<ListeningNinePointsPurchaseInfoBean>> {
        // retry() with no count has no limit, so a source that always errors is resubscribed
        // indefinitely and never emits the error.
        return it.retry()
    }
}
