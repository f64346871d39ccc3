/*
 * Declares one Retrofit GET endpoint that checks for an Android version update. The channel string
 * becomes a URL-encoded path segment, and the reply is parsed as BaseJson<UpdateBean>.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.UpdateBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 版本检查更新
 */

public interface UpdateService {

    @GET("checkAndroidVersion/{channel}")
    Observable<BaseJson<UpdateBean>> checkAndroidVersion(@Path("channel") String channel);
}
