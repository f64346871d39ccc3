package com.brarelio.ai.xjenglish.mvp.model.api.service;

import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IListenItem;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * Management of all RxJava Observables for communication with the Services API
 */
@SuppressWarnings("unused")
public interface IListenService {

    /**
     * Relative path, resolved against the base URL this service is created with.
     */
    @GET("getWordList")
    Observable<BaseJson<IListenItem>> getGetWordList();
}
