/*
 * Declares the two like actions, one for a mood post and one for a comment.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * A post like goes out as a GET carrying the id in the path, while a comment like posts a
 * caller-built body.
 */
public interface OneActionLikeService {
    /**
     * 给心情点赞
     * */
    @GET("setOneActionLike/{oneActionId}")
    Observable<BaseJson<Object>> setOneActionLike(@Path("oneActionId") String id);

    /**
     * 给评论点赞
     * */
    @POST("setCommentsLike")
    Observable<BaseJson<Object>> setCommentsLike(@Body RequestBody commentLikeBody);

}
