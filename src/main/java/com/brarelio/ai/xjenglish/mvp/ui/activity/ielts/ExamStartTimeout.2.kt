package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamStartV2Bean
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object ExamStartTimeout : (Observable<BaseJson<IeltsExamStartV2Bean>>) -> Observable<BaseJson<IeltsExamStartV2Bean>> {
    override fun invoke(it: Observable<BaseJson<IeltsExamStartV2Bean>>): Observable<BaseJson<IeltsExamStartV2Bean>> {
        // Errors with TimeoutException when 15 seconds pass without a response after subscribing.
        return it.timeout(15, TimeUnit.SECONDS)
    }
}
