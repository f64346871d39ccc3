/*
 * Declares one Retrofit POST endpoint for sending an SMS. Its reply is parsed straight into
 * SmsResponse, not a BaseJson wrapper.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.SmsResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 短信需求相关接口
 */

public interface SmsService {
    @POST("sendSms")
    Observable<SmsResponse> requestSms(@Body RequestBody body);
}
