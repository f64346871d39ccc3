/*
 * Transformer for the exam start request that fails the stream with a TimeoutException when 15
 * seconds pass without an item, counted from subscription or from the last item.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsStartBean
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal object ExamStartTimeout : Function1<Observable<BaseJson<IeltsStartBean>>, Observable<BaseJson<IeltsStartBean>>> {
  override fun invoke(upstream: Observable<BaseJson<IeltsStartBean>>) = upstream.timeout(15, TimeUnit.SECONDS)
}
