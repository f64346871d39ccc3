/*
 * Declares calls to fetch one mood post, fetch its comments and create a comment. The paths are
 * relative, so the base URL of the creating Retrofit instance decides the host.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CommentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The comment list call puts both the post id and a comment id into the path. Creating a comment
 * instead sends a caller-built body.
 */
public interface OneActionDetailService {
    /**
     * 根据心情ID获取心情详情
     * */
    @GET("getOneActionById/{id}")
    Observable<BaseJson<OneActionBean>> getOneActionDetailByID(@Path("id") String id);

    /**
     * 根据心情ID获取心情评论列表
     * */
    @GET("getNextCommentsOfOneAction/{id}/{commentId}")
    Observable<BaseJson<List<CommentBean>>> getCommentList(@Path("id") String id,@Path("commentId") String commentId);

    /**
     * 评论心情
     * */
    @POST("createComment")
    Observable<BaseJson<Object>> createComment(@Body RequestBody commentBody);

}
