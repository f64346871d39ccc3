/*
 * Implements IeltsActionContract by sending a caller-built RequestBody to IeltsService getendExam
 * and returning the raw BaseJson result, with no typed payload. Gson and Application are injected
 * after construction and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class IeltsReportModel extends BaseModel implements IeltsActionContract.Model {
    Gson gson;
    Application application;

    public IeltsReportModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson> submitAction(RequestBody body) {
        // getendExam runs as soon as submitAction is called; flatMap returns its Observable
        // unchanged, so the subscriber sees the raw BaseJson and any error.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getendExam(body))
                .flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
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
        // Cleared after super.onDestroy(); neither field is valid once the model is destroyed.
        this.application = null;
    }
}
