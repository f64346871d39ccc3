package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ChangeCollectStatBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CollectedListPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.KeywordsOfTextBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestHomeListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListSourceBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNinePointsPurchaseInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningNoteInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPlanQuestionsInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticePageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SearchWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserCollectedWordsBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * des:听力精听service接口
 */
public interface ListeningService {
    //获取听力练习页信息
    @POST("https://api.learning.example/services/v1/discover/listening/getPracticePageInfo")
    Observable<BaseJson<ListeningPracticePageInfoBean>> getPracticePageInfo(@Body RequestBody practicePageInfoBody);

    //听力计划中，通知进入练习页
    @POST("https://api.learning.example/services/v1/discover/listenPlan/notifyInPracticePage")
    Observable<BaseJson<Object>> notifyInEvaluationPage(@Body RequestBody body);

    //听力相关中，通知进入练习页
    @POST("https://api.learning.example/services/v1/discover/listening/notifyInPracticePage")
    Observable<BaseJson<Object>> notifyInPracticePage(@Body RequestBody body);

    //校验听力答案 获取校验正确答案信息
    @POST("v2/listening/checkAnswers")
    Observable<BaseJson<ListeningPracticePageInfoBean>> checkAnswers(@Body RequestBody checkAnswersBody);

    //听力相关中，收藏功能
    @POST("https://api.learning.example/services/v1/discover/listening/changeCollectStat")
    Observable<BaseJson<ChangeCollectStatBean>> postChangeCollectStat(@Body RequestBody collectStatBody);

    //听力相关中，收藏列表
    @POST("v2/listening/collectedListPageInfo")
    Observable<BaseJson<CollectedListPageInfoBean>> postCollectedListPageInfo(@Body RequestBody collectListBody);

    //听力相关中，获取句子便签
    @POST("v2/listening/getSentenceNote")
    Observable<BaseJson<ListeningNoteInfoBean>> postSentenceNote(@Body RequestBody noteBody);

    //听力相关中，更新便签
    @POST("https://api.learning.example/services/v1/discover/listening/updateNote")
    Observable<BaseJson<ChangeCollectStatBean>> postUpdateNote(@Body RequestBody noteBody);

    //听力相关中，更改便签状态
    @POST("v2/listening/changeNoteStat")
    Observable<BaseJson<ChangeCollectStatBean>> postChangeNoteStat(@Body RequestBody changeStatBody);

    //听力相关中，获取文本关键词
    @POST("https://api.learning.example/services/v1/discover/listening/getKeywordsOfText")
    Observable<BaseJson<KeywordsOfTextBean>> getKeywordsOfText(@Body RequestBody keywordsBody);

    //听力相关中，查询单词详情
    @POST("https://api.learning.example/services/v1/discover/listening/searchWordsDetail")
    Observable<BaseJson<SearchWordDetailBean>> searchWordsDetail(@Body RequestBody searchWordBody);

    //听力精听题列表接口
    @GET("v2/listening/getTextChoisePageInfo/{classcificationKey}/{subTabIndex}")
    io.reactivex.Observable<BaseJson<ListenQuestListSourceBean>> getListenQuestListSource(@Path("classcificationKey") String classcificationKey, @Path("subTabIndex") int subTabIndex);


    //听力精听题列表接口AI课程使用
    @GET("v3/AICourse/getTextChoisePageInfo/{classcificationKey}/{subTabIndex}/{setId}/{courseId}")
    io.reactivex.Observable<BaseJson<ListenQuestListSourceBean>> getTextChoisePageInfoForAICourse(@Path("classcificationKey") String classcificationKey, @Path("subTabIndex") int subTabIndex, @Path("setId") int setId, @Path("courseId") int courseId);

    //听力精听题列表接口
    @GET("v2/listening/getTextChoisePageInfo/{classcificationKey}/{subTabIndex}/{setId}")
    io.reactivex.Observable<BaseJson<ListenQuestListSourceBean>> getTextChoisePageInfoV2(@Path("classcificationKey") String classcificationKey, @Path("subTabIndex") int subTabIndex, @Path("setId") int setId);

    //听力精听请求首页接口
    @GET("https://api.learning.example/services/v1/discover/listening/getTypeChoisePageInfo")
    io.reactivex.Observable<BaseJson<ListenQuestHomeListBean>> getTypeChoisePageInfo();

    //九分保障检验接口
    @GET("v2/listening/ninePointCheckStatus")
    io.reactivex.Observable<BaseJson<ListeningNinePointsPurchaseInfoBean>> ninePointCheckStatus();

    //精听页面信息
    @POST("https://api.learning.example/services/v1/discover/listening/essenceListensPageInfo")
    Observable<BaseJson<ListeningPracticePageInfoBean>> essenceListensPageInfo(@Body RequestBody collectListBody);

    //获取收藏单词列表
    @POST("https://api.learning.example/services/v1/discover/listening/getUserCollectedWords")
    Observable<BaseJson<UserCollectedWordsBean>> getUserCollectedWords(@Body RequestBody wordListBody);

    //收藏和取消收藏单词
    @POST("https://api.learning.example/services/v1/discover/listening/changeUserWordsColtStat")
    Observable<BaseJson<ChangeCollectStatBean>> changeUserWordsColtStat(@Body RequestBody changeStatBody);

    //离开练习页通知请求
    @GET("https://api.learning.example/services/v1/discover/listening/notifyLeavePracticePage/{textId}/{reqPage}")
    Observable<BaseJson<Object>> getNotifyLeavePracticePage(@Path("textId") String textId,@Path("reqPage") String reqId);

    //检查答案方法
    @POST("v2/listening/checkAnswersWithoutData")
    Observable<BaseJson<ListeningPracticePageInfoBean>> checkAnswersWithoutData(@Body RequestBody changeStatBody);

    //反馈错误
    @POST("https://api.learning.example/services/v1/discover/listening/feedbackError")
    Observable<BaseJson<Object>> feedbackError(@Body RequestBody changeStatBody);

    //听力计划入门测评试题接口
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getInTestQuestionsInfo")
    Observable<BaseJson<ListeningPlanQuestionsInfoBean>> getInTestQuestionsInfo(@Body RequestBody questionsBody);


    //听力计划升阶测评试题接口
    @POST("https://api.learning.example/services/v1/discover/listenPlan/getUpgradeTestQuesInfo")
    Observable<BaseJson<ListeningPlanQuestionsInfoBean>> getUpgradeTestQuesInfo(@Body RequestBody questionsBody);

    //收藏列表中获取听力便签列表
    @POST("https://api.learning.example/services/v1/discover/listening/getUserNotesOnSentences")
    Observable<BaseJson<CollectedListPageInfoBean>> getUserNotesOnSentences(@Body RequestBody collectListBody);

    //获取收藏句子列表
    @POST("https://api.learning.example/services/v1/discover/listening/getUserCollectedSentence")
    Observable<BaseJson<CollectedListPageInfoBean>> getUserCollectedSentence(@Body RequestBody changeStatBody);

}
