/*
 * Implements the result model contract with three calls on EvluationPartOneService from the
 * repository manager. submitEvaluation posts a request body through postQuesAnswer and yields a
 * typed EvluationResultBean response. fetchEvaluationDetail and fetchEvaluationSummary call
 * enterQuizPage and getQuizZipData and yield untyped BaseJson. Each method calls the service as
 * soon as it runs and re-emits the resulting Observable unchanged. EvluationPartOneModelInjector
 * sets gson and application, and onDestroy clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ResultContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class EvluationPartOneModel extends BaseModel implements ResultContract.ResultModel {
    Gson gson;
    Application application;

    public EvluationPartOneModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<EvluationResultBean>> submitEvaluation(RequestBody body) {
        // body goes to postQuesAnswer as given. The identity flatMap passes that Observable's
        // result, error or completion straight to the subscriber.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).postQuesAnswer(body))
                .flatMap(new Function<Observable<BaseJson<EvluationResultBean>>, ObservableSource<BaseJson<EvluationResultBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<EvluationResultBean>> apply(Observable<BaseJson<EvluationResultBean>> observable) throws Exception {
                        return observable;
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These are dropped after the base cleanup, so a destroyed model keeps neither reference.
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson> fetchEvaluationDetail() {
        // enterQuizPage is called at once, before any subscription. Because the result is a raw
        // BaseJson, callers get no typed payload.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).enterQuizPage()).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
            @Override
            public ObservableSource<BaseJson> apply(Observable<BaseJson> observable) throws Exception {
                return observable;
            }
        });
    }

    @Override
    public Observable<BaseJson> fetchEvaluationSummary() {
        // Same pass-through pattern for getQuizZipData.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).getQuizZipData()).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
            @Override
            public ObservableSource<BaseJson> apply(Observable<BaseJson> observable) throws Exception {
                return observable;
            }
        });
    }
}
