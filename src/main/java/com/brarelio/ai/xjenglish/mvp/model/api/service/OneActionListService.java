/*
 * Declares two parameterless GETs that return lists of mood posts.
 */
package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

/**
 * Neither method takes arguments, so each call sends an identical request. The server alone
 * chooses which posts come back.
 */
public interface OneActionListService {
    /**
     * 获取最新的心情
     * */
    @GET("getNewOneActions")
    Observable<BaseJson<List<OneActionBean>>> getNewOneActions();

    /**
     * 获取更多的心情
     * */
    @GET("getOneActions")
    Observable<BaseJson<List<OneActionBean>>> getOneActionList();


}
