/*
 * Declares Retrofit calls for one user's comments, likes and collections, plus customer-service
 * info and a network-diagnosis upload. Each returns an RxJava Observable that sends its request
 * only when subscribed and wraps the payload in BaseJson.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.AnotherCommentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.KeFuBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * class introduction 评论service
 */

public interface AnotherCommentService {

    @GET("getCommentsOfUser/{id}")
    Observable<BaseJson<List<AnotherCommentBean>>> getAnotherComment(@Path("id") String id);
    /**
     * 客服信息
     * 路由地址:getCustomerServiceInfo
     * @return
     */
    @GET("getCustomerServiceInfo")
    Observable<BaseJson<KeFuBean>> getKeFuMess();

    /**
     * Uses the same list element type as the comments call above, although it hits the likes
     * route.
     */
    @GET("getLikesOfUser/{id}")
    Observable<BaseJson<List<AnotherCommentBean>>> getAnotherLike(@Path("id") String id);


    /**
     * Unlike the list-returning calls, the payload here is parsed as a single
     * UseriFunCollectionBean.
     */
    @GET("getLikesOfIFun/{id}")
    Observable<BaseJson<UseriFunCollectionBean>> getUseriFunCollection(@Path("id") String id);
    /**
     * 用户的爱单词收藏
     * @param id
     * @return
     */
    @GET("getLikesOfIWordsArticle/{id}")
    Observable<BaseJson<UseriWordsCollectionBean>> getUseriWordsCollection(@Path("id") String id);

    /**
     * The caller builds the RequestBody, so its media type and encoding are set there, not here.
     */
    @POST("uploadNetwordDiagnose")
    Observable<BaseJson<Object>> uploadNetwordDiagnose(@Body RequestBody body);
}
