package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AssemblyInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassPracticeInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassTestInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CampClassesListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseCallBackBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseWordDescBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseZipUrl;
import com.brarelio.ai.xjenglish.mvp.model.entity.CurriculumMainInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value;
import com.brarelio.ai.xjenglish.mvp.model.entity.OrderListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PartWordLikeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PurchaseInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SetTagBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeakingTrainingTestSubmitResultBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.TestAnalysisBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 课程相关的 api 接口
 *
 */
public interface CourseService {

    /**
     * 发音练习接口专用
     *
     * @param courseId 课程ID
     * @param id       单词 ID
     * @return
     */
    @GET("startCourseStudy/{courseId}/{id}")
    Observable<BaseJson<MD5Value>> getCourseStatus(@Path("courseId") String courseId, @Path("id") String id);

    /**
     * AI课程中发音练习接口专用
     *
     * @param courseId 课程ID
     * @param id       小节 ID
     * @return
     */
    @GET("v3/AICourse/startCourseStudy/{courseId}/{partId}")
    Observable<BaseJson<MD5Value>> getAiCourseStatus(@Path("courseId") String courseId, @Path("partId") String id);

    /**
     * 课程详情中发音练习接口专用
     *
     * @param courseId 课程ID
     * @param id       单词 ID
     * @return
     */
    @GET("getCouseZipDataUrl/{courseId}/{id}")
    Observable<BaseJson<CourseZipUrl>> getCouseZipDataUrl(@Path("courseId") String courseId, @Path("id") String id);

    /**
     * 发音练习回调接口
     *
     * @param requestBody
     * @return
     */
    @POST("getCoursePartCallback")
    Observable<BaseJson<CourseCallBackBean>> postCourseScore(@Body RequestBody requestBody);

    /**
     * AI课程发音练习回调接口
     *
     * @param requestBody
     * @return
     */
    @POST("v3/AICourse/getCoursePartCallback")
    Observable<BaseJson<CourseCallBackBean>> postAiCourseScore(@Body RequestBody requestBody);


    /**
     * 获取piece 包数据单词详情
     *
     * @param requestBody
     * @return
     */
    @POST("getPart1WordInfo")
    Observable<BaseJson<CourseWordDescBean>> getWordDesc(@Body RequestBody requestBody);


    /**
     * 获取piece 包的 纯单词的状态
     *
     * @param
     * @return
     */
    @GET("setWordLike/{id}")
    Observable<BaseJson<PartWordLikeBean>> getWordStatus(@Path("id") String id);


    /**
     * 获取用户的课程目标
     *
     * @return
     */
    @GET("getTargetOfUser")
    Observable<BaseJson<SetTagBean>> getUserCourseTag();

    /**
     * 设置用户的课程目标
     *
     * @param
     * @return
     */
    @POST("setTarget")
    Observable<BaseJson> postUserCourseTag(@Body RequestBody requestBody);

    /**
     * 口语产品：分层测评实现（静默测评-生成测评结果接口）
     * 路由地址：v2/curriculums/testAnalysis
     * 请求方式：POST
     *
     * @param requestBody
     * @return
     */
    @POST("v2/curriculums/testAnalysis")
    Observable<BaseJson<TestAnalysisBean>> getTestAnalysis(@Body RequestBody requestBody);

    /**
     * 分层个人中心列表个人信息（我的订单）
     * 路由地址：v2/curriculums/orderList
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/orderList")
    Observable<BaseJson<OrderListBean>> getOrderList();

    /**
     * 分层购买页信息接口（课程介绍着陆页）
     * 路由地址：v2/curriculums/purchaseInfo
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/purchaseInfo/{curriculumId}")
    Observable<BaseJson<PurchaseInfoBean>> getPurchaseInfo(@Path("curriculumId") String curriculumId);

    /**
     * 分层课程（小班课）
     * 路由地址：v2/curriculums/list
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/list")
    Observable<BaseJson<CourseListBean>> getCourseList();

    /**
     * 分层课程（小班课）主页面
     * 路由地址：v2/curriculums/curriculumMainInfo/{curriculumId}
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/curriculumMainInfo/{curriculumId}")
    Observable<BaseJson<CurriculumMainInfoBean>> getCurriculumMainInfo(@Path("curriculumId") Integer curriculumId);

    /**
     * 分层获取班级（班级开班信息）
     * 路由地址：v2/curriculums/campClassesList/{curriculumId}
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/campClassesList/{curriculumId}")
    Observable<BaseJson<CampClassesListBean>> getCampClassesList(@Path("curriculumId") Integer curriculumId);

    /**
     * 分层班级详情（课程主页面）
     * 路由地址：v2/curriculums/campClassInfo/{campClassId}
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/campClassInfo/{campClassId}")
    Observable<BaseJson<CampClassInfoBean>> getCampClassInfo(@Path("campClassId") Integer campClassId);

    /**
     * 分层营练习（小节内容详情）
     * 路由地址：v2/curriculums/campClassPracticeInfo/{campClassPracticeId}
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/campClassPracticeInfo/{campClassPracticeId}")
    Observable<BaseJson<CampClassPracticeInfoBean>> campClassPracticeInfo(@Path("campClassPracticeId") int campClassPracticeId);

    /**
     * 课后考试及课后作业详情
     * 路由地址：v2/curriculums/campClassTestInfo/{campClassId}
     * 请求方式：GET
     *
     * @param
     * @return
     */
    @GET("v2/curriculums/campClassTestInfo/{campClassId}")
    Observable<BaseJson<CampClassTestInfoBean>> campClassTestInfo(@Path("campClassId") int campClassId);

    /**
     * 课后考试及课后作业详情回调
     * 路由地址：v2/curriculums/testEnd
     * 请求方式：POST
     *
     * @param requestBody
     * @return
     */
    @POST("v2/curriculums/testEnd")
    Observable<BaseJson<SpeakingTrainingTestSubmitResultBean>> testEnd(@Body RequestBody requestBody);

    /**
     * 分层小节片段详情
     * 路由地址：v2/curriculums/assemblyInfo/{assemblyId}
     * 请求方式：GET
     *
     * @param assemblyId 片段 id
     * @return
     */
    @GET("v2/curriculums/assemblyInfo/{assemblyId}")
    Observable<BaseJson<AssemblyInfoBean>> getAssemblyInfo(@Path("assemblyId") Integer assemblyId);

}
