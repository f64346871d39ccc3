/*
 * Declares the Retrofit endpoints for IFun items and videos: type lists, lists by type, details,
 * comments, likes, and watch and share counters. Each method returns an RxJava Observable of the
 * BaseJson envelope. All paths are relative to the Retrofit base URL, and ids fill path segments
 * that are matched by name.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunDetailWithRecommendResponse;
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideo;
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideoListResponse;
import com.brarelio.ai.xjenglish.mvp.model.entity.IFunVideoTypeResponse;
import com.brarelio.ai.xjenglish.mvp.model.entity.ShareLinkBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IFunService {
    @GET("getTypesOfIFun")
    Observable<BaseJson<IFunVideoTypeResponse>> getGetTypesOfIFun();
    @GET("getTypesOfVideo")
    Observable<BaseJson<IFunVideoTypeResponse>> getGetVideoTypes();

    /**
     * id and preId both fill path segments; a null value for either makes Retrofit throw before
     * anything is sent.
     */
    @GET("getIFunById/{id}/{preId}")
    Observable<BaseJson<IFunDetailWithRecommendResponse>> getIFunById(@Path("id") String id, @Path("preId") String preId);

    @POST("getIFunsByType")
    Observable<BaseJson<IFunVideoListResponse>> getIFunsByType(@Body RequestBody body);
    /**
     * Parameters are bound by name, not by position: the first argument fills {typeId} and the
     * second fills {id}, so getVideoByType("5", "9") requests getVideoByType/9/5.
     */
    @GET("getVideoByType/{id}/{typeId}")
    Observable<BaseJson<IFunVideoListResponse>> getVideoByType(@Path("typeId") String typeId, @Path("id") String id);

    @GET("getNextCommentsOfVideo/{id}/{commentId}")
    Observable<BaseJson<List<CommentBean>>> getNextCommentsOfVideo(@Path("id") String id, @Path("commentId") String commentId);

    @POST("createComment")
    Observable<BaseJson<Object>> createComment(@Body RequestBody body);

    @POST("setCommentsLike")
    Observable<BaseJson<Object>> setCommentsLike(@Body RequestBody body);

    /**
     * Likes, dislikes and count increments are plain GETs with an untyped payload; each call sends
     * a new request, and nothing here removes repeats.
     */
    @GET("setIFunLike/{id}")
    Observable<BaseJson<Object>> setIFunLike(@Path("id") String id);

    @GET("setIFunDislike/{id}")
    Observable<BaseJson<Object>> setIFunDislike(@Path("id") String id);

    @GET("increaseIFunTransmitCount/{id}")
    Observable<BaseJson<Object>> increaseIFunTransmitCount(@Path("id") String id);

    @GET("increaseIFunWatchCount/{id}")
    Observable<BaseJson<Object>> increaseIFunWatchCount(@Path("id") String id);

    @GET("getVideoById/{id}")
    Observable<BaseJson<IFunVideo>> getVideoById(@Path("id") String id);

    @GET("increaseVideoWatchCount/{id}")
    Observable<BaseJson<Object>> increaseVideoWatchCount(@Path("id") String id);

    @GET("increaseVideoTransmitCount/{id}")
    Observable<BaseJson<Object>> increaseVideoTransmitCount(@Path("id") String id);

    @GET("setVideoLike/{id}")
    Observable<BaseJson<Object>> setVideoLike(@Path("id") String id);

    @GET("getShareLink")
    Observable<BaseJson<ShareLinkBean>> getShareLink();
}
