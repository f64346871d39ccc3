/*
 * Declares the Retrofit endpoints for the home page, ads, conversation data and the IELTS plan.
 * Each method returns an RxJava Observable of the BaseJson envelope around a typed payload.
 * Retrofit generates the implementation, the methods share no state, and each request goes out
 * when its Observable is subscribed. Relative paths resolve against the Retrofit base URL. The
 * IELTS plan methods carry absolute URLs, which Retrofit uses as given and so ignores the base
 * URL.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem;
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationList;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ExamReportStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeCourseMainPageBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeOneActionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsMainPageBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsMainPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsOralCatalogBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanBlackListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanHistoryNewBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanInfoBeanNew;
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageBean3;
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean4;
import com.brarelio.ai.xjenglish.mvp.model.entity.MainPageInfoBean5;
import com.brarelio.ai.xjenglish.mvp.model.entity.OralPlanHomeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ThemesInCollsetBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.TodayPlanInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserExamReportStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserLearningDataBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Management of all RxJava Observables for communication with the Services API
 */
@SuppressWarnings("unused")
public interface HomeNewService {
    /*--------------------*/
    /*---  Home Page -----*/
    /*--------------------*/

    @GET("getAdInfo")
    Observable<BaseJson<BannerBean>> getGetAdInfo();

    @GET("getHotCourseList")
    Observable<BaseJson<UserLearningDataBean>> getGetHotCourseList();

    @GET("getExamReportIeltsInfo")
    Observable<BaseJson<IeltsInfoBean>> getGetExamReportIeltsInfo();

    @GET("getCourseMainPageInfo")
    Observable<BaseJson<HomeCourseMainPageBean>> getGetCourseMainPageInfo();

    /**
     * Returns the same IeltsInfoBean payload as getGetExamReportIeltsInfo, but fetches it from the
     * absolute IELTS plan URL.
     */
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getIeltsInfo")
    Observable<BaseJson<IeltsInfoBean>> getGetIeltsInfo();
    @GET("getIeltsMainPageInfo")
    Observable<BaseJson<IeltsMainPageBean>> getGetIeltsMainPageInfo();
    /**
     * Versions v2, v3 and v4 of getMainPageInfo each decode into their own bean, so a version and
     * its bean must be changed together.
     */
    @GET("v2/getMainPageInfo")
    Observable<BaseJson<IeltsMainPageInfoBean>> getGetV2IeltsMainPageInfo();
    /**
     * Uses the same endpoint as the list form in HomeService and decodes it as a list of
     * HomeContentBean holding CourseBean.
     */
    @GET("getUserCourseList")
    Observable<BaseJson<List<HomeContentBean<CourseBean>>>> getHomeContent();

