/*
 * Declares the Retrofit endpoints for the red-book study feature. Each method returns an RxJava
 * Observable of a BaseJson wrapper around its bean. Chapter, topic and number values are passed as
 * strings into path segments, which Retrofit URL-encodes.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.JingDouBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookMainPageInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookTopicInfoBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedbookReportBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 雅思红宝书
 */
public interface RedBookService {

    @GET("getLRBMainPageInfo")
    Observable<BaseJson<RedBookMainPageInfoBean>> getLRBMainPageInfo();

    @GET("getQuestionsByTopicId/{topicId}")
    Observable<BaseJson<RedBookQuestListBean>> getPageList(@Path("topicId") String topicId);

    /**
     * This method and getReviewTopicsByChapterId request the identical path, for example chapter
     * "3" and number "5" both give getTopicsByChapterId/3/5. The same reply is parsed into
     * different beans: RedBookTopicInfoBean here, RedBookQuestListBean there.
     */
    @GET("getTopicsByChapterId/{chapterId}/{number}")
    Observable<BaseJson<RedBookTopicInfoBean>> getTopicInfo(@Path("chapterId") String chapterId, @Path("number") String number);

    @GET("getTopicsByChapterId/{chapterId}/{number}")
    Observable<BaseJson<RedBookQuestListBean>> getReviewTopicsByChapterId(@Path("chapterId") String chapterId, @Path("number") String number);

    @GET("getStressWordsTip")
    Observable<BaseJson<JingDouBean>> getTiShi();

    @GET("getUserTopicInfo/{topicId}/{number}")
    Observable<BaseJson<RedbookReportBean>> getRedBookReport(@Path("topicId") String topicId, @Path("number") String number);
}
