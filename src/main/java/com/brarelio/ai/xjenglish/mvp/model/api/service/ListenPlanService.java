/*
 * Declares the listening-plan HTTP endpoints as Retrofit methods, each returning an RxJava
 * Observable of a BaseJson wrapper around its entity. Every path here is a full https URL, so
 * these calls bypass whatever base URL the creating Retrofit instance has. Most calls are POSTs,
 * and those with a RequestBody send it exactly as the caller built it. Question calls pair with an
 * answer upload: lecture test, practice, the V13 practice variant and self test. All the uploads
 * decode into the same UploadPracQuesItemBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.GoodsListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.InTestMainPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.InTestReportHistoryInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.LectureCardListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenMainpageInfo;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenMonthSignReordBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenPlanPracMainPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenUserStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseQuesItemBeanV13;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfQuesItemBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanInvitePageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanSignBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanSignPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PracQuesSetMainPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.TestModelChoosePageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UploadPracQuesItemBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ListenPlanService {
    //听力计划主页信息
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getMainpageInfo")
    Observable<BaseJson<ListenMainpageInfo>> ListenMainpageInfo();
    //获取用户状态
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getUserStatus")
    Observable<BaseJson<ListenUserStatusBean>> getUserStatus();
    //获取免费权限
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getFreePower")
    Observable<BaseJson<Object>> getFreePower();
    //获取入门测评首页信息
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getInTestMainPageInfo")
    Observable<BaseJson<InTestMainPageInfoBean>> getInTestMainPageInfo();
    //获取历史报告信息
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getInTestReportHistoryInfo")
    Observable<BaseJson<InTestReportHistoryInfoBean>> getInTestReportHistoryInfo();
    //获取测评的试题
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getLectureTestQuesInfo")
    Observable<BaseJson<ListeningPlanExerciseQuesItemBean>> getLectureTestQuesInfo(@Body RequestBody bean);
    //上传测评的答案
    @POST("https://api.learning.example/services/v1/discover/listenPlan/uploadLectureTestAnswer")
    Observable<BaseJson<UploadPracQuesItemBean>> uploadLectureTestAnswer(@Body RequestBody bean);
    //通知离开答题页
    @POST("https://api.learning.example/services/v1/discover/listenPlan/notifyOutQuesPage")
    Observable<BaseJson<Object>> notifyOutQuesPage(@Body RequestBody bean);
    //用户反馈
    @POST("https://api.learning.example/services/v1/discover/listenPlan/userFeedback")
    Observable<BaseJson<Object>> userFeedback(@Body RequestBody bean);
    //设置用户计划信息
    @POST("https://api.learning.example/services/v1/discover/listenPlan/setPlan")
    Observable<BaseJson<Object>> setPlan(@Body RequestBody bean);
    //获取题集主页数据
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getPracQuesSetMainPageInfo")
    Observable<BaseJson<PracQuesSetMainPageInfoBean>> getPracQuesSetMainPageInfo(@Body RequestBody bean);
    //听力练习：获取练习页首页信息
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getPracMainPageInfo")
    Observable<BaseJson<ListenPlanPracMainPageInfoBean>> getPracMainPageInfo(@Body RequestBody bean);
    //听力练习：获取练习题
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getPracQuesItem")
    Observable<BaseJson<ListeningPlanExerciseQuesItemBean>> getPracQuesItem(@Body RequestBody bean);
    //听力练习：上传练习题答案
    @POST("https://api.learning.example/services/v1/discover/listenPlan/uploadPracQuesItemAnswer")
    Observable<BaseJson<UploadPracQuesItemBean>> uploadPracQuesItemAnswer(@Body RequestBody bean);

    /**
     * Sign-in, share and invite calls use the listenPlanv1 path segment, not listenPlan. This one
     * posts with no body.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlanv1/getSignPageInfo")
    Observable<BaseJson<ListeningPlanSignPageInfoBean>> getSignPageInfo();

    /**
     * A POST with no body, so the server has to tell which user signs in from something other than
     * the payload. The reply decodes into ListeningPlanSignBean.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlanv1/dailySign")
    Observable<BaseJson<ListeningPlanSignBean>> dailySign();

    /**
     * The data type is Object, so no entity is built from the reply. Callers can only read what
     * BaseJson itself exposes.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlanv1/shareSuccess")
    Observable<BaseJson<Object>> shareSuccess();

    /**
     * Though it is named as a get, it goes out as a POST with no body and decodes into the invite
     * page bean.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlanv1/getInvateReward")
    Observable<BaseJson<ListeningPlanInvitePageInfoBean>> getInvateReward();

    /**
     * The only listenPlanv1 call that takes a body. The caller encodes which month's record it
     * wants.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlanv1/getMonthSignRecord")
    Observable<BaseJson<ListenMonthSignReordBean>> getMonthSignRecord(@Body RequestBody bean);

    /**
     * Back on the listenPlan segment. The goods selection travels in the caller-built body.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getGoodsListInfo")
    Observable<BaseJson<GoodsListBean>> getGoodsListInfo(@Body RequestBody bean);

    /**
     * Both Strings are placed into the URL path segments by Retrofit. A null value makes Retrofit
     * throw an IllegalArgumentException instead of sending the request.
     */
    @GET("https://api.learning.example/services/v1/discover/listenPlan/getLectureCardList/{gradeNum}/{lectureNum}")
    Observable<BaseJson<LectureCardListBean>> getLectureCardList(@Path("gradeNum") String gradeNum, @Path("lectureNum") String lectureNum);

    /**
     * A GET with no parameters that decodes into the same LectureCardListBean as
     * getLectureCardList. One result handler can serve both calls.
     */
    @GET("https://api.learning.example/services/v1/discover/listenPlan/getCrazyCardList")
    Observable<BaseJson<LectureCardListBean>> getCrazyCardList();

    /**
     * Separate from getPracQuesItem because it decodes into ListeningPlanExerciseQuesItemBeanV13
     * instead of the older question bean.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getPracQuesItemV13")
    Observable<BaseJson<ListeningPlanExerciseQuesItemBeanV13>> getPracQuesItemV13(@Body RequestBody bean);

    /**
     * Its answers go to the V13 upload URL, but the reply uses the same UploadPracQuesItemBean as
     * the other uploads.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlan/uploadPracQuesItemAnswerV13")
    Observable<BaseJson<UploadPracQuesItemBean>> uploadPracQuesItemAnswerV13(@Body RequestBody bean);

    /**
     * Self-test questions decode into their own ListeningPlanExerciseSelfQuesItemBean. They are
     * answered through uploadSelfTestQuesAnswer.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getSelfTestQuesInfo")
    Observable<BaseJson<ListeningPlanExerciseSelfQuesItemBean>> getSelfTestQuesInfo(@Body RequestBody bean);

    /**
     * Uploads self-test answers and shares the common upload reply type.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlan/uploadSelfTestQuesAnswer")
    Observable<BaseJson<UploadPracQuesItemBean>> uploadSelfTestQuesAnswer(@Body RequestBody bean);

    /**
     * A POST with no body that returns the data for the test mode choice page.
     */
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getTestModelChoosePageInfo")
    Observable<BaseJson<TestModelChoosePageInfoBean>> getTestModelChoosePageInfo();
}
