/*
 * Declares a single Retrofit POST to endITalk that sends a caller-built body and returns an
 * Observable.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EndITalkService {
    @POST("endITalk")
    Observable<BaseJson<RequestBody>> endITalk(@Body RequestBody requestBody);
}
