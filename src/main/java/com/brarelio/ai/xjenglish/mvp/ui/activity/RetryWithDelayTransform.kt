/*
 * Resubscribes the account merge check when it errors, leaving it to RetryWithDelay with arguments
 * 10, 0 and 1000 to decide whether and when each retry happens.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity

import com.brarelio.ai.xjenglish.app.RetryWithDelay
import com.brarelio.ai.xjenglish.mvp.model.entity.AccountMergeCheckBean
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson

import io.reactivex.Observable

internal val retryDelayTransformer: (Observable<BaseJson<AccountMergeCheckBean>>) -> Observable<BaseJson<AccountMergeCheckBean>> =
    {
        it.retryWhen(RetryWithDelay(10, 0, 1000))
    }
