/*
 * Provides the score description for IeltsScoreContract by calling IeltsService getIeltsScoreDesc
 * with no arguments and exposing its BaseJson<IeltsScoreDescBean> stream. Gson and Application are
 * injected after construction and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsScoreDescBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class IeltsJiJingProgressModel extends BaseModel implements IeltsScoreContract.Model {
    Gson gson;
    Application application;

    public IeltsJiJingProgressModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsScoreDescBean>> fetchScoreDesc() {
        // The service call happens as soon as fetchScoreDesc runs; flatMap then subscribes to the
        // returned Observable and forwards its items and errors unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getIeltsScoreDesc()).flatMap(new Function<Observable<BaseJson<IeltsScoreDescBean>>, ObservableSource<BaseJson<IeltsScoreDescBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsScoreDescBean>> apply(Observable<BaseJson<IeltsScoreDescBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set to null after the base class teardown, so these fields are unusable after onDestroy.
        this.gson = null;
        this.application = null;
    }
}
