/*
 * Resubscribes to a failing report request up to three more times before passing the error on.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import io.reactivex.Observable

object ReportRetryTransformer : (Observable<BaseJson<Any>>) -> Observable<BaseJson<Any>> {
    override fun invoke(it: Observable<BaseJson<Any>>): Observable<BaseJson<Any>> = it.retry(3)
}
