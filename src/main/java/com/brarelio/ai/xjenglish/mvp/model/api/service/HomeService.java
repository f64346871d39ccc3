/*
 * Declares Retrofit GET endpoints for home page content, each returning an RxJava Observable of
 * the BaseJson envelope. Several paths are also declared in HomeNewService, and some of them
 * decode into different types there.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeOneActionBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;

/**
 * Management of all RxJava Observables for communication with the Services API
 */
@SuppressWarnings("unused")
public interface HomeService {
    /*--------------------*/
    /*---  Home Page -----*/
    /*--------------------*/

    @GET("getUserCourseList")
    Observable<BaseJson<HomeContentBean<CourseBean>>> getHomeContent();

    /**
     * Uses the same getUserCourseList path as getHomeContent but decodes the data as a list, so
     * pick the method whose shape matches the server's reply.
     */
    @GET("getUserCourseList")
    Observable<BaseJson<List<HomeContentBean<CourseBean>>>> getHomeContentList();

    @GET("getUserOneAction")
    Observable<BaseJson<List<HomeContentBean<HomeOneActionBean>>>> getHomeOneAction();
    @GET("getUserQuizInfo")
    Observable<BaseJson<List<HomeContentBean>>> getHomeSpokenTest();
    @GET("getFirstPageInfoRequest")
    Observable<BaseJson<List<HomeContentBean>>> getHomeDialog();
    @GET("getBannerFiles")
    Observable<BaseJson<ArrayList<BannerBean>>> getBannerFiles();
}
