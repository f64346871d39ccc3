/*
 * Declares the Retrofit endpoints for IELTS reading practice: main and practice-type pages,
 * question sets, training, evaluation, history, recommendations and answer commits. Every
 * annotation holds an absolute URL, so Retrofit ignores its base URL and sends each request under
 * discover/ieltsRead. Each method returns an RxJava Observable of the BaseJson envelope, and the
 * request goes out when it is subscribed. Request bodies are RequestBody objects built by the
 * caller and sent unchanged; ids and types fill path segments that are bound by name.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryFilterBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HistoryetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReadingTypeListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListSourceBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListeningPracticePageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadEvaHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadProgressBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadRecommendBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadStartLearnBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingAllQuestionsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingCommitTrainingResultBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingHistoryListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingLevelTestInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingRealQuesAnswerRecordInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingMainPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.ReadingTrainingTestPointsInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.TrainingQuesInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WritingPlanHomeBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IeltsReadingService {
    /**
     * This is a POST with no body parameter, so Retrofit sends it with an empty body.
     */
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/getMainPageInfo")
    Observable<BaseJson<IeltsReadingTypeListBean>> getMainPageInfo();
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/getPracTypeMainPageInfo")
    Observable<BaseJson<ListenQuestListSourceBean>> getPracTypeMainPageInfo(@Body RequestBody body);
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/getPracQuesInfo")
    Observable<BaseJson<ListeningPracticePageInfoBean>> getPracQuesInfo(@Body RequestBody body);
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/feedback")
    Observable<BaseJson<Object>> feedbackError(@Body RequestBody body);

    /**
     * Both segments are Strings, so textId "12" and trainingType "1" give
     * trainingMainPageInfo/12/1.
     */
    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/trainingMainPageInfo/{textId}/{trainingType}")
    Observable<BaseJson<ReadingTrainingMainPageInfoBean>> trainingMainPageInfo(@Path("textId") String textId, @Path("trainingType") String trainingType);

    /**
     * quesSetType and isStart are ints that Retrofit writes out as text, so 2 and 1 give
     * trainingQuesInfo/{textId}/2/1; isStart is sent as a number, not as a boolean.
     */
    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/trainingQuesInfo/{textId}/{quesSetType}/{isStart}")
    Observable<BaseJson<TrainingQuesInfoBean>> trainingQuesInfo(@Path("textId") String textId, @Path("quesSetType") int quesSetType, @Path("isStart") int isStart);

    /**
     * Takes quesSetType as a String where trainingQuesInfo takes an int; for a value such as 2,
     * both produce the same path text.
     */
    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/trainingTestPointsPageInfo/{textId}/{quesSetType}")
    Observable<BaseJson<ReadingTrainingTestPointsInfoBean>> trainingTestPointsPageInfo(@Path("textId") String textId, @Path("quesSetType") String quesSetType);

    /**
     * Returns ReadingCommitTrainingResultBean, while commitEvaluationAnswer below returns an
     * untyped payload, so only a training commit gives the caller a typed result.
     */
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/commitTrainingQuesAnswer")
    Observable<BaseJson<ReadingCommitTrainingResultBean>> commitTrainingQuesAnswer(@Body RequestBody body);

    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/commitEvaluationAnswer")
    Observable<BaseJson<Object>> commitEvaluationAnswer(@Body RequestBody body);

    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/getStartLearningPageInfo/{textId}")
    Observable<BaseJson<ReadStartLearnBean>> getStartLearningPageInfo(@Path("textId") String textId);

    /**
     * date and textId fill the path in that order; a slash in either is encoded, so it cannot add
     * a path segment.
     */
    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/getHistoryDetail/{date}/{textId}")
    Observable<BaseJson<HistoryetailBean>> getHistoryDetail(@Path("date") String date, @Path("textId") String textId);

    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/learningProgressPageInfo/{textId}")
    Observable<BaseJson<ReadProgressBean>> learningProgressPageInfo(@Path("textId") String textId);

    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/realQuesAnswerRecords/{textId}")
    Observable<BaseJson<ReadingRealQuesAnswerRecordInfoBean>> realQuesAnswerRecords(@Path("textId") String textId);

    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/realQuesChangeNewwordsStat")
    Observable<BaseJson<Object>> realQuesChangeNewwordsStat(@Body RequestBody body);

    /**
     * type is an int path segment, so 3 gives getRecommandQuestions/3.
     */
    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/getRecommandQuestions/{type}")
    Observable<BaseJson<ReadRecommendBean>> getRecommandQuestions(@Path("type") int type);

    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/removeRecommandQuestion")
    Observable<BaseJson<Object>> removeRecommandQuestion(@Body RequestBody body);

    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/allQuestionsPageInfo")
    Observable<BaseJson<ReadingAllQuestionsBean>> allQuestionsPageInfo(@Body RequestBody body);

    /**
     * getHistory takes its query in a POST body, while getHistoryFilterList and
     * getEvaluationReportList are GETs with no parameters.
     */
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/getHistory")
    Observable<BaseJson<ReadingHistoryListBean>> getHistory(@Body RequestBody body);

    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/getHistoryFilterList")
    Observable<BaseJson<HistoryFilterBean>> getHistoryFilterList();

    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/getEvaluationReportList")
    Observable<BaseJson<ReadEvaHistoryBean>> getEvaluationReportList();

    /**
     * Decodes into WritingPlanHomeBean, so any change to that bean's fields changes how this
     * response is read.
     */
    @GET("https://api.service-host.example/services/v1/discover/ieltsRead/getTeacherInfo")
    Observable<BaseJson<WritingPlanHomeBean>> getTeacherInfo();

    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/setUserStat")
    Observable<BaseJson<Object>> setUserStat(@Body RequestBody body);

    /**
     * startEvaluation and commitEvaluationAnswer are independent requests, and nothing here ties
     * them together, so the caller must keep their order.
     */
    @POST("https://api.service-host.example/services/v1/discover/ieltsRead/startEvaluation")
    Observable<BaseJson<ReadingLevelTestInfoBean>> startEvaluation(@Body RequestBody body);
}
