/*
 * Data layer for one evaluation's history detail. fetchEvaluation passes an id to
 * getQuizHistoryDetail on the EvluationPartOneService from the repository manager.
 * EvluationHistoryDetailModelInjector sets gson and application after construction, and onDestroy
 * clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.evluation.activity;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.EvluationPartOneService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class EvluationHistoryDetailModel extends BaseModel implements EvaluationContract.EvaluationModel {
    /**
     * Package-private so the injector in this package can assign it; null after onDestroy.
     */
    Gson gson;
    Application application;

    public EvluationHistoryDetailModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<EvluationResultBean>> fetchEvaluation(String evaluationId) {
        // evaluationId is forwarded as given, with no null or empty check here.
        // getQuizHistoryDetail runs as soon as fetchEvaluation is called, and the identity flatMap
        // re-emits its Observable unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(EvluationPartOneService.class).getQuizHistoryDetail(evaluationId))
                .flatMap(new Function<Observable<BaseJson<EvluationResultBean>>, ObservableSource<BaseJson<EvluationResultBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<EvluationResultBean>> apply(Observable<BaseJson<EvluationResultBean>> observable) throws Exception {
                        return observable;
                    }
                });
    }
}
