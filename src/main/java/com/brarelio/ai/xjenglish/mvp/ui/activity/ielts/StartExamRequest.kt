/*
 * Holds an examiner id and, when invoked with the IELTS API service, returns the service's
 * startExamAndroid observable for that examiner.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsStartBean
import io.reactivex.Observable

class StartExamRequest(private val examinerId: String) : (IeltsService) -> Observable<BaseJson<IeltsStartBean>> {

    override fun invoke(api: IeltsService): Observable<BaseJson<IeltsStartBean>> {
       return api.startExamAndroid(examinerId)
    }
}
