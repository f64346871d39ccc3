/*
 * Submits a target setting for IeltsSignContract by forwarding a RequestBody to IeltsService
 * setIeltsTarget and returning the raw BaseJson response. Gson and Application are injected after
 * construction and nulled in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsSignContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class IeltsSetFlagModel extends BaseModel implements IeltsSignContract.Model {
    Gson gson;
    Application application;

    public IeltsSetFlagModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * @description: 设置目标
     */
    @Override
    public Observable<BaseJson> submitSign(RequestBody data) {
        // setIeltsTarget is invoked immediately with the body unchanged; the flatMap re-emits its
        // Observable, so this model adds no mapping or error handling.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).setIeltsTarget(data)).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
            @Override
            public ObservableSource<BaseJson> apply(Observable<BaseJson> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        // Nulled after super.onDestroy(), so gson and application are unusable after teardown.
        this.application = null;
    }
}
