/*
 * Declares the Retrofit endpoints for the A-Level main page and its course lists, each returned as
 * an RxJava Observable of a BaseJson-wrapped ALevelMainPageInfoBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.ALevelMainPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Both URLs are absolute, so Retrofit ignores any base URL, and the course list's integer type is
 * substituted into its {type} path segment.
 */
public interface ALevelService {

    //首页
    @GET("https://api.service.example/services/app/aLevel/v1/getMainPageInfo")
    Observable<BaseJson<ALevelMainPageInfoBean>> getALevelMainPageInfo();
    //课程分类列表
    @GET("https://api.service.example/services/app/aLevel/v1/getCourseList/{type}")
    Observable<BaseJson<ALevelMainPageInfoBean>> getALevelCourseList(@Path("type") int type);

}
