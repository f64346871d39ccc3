/*
 * Declares Retrofit calls for audio scoring, course listings by level, the placement-quiz result,
 * and the oral-class invitation and payment status. Most responses are wrapped in BaseJson; the
 * scoring call is not. Two methods share one route and differ only in how the body is parsed, so
 * the caller picks the shape it expects.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseMoreItem;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursesByLevelBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.OralInvateInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.OralPayBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CommonService {

    /**
     * Returns AudioScore directly, so the response body itself is parsed as the score rather than
     * wrapped in BaseJson.
     */
    @POST("getScore")
    Observable<AudioScore> postAudio(@Body RequestBody requestBody);


    /**
     * Parses the getCoursesByLevel response as a list of CourseMoreItem entries holding
     * CourseBean.
     */
    @GET("getCoursesByLevel")
    Observable<BaseJson<List<CourseMoreItem<CourseBean>>>> getCourseMore();

    /**
     * Uses the same route as getCourseMore, but the payload is parsed into a single
     * CoursesByLevelBean object instead of a list.
     */
    @GET("getCoursesByLevel")
    Observable<BaseJson<CoursesByLevelBean>> getCourseMoreNew();

    /**
     * 获取用户水平测评结果
     * 路由地址:getQuizCallback
     * 请求方式：GET
     * @return
     */
    @GET("getQuizCallback")
    Observable<BaseJson<EvluationResultBean>> getEvluationReslut();

    /**
     * 获取免费口语训练营总进度条信息
     * 路由地址:v2/oralEnglishClass/getInvateInfo
     * 请求方式：GET
     *
     * @return
     */
    @GET("v2/oralEnglishClass/getInvateInfo")
    Observable<BaseJson<OralInvateInfoBean>> getInvateInfo();

    /**
     * 学生群已经免费的口语训练营土豪名单
     * 路由地址:v2/oralEnglishClass/getAllInvateInfo
     * 请求方式：GET
     *
     * @param page
     * @param pageSize
     * @return
     */
    @GET("v2/oralEnglishClass/getAllInvateInfo/{page}/{pageSize}")
    Observable<BaseJson<OralInvateInfoBean>> getAllInvateInfo(@Path("page") String page,
                                                              @Path("pageSize") String pageSize);

    /**
     * 判断用户是否购买了口语训练营课程
     * 路由地址:v2/oralEnglishClass/isPayedVip
     * 请求方式：GET
     *
     * @return
     */
    @GET("v2/oralEnglishClass/isPayedVip")
    Observable<BaseJson<OralPayBean>> isPayedVip();


}