    @GET("getUserOneAction")
    Observable<BaseJson<List<HomeContentBean<HomeOneActionBean>>>> getHomeOneAction();
    /**
     * buttonId is added as a query parameter, so "3" gives getFirstPageInfoRequest?buttonId=3;
     * Retrofit leaves the parameter out when the value is null.
     */
    @GET("getFirstPageInfoRequest")
    Observable<BaseJson<ConversationList>> getFirstPageInfoRequest(@Query("buttonId") String buttonId);
    @GET("v3/getMainPageInfo")
    Observable<BaseJson<MainPageInfoBean4>> getGetHomePageInfo4();
    @GET("v4/getMainPageInfo")
    Observable<BaseJson<MainPageInfoBean5>> getGetHomePageInfo5();
    @GET("v2/getDiscoverInfo")
    Observable<BaseJson<MainPageBean3>> getGetMainPageContent();
    @GET("v2/Ad/getSplashAd")
    Observable<BaseJson<BannerBean>> getGetSplashAd();
    /**
     * pullType fills the path segment and is URL-encoded, so "home" gives v2/Ad/getAdInfo/home; a
     * null value makes Retrofit throw before anything is sent.
     */
    @GET("v2/Ad/getAdInfo/{pullType}")
    Observable<BaseJson<BannerBean>> getAdInfo(@Path("pullType") String pullType);
    @GET("getUserExamReportStatus")
    Observable<BaseJson<UserExamReportStatusBean>> getGetUserExamReportStatus();
    /**
     * Shares MainPageInfoBean5 with getGetHomePageInfo5, so a change to that bean affects both
     * responses.
     */
    @GET("v4/getTestPlanLabelPageInfo")
    Observable<BaseJson<MainPageInfoBean5>> getGetTestPlanLabelPageInfo();
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/refreshPlanQuestions")
    Observable<BaseJson<IeltsPlanInfoBeanNew>> getRefreshPlanQuestions();
    /**
     * date goes into the path as plain text, so the caller must format it the way the server
     * expects; a slash in it is encoded rather than adding a path segment.
     */
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getUserRecordOfIelts/{date}")
    Observable<BaseJson<IeltsPlanHistoryNewBean>> getUserRecordOfIelts(@Path("date") String date);
    @POST("https://api.service-host.example/services/ieltsPlan/v1/ielts/getThemesInCollset") Observable<BaseJson<ThemesInCollsetBean>> getThemesInCollset(@Body RequestBody body);
    @GET("getUserQuizInfo")
    Observable<BaseJson<List<ConversationItem>>> getGetUserQuizInfo();
    @POST("getCUIInfo")
    Observable<BaseJson<ConversationList>> getCUIInfo(@Body RequestBody body);
    @POST("getMainpageInfo")
    Observable<BaseJson<ConversationList>> getMainpageInfo(@Body RequestBody body);
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getBlacklistOfIelts")
    Observable<BaseJson<IeltsPlanBlackListBean>> getGetBlacklistOfIelts();
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getIeltsPlanInfo")
    Observable<BaseJson<IeltsPlanInfoBean>> getGetIeltsPlanInfo();
    /**
     * Uses the same URL as getGetIeltsPlanInfo; only the bean the reply is decoded into differs.
     */
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getIeltsPlanInfo")
    Observable<BaseJson<IeltsPlanInfoBeanNew>> getGetIeltsPlanInfoNew();
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getTodayPlanInfo")
    Observable<BaseJson<TodayPlanInfoBean>> getGetTodayPlanInfo();
    /**
     * BaseJson<Object> leaves the payload untyped, so callers use only the envelope; this POST has
     * no body parameter.
     */
    @POST("https://api.service-host.example/services/ieltsPlan/v1/ielts/getFreePower")
    Observable<BaseJson<Object>> getFreePower();
    @GET("v3/tryIeltsPlan")
    Observable<BaseJson<Object>> getGetTryIeltsPlan();
    /**
     * These collection and blacklist updates are independent requests and nothing here orders
     * them, so a caller that chains them must sequence the Observables itself.
     */
    @POST("https://api.service-host.example/services/ieltsPlan/v1/ielts/modifyIeltsBlackList")
    Observable<BaseJson<Object>> modifyIeltsBlackList(@Body RequestBody body);
    @POST("https://api.service-host.example/services/ieltsPlan/v1/ielts/addThemesToCollset")
    Observable<BaseJson<Object>> addThemesToCollset(@Body RequestBody body);
    @POST("https://api.service-host.example/services/ieltsPlan/v1/ielts/removeThemeInCollset")
    Observable<BaseJson<Object>> removeThemeInCollset(@Body RequestBody body);
    @POST("https://api.service-host.example/services/ieltsPlan/v1/ielts/updateUserIeltsThemeCollset")
    Observable<BaseJson<Object>> updateUserIeltsThemeCollset(@Body RequestBody body);

    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getCourseMenu")
    Observable<BaseJson<IeltsOralCatalogBean>> getGetCourseMenu();

    /**
     * index is a String path segment, so "0" gives getMainPageInfo/0 on the IELTS plan URL rather
     * than on the relative versioned getMainPageInfo paths.
     */
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/getMainPageInfo/{index}")
    Observable<BaseJson<OralPlanHomeBean>> getMainPageInfo(@Path("index") String index);

    /**
     * examId fills the last path segment, unlike getGetUserExamReportStatus, which takes no id.
     */
    @GET("https://api.service-host.example/services/ieltsPlan/v1/ielts/checkExamReportStatus/{examId}")
    Observable<BaseJson<ExamReportStatusBean>> checkExamReportStatus(@Path("examId") String examId);
}
