/*
 * Declares three login POSTs whose relative paths resolve against the base URL of the Retrofit
 * instance that creates this service.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.LoginInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * Plain login. It and the two third-party logins all decode into LoginInfo.
     */
    @POST("userLogin")
    Observable<BaseJson<LoginInfo>> login(@Body RequestBody loginBody);

    /**
     * 微信登录
     * */
    @POST("userWechatLogin")
    Observable<BaseJson<LoginInfo>> loginWeChat(@Body RequestBody loginBody);
    /**
     * qq登录
     * */
    @POST("userQQLogin")
    Observable<BaseJson<LoginInfo>> loginQQ(@Body RequestBody loginBody);

}
