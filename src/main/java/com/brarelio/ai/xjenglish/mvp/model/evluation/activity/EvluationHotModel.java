/*
 * Implements the revive model contract with one read, fetchRevive. It calls startWarmUp on the
 * EvluationPartOneService from the repository manager and returns an untyped BaseJson.
 * EvluationHotModelInjector sets gson and application, and onDestroy clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class EvluationHotModel extends BaseModel implements ReviveContract.ReviveModel {
    Gson gson;
    Application application;

    public EvluationHotModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs before the injected references are cleared.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson> fetchRevive() {
        // startWarmUp is invoked when fetchRevive runs. The identity flatMap re-emits its
        // Observable unchanged, so errors reach the subscriber as is.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).startWarmUp()).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
            @Override
            public ObservableSource<BaseJson> apply(Observable<BaseJson> observable) throws Exception {
                return observable;
            }
        });
    }
}
