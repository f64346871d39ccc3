/*
 * Declares three Retrofit POST calls that submit quiz-complete, quiz-quit and general user
 * feedback from a caller-built RequestBody. Each returns an Observable whose BaseJson payload is
 * untyped Object.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each call sends its request only when its Observable is subscribed.
 */
public interface FeedbackService {
    /**
     * 测评问卷反馈
     *
     * @param requestBody
     * @return
     */
    @POST("submitQuizCompleteFeedback")
    Observable<BaseJson<Object>> submitQuizCompleteFeedback(@Body RequestBody requestBody);
    /**
     * 测评问卷退出反馈
     *
     * @param requestBody
     * @return
     */
    @POST("submitQuizQuitFeedback")
    Observable<BaseJson<Object>> submitQuizQuitFeedback(@Body RequestBody requestBody);
    /**
     * 问题反馈接口
     *
     * @param requestBody
     * @return
     */
    @POST("userFeedback")
    Observable<BaseJson<Object>> userFeedback(@Body RequestBody requestBody);
}
