/*
 * Declares two Retrofit GET endpoints whose paths begin with a slash. Retrofit therefore resolves
 * them from the host root, dropping any path in the base URL, and both payloads stay untyped.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface StudyPlanService {
    /**
     * 获取用户风格
     */
    @GET("/v3/getIeltsInfo")
    Observable<BaseJson<Object>> getIeltsInfo();

    /**
     * 获取用户Plan
     */
    @GET("/v3/getIeltsPlanInfo")
    Observable<BaseJson<Object>> getIeltsPlanInfo();
}
