/*
 * Declares Retrofit calls for the English story course list, the season test list, join info and
 * joining, schools in an area, a video-upload signature and works upload. Every call returns a
 * BaseJson-wrapped RxJava Observable.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryJoinInfo;
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryTestListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SchoolListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VodUploadSignBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * class introduction  英语故事
 */

public interface EnglishStoryService {

    @GET("v3/getStoryCourseList")
    Observable<BaseJson<EnglishStoryListBean>>getGetStoryCourseList();

    /**
     *  测试题
     *
     * @return
     */
      @POST("https://services.eduapp.example/services/v1/discover/cnStoryClass/seasonQuesListPageInfo")
    Observable<BaseJson<EnglishStoryTestListBean>>seasonQuesListPageInfo();

    @POST("v3/englishStory/getJoinInfo")
    Observable<BaseJson<EnglishStoryJoinInfo>> getJoinInfo(@Body RequestBody requestBody);

    /**
     * Returns BaseJson<Object>, so the payload is not parsed into a bean.
     */
    @POST("v3/englishStory/join")
    Observable<BaseJson<Object>> join(@Body RequestBody requestBody);

    /**
     * The area criteria go in the POST body, and the result is parsed into SchoolListBean.
     */
    @POST("v3/englishStory/getSchoolsInArea")
    Observable<BaseJson<SchoolListBean>> getSchoolsInArea(@Body RequestBody requestBody);

    @GET("v3/englishStory/getVodUploadSign")
    Observable<BaseJson<VodUploadSignBean>> getVodUploadSign();

    /**
     * Shares its route with uploadWorks in CourseAllService.
     */
    @POST("v3/englishStory/uploadWorks")
    Observable<BaseJson<Object>> uploadWorks(@Body RequestBody requestBody);
}
