/*
 * Declares Retrofit calls for the questionnaire, the AI course list and catalog, the boutique and
 * story course pages, my-course listings, live-course status, English story works and video
 * detail. Each returns an RxJava Observable that issues its request on subscription. POST variants
 * take a caller-built RequestBody whose content is not checked here. Relative routes resolve
 * against the Retrofit base URL, while the word-set call uses an absolute URL that bypasses it.
 * Several endpoints return BaseJson<Object>, which leaves the payload untyped.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AiCourseCatalogBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BoutiqueCourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CheckLiveCourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseAIListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseEnglishStoryBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryReviewBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EnglishStoryTipsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.GuidanceCoursesBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeMyCourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveCheckCourseStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VideoDeatilBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CourseAllService {

    /**
     * Posts questionnaire answers; the response payload is declared as Object, so only the
     * BaseJson wrapper is typed.
     */
    @POST("v3/questionnaire/submitAnswer")
    Observable<BaseJson<Object>> submitAnswer(@Body RequestBody requestBody);

    /**
     * 智能答题-是否弹窗
     *
     * @return
     */
    @GET("v3/questionnaire/checkLivecoursePopup")
    Observable<BaseJson<CheckLiveCourseBean>> checkLivecoursePopup();

    /**
     * 课程列表接口
     *
     * @return
     */
    @GET("v3/AICourse/getCourseList")
    Observable<BaseJson<CourseAIListBean>> getCourseList();

    /**
     * 获取AI课程目录接口
     *
     * @return
     */
    @GET("v3/AICourse/getDirectoryInfo/{id}")
    Observable<BaseJson<AiCourseCatalogBean>> getDirectoryInfo(@Path("id") String id);

    /**
     * 获取AI课程目录接口
     * @param courseId  课程Id
     * @return
     */
    @GET("v3/AICourse/getDetailOfCourse/{courseId}")
    Observable<BaseJson<AiCourseCatalogBean>> getDetailOfCourse(@Path("courseId") String courseId);

    /**
     * 获取精品课主页信息
     *
     * @return
     */
    @GET("v3/excellentClass/getMainPageInfo")
    Observable<BaseJson<BoutiqueCourseBean>> getMainPageInfo();

    /**
     * 英语故事课主页信息
     *
     * @return
     */
    @GET("v3/chineseStory2/courseListPageInfo")
    Observable<BaseJson<CourseEnglishStoryBean>> courseListPageInfo();

    /**
     * 提交选择单词集
     *
     * @return
     */
    @POST("https://services.eduapp.example/services/v1/discover/cnStoryClass/choiseWordsSet")
    Observable<BaseJson<Object>> choiseWordsSet(@Body RequestBody requestBody);


    /**
     * 获取我的课程
     *
     * @return
     */
    @POST("v3/MyCourse/getMyCourses")
    Observable<BaseJson<Object>> getMyCourses(@Body RequestBody requestBody);

    /**
     * 获取直播课播放状态
     * 路由地址:v3/liveCourse/checkCourseStatus/{id}
     * 请求方式：GET
     * @return
     */
    @GET("v3/liveCourse/checkCourseStatus/{id}")
    Observable<BaseJson<LiveCheckCourseStatusBean>> getCheckCourseStatus(@Path("id") String id);

    /**
     * 获取全部我的课程
     *
     */
    @GET("v3/MyCourse/allMyCourses")
    Observable<BaseJson<HomeMyCourseBean>> getAllMyCourses();

    /**
     * Fetches the English story main page, with the request parameters carried in the POST body
     * rather than in the path.
     */
    @POST("v3/englishStory/getEnglishMainPageInfo")
    Observable<BaseJson<EnglishStoryReviewBean>> getEnglishMainPageInfo(@Body RequestBody requestBody);

    /**
     * Like the main-page call, posts a body; the guidance course page is parsed into
     * GuidanceCoursesBean.
     */
    @POST("v3/englishStory/getGuidanceCoursePageInfo")
    Observable<BaseJson<GuidanceCoursesBean>> getGuidanceCoursePageInfo(@Body RequestBody requestBody);

    /**
     * Takes no parameters and parses the payload as a list of tips.
     */
    @GET("v3/englishStory/getTipsContent")
    Observable<BaseJson<List<EnglishStoryTipsBean>>> getTipsContent();

    /**
     * Notifies the server that the questionnaire is finished. Subscribing is what sends the
     * request, so an Observable that is never subscribed sends nothing.
     */
    @POST("v3/englishStory/notifyQuestionnaireHasDone")
    Observable<BaseJson<Object>> notifyQuestionnaireHasDone(@Body RequestBody requestBody);

    /**
     * Shares its route with uploadWorks in EnglishStoryService, so both interfaces post works to
     * one endpoint.
     */
    @POST("v3/englishStory/uploadWorks")
    Observable<BaseJson<Object>> uploadWorks(@Body RequestBody requestBody);

    /**
     * Counterpart of uploadWorks that removes works, with the same untyped response.
     */
    @POST("v3/englishStory/removeWorks")
    Observable<BaseJson<Object>> removeWorks(@Body RequestBody requestBody);

    /**
     * Uses POST with a body to fetch video detail, parsed into VideoDeatilBean.
     */
    @POST("v3/video/getVideoDetailById")
    Observable<BaseJson<VideoDeatilBean>> getVideoDetailById(@Body RequestBody requestBody);
}
