/*
 * Declares two Retrofit POST endpoints for user settings. Each sends a caller-built OkHttp
 * RequestBody unchanged and parses only an untyped BaseJson<Object> reply.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Settings相关网络服务
 */

public interface SettingsService {

    @POST("setSexAndInterestsOfUser")
    Observable<BaseJson<Object>> setSexAndInterestsOfUser(@Body RequestBody body);

    @POST("uploadMessageToken")
    Observable<BaseJson<Object>> uploadMessageToken(@Body RequestBody body);

}
