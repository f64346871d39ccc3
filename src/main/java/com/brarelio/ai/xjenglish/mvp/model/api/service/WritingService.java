/*
 * Declares the Retrofit endpoints for writing practice: question lists and details, saved and
 * committed answers, image text recognition and upload, plan and main-page settings,
 * self-evaluation, records and reports, and an AI helper. Every path is an absolute URL on one
 * dedicated host, so Retrofit sends these requests there whatever base URL the service is created
 * with. Int path arguments are written into the URL as decimal text, and POST endpoints send the
 * caller's OkHttp RequestBody unchanged. Replies come in a BaseJson wrapper, with untyped Object
 * where only the status is parsed.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AiData;
import com.brarelio.ai.xjenglish.mvp.model.entity.AnswerCommitBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.DiscernImageBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvaluationBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanExerciseSelfQuesItemBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.MyWriteData;
import com.brarelio.ai.xjenglish.mvp.model.entity.MyWriteDetailData;
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionHoldAnswerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.QuestionListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingAnswerRecordBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingPlanHomeBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingSelfEvaluationStartInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingUpLoadBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 写作的接口
 */
public interface WritingService {

    //获取写作列表
    @GET("https://services.app-host.example/services/app/writing/v1/writing/questionList/{type}/{page}/{pageSize}/{sub}")
    Observable<BaseJson<QuestionListBean>> questionList(@Path("type")int type,@Path("page")int page,@Path("pageSize")int pageSize,@Path("sub")int sub);

    //获取写作题目详情
    @GET("https://services.app-host.example/services/app/writing/v1/writing/questionDetail/{quesId}")
    Observable<BaseJson<QuestionDetailBean>> questionDetail(@Path("quesId")int quesId);

    //获取写作题目答案情况
    @GET("https://services.app-host.example/services/app/writing/v1/writing/questionHoldingAnswer/{quesId}/{answerType}")
    Observable<BaseJson<QuestionHoldAnswerBean>> questionHoldingAnswer(@Path("quesId")int quesId,@Path("answerType")int answerType);

    //保存答案
    @POST("https://services.app-host.example/services/app/writing/v1/writing/holdAnswer")
    Observable<BaseJson<Object>> holdAnswer(@Body RequestBody body);


    //检测图片语法
    @POST("https://services.app-host.example/services/app/writing/v1/writing/discernImageText")
    Observable<BaseJson<DiscernImageBean>> discernImageText(@Body RequestBody body);

    //粘贴板上传图片
    @POST("https://services.app-host.example/services/app/writing/v1/writing/uploadAnswerImage")
    Observable<BaseJson<WritingUpLoadBean>> uploadAnswerImage(@Body RequestBody body);


    //提交答案
    @POST("https://services.app-host.example/services/app/writing/v1/writing/answerCommit")
    Observable<BaseJson<AnswerCommitBean>> answerCommit(@Body RequestBody body);


    //查看答案记录
    @GET("https://services.app-host.example/services/app/writing/v1/writing/answerRecord/{quesId}/{page}/{pageSize}")
    Observable<BaseJson<WritingAnswerRecordBean>> answerRecord(@Path("quesId")int quesId,@Path("page")int page,@Path("pageSize")int pageSize);

    /**
     * The type int becomes the last path segment, so getMainPageInfo(2) requests
     * .../getMainPageInfo/2.
     */
    @GET("https://services.app-host.example/services/app/writing/v1/writing/getMainPageInfo/{type}")
    Observable<BaseJson<WritingPlanHomeBean>> getMainPageInfo(@Path("type") int type);

    /**
     * Takes the same type argument and returns the same WritingPlanHomeBean shape as
     * getMainPageInfo. Only the path differs.
     */
    @GET("https://services.app-host.example/services/app/writing/v1/writing/getReadMainPageInfo/{type}")
    Observable<BaseJson<WritingPlanHomeBean>> getReadMainPageInfo(@Path("type") int type);

    /**
     * Writes the plan settings from a caller-built JSON body. The reply is parsed as untyped
     * Object, so only the BaseJson status is usable.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/setPlanInfo")
    Observable<BaseJson<Object>> setPlanInfo(@Body RequestBody body);

    /**
     * The reading counterpart of setPlanInfo, with the same body and reply handling.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/setReadPlanInfo")
    Observable<BaseJson<Object>> setReadPlanInfo(@Body RequestBody body);

    /**
     * Sends user statistics in the body. Nothing typed comes back.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/setUserStat")
    Observable<BaseJson<Object>> setUserStat(@Body RequestBody body);

    /**
     * Takes no arguments and reuses WritingPlanHomeBean, so the teacher data is read from the same
     * bean shape as the main page.
     */
    @GET("https://services.app-host.example/services/app/writing/v1/writing/getTeacherInfo")
    Observable<BaseJson<WritingPlanHomeBean>> getTeacherInfo();

    /**
     * All three evaluation calls POST caller-built bodies, so whatever identifies an evaluation
     * travels in the JSON and not in the URL. This call returns the start info.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/startEvaluation")
    Observable<BaseJson<WritingSelfEvaluationStartInfoBean>> startEvaluation(@Body RequestBody body);

    /**
     * Commits an evaluation answer. Only the status wrapper is parsed.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/commitEvaluationAnswer")
    Observable<BaseJson<Object>> commitEvaluationAnswer(@Body RequestBody body);

    /**
     * The question info is parsed into ListeningPlanExerciseSelfQuesItemBean, even though the
     * endpoint sits under the writing path.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/getSelfEvaluationQuesInfo")
    Observable<BaseJson<ListeningPlanExerciseSelfQuesItemBean>> getSelfEvaluationQuesInfo(@Body RequestBody body);

    /**
     * A plain GET with no arguments that returns the whole report list as an EvaluationBean.
     */
    @GET("https://services.app-host.example/services/app/writing/v1/writing/getEvaluationReportList")
    Observable<BaseJson<EvaluationBean>> getEvaluationReportList();

    /**
     * Lists the user's writing records with no paging arguments, unlike questionList and
     * answerRecord.
     */
    @GET("https://services.app-host.example/services/app/writing/v1/writing/getMyWritingQuesRecords")
    Observable<BaseJson<MyWriteData>> getMyWritingQuesRecords();

    /**
     * Fetches one record's detail. The record is chosen inside the POST body.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/getMyWritingQuesRecordDetail")
    Observable<BaseJson<MyWriteDetailData>> getMyWritingQuesRecordDetail(@Body RequestBody body);

    /**
     * Returns the same MyWriteDetailData shape as getMyWritingQuesRecordDetail, but addresses the
     * report by an int in the path instead of a request body.
     */
    @GET("https://services.app-host.example/services/app/writing/v1/writing/answerReport/{reportId}")
    Observable<BaseJson<MyWriteDetailData>> answerReport(@Path("reportId") int reportId);

    /**
     * Sends the helper request as a POST body and parses the reply into AiData.
     */
    @POST("https://services.app-host.example/services/app/writing/v1/writing/getAIHelperInfo")
    Observable<BaseJson<AiData>> getAIHelperInfo(@Body RequestBody body);
}
