/*
 * Data layer with two independent reads on EvluationPartOneService. fetchQuizHistory returns a
 * list through getEvluationHistory, and fetchQuizStatus returns a status bean through
 * getUserQuizStatus. Both methods call the service when they run and re-emit its Observable
 * unchanged. EvluationHistoryModelInjector sets gson and application, and onDestroy clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class EvluationHistoryModel extends BaseModel implements QuizHistoryContract.QuizHistoryModel {
    /**
     * Written by the injector after the constructor; null once onDestroy runs.
     */
    Gson gson;
    Application application;

    public EvluationHistoryModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the injected references are released.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<List<EvluationHistoryBean>>> fetchQuizHistory() {
        // getEvluationHistory is invoked right away. The flatMap returns that same Observable, so
        // subscribers get its list, error or completion as is.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).getEvluationHistory())
                .flatMap(new Function<Observable<BaseJson<List<EvluationHistoryBean>>>, ObservableSource<BaseJson<List<EvluationHistoryBean>>>>() {
                    @Override
                    public ObservableSource<BaseJson<List<EvluationHistoryBean>>> apply(Observable<BaseJson<List<EvluationHistoryBean>>> observable) throws Exception {
                        return observable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<UserQuizStatusBean>> fetchQuizStatus() {
        // Same request as EvluationHomeModel.fetchQuizStatus, wrapped the same way.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).getUserQuizStatus())
                .flatMap(new Function<Observable<BaseJson<UserQuizStatusBean>>, ObservableSource<BaseJson<UserQuizStatusBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<UserQuizStatusBean>> apply(Observable<BaseJson<UserQuizStatusBean>> observable) throws Exception {
                        return observable;
                    }
                });
    }
}
