/*
 * Builds the request that posts a user status type to setUserStat on the reading service.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.reading

import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsReadingService
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson

import io.reactivex.Observable

import okhttp3.MultipartBody

class SetButtonStatusRequest(private val type: Int) :
    (IeltsReadingService) -> Observable<BaseJson<Any>> {
    override fun invoke(it: IeltsReadingService): Observable<BaseJson<Any>> {
        // The int type goes in a single multipart form field named type as its decimal string; for
        // example, 2 becomes "2".
        val buildReadRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", type.toString()).build()
        return it.setUserStat(buildReadRequestBody)
    }
}
