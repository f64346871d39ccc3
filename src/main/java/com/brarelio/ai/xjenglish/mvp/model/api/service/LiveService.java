package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AiLiveHomeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.AiLiveTopicDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ChatMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseDistributionOfMonthBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveChatMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LivePayBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveRoomBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveTaecherBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RecommendBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SelfCoursesListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * desc:直播接口
 */
public interface LiveService {
    //获取课程列表
    @GET("v3/liveCourse/getCoursesList/{pageSize}/{currentPage}")
    Observable<BaseJson<LiveListBean>> getCoursesList(@Path("pageSize") Integer pageSize, @Path("currentPage") Integer currentPage);
    //获取课程详情
    @GET("v3/liveCourse/getCourseInfoById/{id}")
    Observable<BaseJson<LiveDetailBean>> getCourseInfo(@Path("id") String id);
    //获取课程直播间
    @GET("v3/liveCourse/getLivingPageInfo/{id}")
    Observable<BaseJson<LiveRoomBean>> getLiveRoom(@Path("id") String id);
    //获取ai课程直播间
    @GET("v3/liveCourse/getLivingPageInfo/{id}/{aicourseid}")
    Observable<BaseJson<LiveRoomBean>> getAiLiveRoom(@Path("id") String id,@Path("aicourseid") String aicourseid);
    //加入课程立即开通
    @GET("v3/liveCourse/joinCourseImmediately/{id}")
    Observable<BaseJson> getJoinCourse(@Path("id") String id);
    //获取当月课程分布情况
    @GET("v3/liveCourse/getCourseDistributionOfMonth/{year}/{month}")
    Observable<BaseJson<CourseDistributionOfMonthBean>> getCourseDistributionOfMonth(@Path("year") String year, @Path("month") String month);
    //获取某天课程列表
    @GET("v3/liveCourse/getCourseDistributionOfDay/{year}/{month}/{day}")
    Observable<BaseJson<LiveListBean>> getCourseDistributionOfDay(@Path("year") String year, @Path("month") String month, @Path("day") String day);
    //获取推荐课程
    @GET("v3/liveCourse/getCourseRecommandData/{courseId}")
    Observable<BaseJson<RecommendBean>> getCoureRecommend(@Path("courseId") String courseId);
    //直播间发送评论
    @POST("v3/liveCourse/notifySendComment")
    Observable<BaseJson<Object>> SendComment(@Body RequestBody json);
    //查询历史数据
    @POST("v3/liveCourse/getCommentsBeforeByTimeAndLimit")
    Observable<BaseJson<LiveChatMessBean>> getComment(@Body RequestBody json);
    //查询实时数据
    @POST("v3/liveCourse/getCommentsByTimeRange")
    Observable<BaseJson<ChatMessBean>> getChatMess(@Body RequestBody json);
    //课程评价
    @POST("v3/liveCourse/evaluateCourse")
    Observable<BaseJson<Object>> evaluateCourse(@Body RequestBody json);
    //通知进入直播间
    @GET("v3/liveCourse/notifyInRoom/{id}")
    Observable<BaseJson<Object>> notifyInRoom(@Path("id") String id);
    //获取已购课程列表
    @GET("v3/liveCourse/getSelfCoursesList")
    Observable<BaseJson<SelfCoursesListBean>> getSelfCoursesList();

    //超级播放器通知进入直播间
    @GET("v3/liveCourse/notifyInRoom/{id}/{isDurPlayback}")
    Observable<BaseJson<Object>> notifyInRoomSuperPlayer(@Path("id") String id,@Path("isDurPlayback") String isDurPlayback);

    //课程直播间零元支付
    @GET("v3/liveCourse/liveCourseZeroPay/{couponId}")
    Observable<BaseJson<LivePayBean>> getPayCourse(@Path("couponId") String couponId);

    //课程直播间通知离开
    @GET("v3/liveCourse/notifyLeaveRoom/{id}")
    Observable<BaseJson<Object>> notifyLeaveRoom(@Path("id") String id);

    //通知离开直播间超级播放器
    @GET("v3/liveCourse/notifyLeaveRoom/{id}/{isDurPlayback}")
    Observable<BaseJson<Object>> notifyLeaveRoomSuperPlayer(@Path("id") String id,@Path("isDurPlayback") String isDurPlayback);

    //获取智能课首页相关数据
    @GET("v3/AICourse/getInfoByCourseId/{id}")
    Observable<BaseJson<AiLiveHomeBean>> getStudyHomeData(@Path("id") String id);

    //获取话题详情
    @GET("v3/AICourse/getTopicInfo/{topicId}")
    Observable<BaseJson<AiLiveTopicDetailBean>> getAiTopicData(@Path("topicId") String topicId);

    //获取商品详情
    @GET("v3/liveCourse/getGoodsDetail/{id}")
    Observable<BaseJson<LivePayBean>> getGoodsDetail(@Path("id") String id);

    //获取班主任信息
    @POST("https://api.learning.example/services/v1/discover/liveCourse/getClassAdviserInfo")
    Observable<BaseJson<LiveTaecherBean>> getClassAdviserInfo(@Body RequestBody json);
}
