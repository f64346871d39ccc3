package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.WeChatTokenBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @description 获取微信token service
 */
public interface LoginThirdService {

    /**
     * 根据code获取微信token
     * */
    @GET("sns/oauth2/access_token")
    Observable<WeChatTokenBean> getWechatToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code,@Query("grant_type") String grant_type);


}
