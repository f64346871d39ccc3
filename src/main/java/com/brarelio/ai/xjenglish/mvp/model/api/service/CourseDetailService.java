/*
 * Declares Retrofit calls for course detail and course likes, each in a plain variant and an
 * AI-course variant under the v3/AICourse prefix, plus the oral-class selling and purchase-success
 * pages. The id is URL-encoded into the path, and the like calls are GET requests whose payload is
 * untyped.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseLandPageBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePayVX;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Each plain route and its AI twin return the same bean type, so both results can be handled by
 * one code path.
 */
public interface CourseDetailService {
    /**
     * 获取课程信息
     *
     * @return
     */
    @GET("getCourseDetailById/{id}")
    Observable<BaseJson<CourseDetailBean>> getCourseDetailById(@Path("id") String id);

    /**
     * 获取课程信息
     *
     * @param id 课程 ID
     * @return
     */
    @GET("v3/AICourse/getCourseDetailById/{id}")
    Observable<BaseJson<CourseDetailBean>> getAiCourseDetailById(@Path("id") String id);

    /**
     * 课程点赞
     *
     * @param id 课程 ID
     * @return
     */
    @GET("setCourseLike/{id}")
    Observable<BaseJson<Object>> setCourseLike(@Path("id") String id);

    /**
     * AI课程点赞
     *
     * @param id 课程 ID
     * @return
     */
    @GET("v3/AICourse/setCourseLike/{id}")
    Observable<BaseJson<Object>> setAiCourseLike(@Path("id") String id);

    /**
     * 获取着陆页信息
     *
     * @return
     */
    @GET("v2/oralEnglishClass/sellingPageInfo")
    Observable<BaseJson<CourseLandPageBean>> getCourseLandPage();

    /**
     * 获取购买成功页信息
     *
     * @return
     */
    @GET("v2/oralEnglishClass/buySuccessPageInfo")
    Observable<BaseJson<CoursePayVX>> getCourseVX();


}
