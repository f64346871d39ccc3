/*
 * Declares two parameterless Retrofit GET calls. Each returns a cold RxJava Observable that
 * fetches a space page's info wrapped in BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AiiSpacePageInfoResponse;
import com.brarelio.ai.xjenglish.mvp.model.entity.AiiSpacePageInfoResponse2;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * class introduction 个人空间service
 */

public interface AiiSpaceService {
    /**
     * 获取AII大街页面信息
     * @return
     */
    @GET("getAiiSpacePageInfo")
    Observable<BaseJson<AiiSpacePageInfoResponse>> getGetAiiSpacePageInfo();
    /**
     * Has the same shape as the call above, but the payload is parsed into the second response
     * type.
     */
    @GET("getISpacePageInfo")
    Observable<BaseJson<AiiSpacePageInfoResponse2>> getGetISpacePageInfo();

}
