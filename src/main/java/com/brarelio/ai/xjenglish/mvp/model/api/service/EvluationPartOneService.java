/*
 * Declares Retrofit calls for the placement quiz: login, audio scoring, part answers and
 * test-audio uploads, warm-up and quiz-page entry, quiz zip data, and history and status lookups.
 * Several calls return raw BaseJson, so their payload type is not declared.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface EvluationPartOneService {

    /**
     * Sends the map entries as URL query parameters on a POST with no body, and declares the
     * response as a plain String instead of BaseJson.
     */
    @POST("ajax.mobileSword")
    Observable<String> login(@QueryMap HashMap<String, String> map);

    /**
     * Has the same route and AudioScore type as postAudio in CommonService.
     */
    @POST("getScore")
    Observable<AudioScore> postAudio(@Body RequestBody requestBody);

    @POST("getQuizScore")
    Observable<BaseJson> postPartAnswer(@Body RequestBody requestBody);

    /**
     * The trailing path segment is fixed in the route, so this call takes no argument.
     */
    @GET("getQuizZipData/1")
    Observable<BaseJson> getQuizZipData();

    @POST("sendQuestionInfo")
    Observable<BaseJson<EvluationResultBean>> postQuesAnswer(@Body RequestBody requestBody);

    @POST("uploadUserTestFile")
    Observable<BaseJson> postTestAudio(@Body RequestBody requestBody);

    @GET("startWarmUp")
    Observable<BaseJson> startWarmUp();

    @GET("enterQuizPage")
    Observable<BaseJson> enterQuizPage();

    @GET("getUserQuizHistory")
    Observable<BaseJson<List< EvluationHistoryBean>>> getEvluationHistory();

    @GET("getQuizHistoryDetail/{id}")
    Observable<BaseJson<EvluationResultBean>> getQuizHistoryDetail(@Path("id") String id);

    @GET("getUserQuizStatus")
    Observable<BaseJson<UserQuizStatusBean>> getUserQuizStatus();



}
