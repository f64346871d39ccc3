/*
 * Implements the quiz status model contract. fetchQuizStatus calls getUserQuizStatus on the
 * EvluationPartOneService from the repository manager. EvluationHomeModelInjector sets gson and
 * application after construction, and onDestroy clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class EvluationHomeModel extends BaseModel implements QuizStatusContract.QuizStatusModel {
    /**
     * Package-private for the injector in this package; null after onDestroy.
     */
    Gson gson;
    Application application;

    public EvluationHomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs before the injected references are dropped.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<UserQuizStatusBean>> fetchQuizStatus() {
        // The service call happens when fetchQuizStatus runs, not on subscription. The identity
        // flatMap passes its Observable's items, error or completion through unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).getUserQuizStatus())
                .flatMap(new Function<Observable<BaseJson<UserQuizStatusBean>>, ObservableSource<BaseJson<UserQuizStatusBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<UserQuizStatusBean>> apply(Observable<BaseJson<UserQuizStatusBean>> observable) throws Exception {
                        return observable;
                    }
                });
    }
}
