/*
 * Model for JingDouContract that fetches a JingDouBean through the Retrofit service obtained from
 * the repository manager. RedBookEasyBModelInjector sets Gson and Application after construction,
 * and onDestroy releases them after the base cleanup.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.RedBookService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.JingDouBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RedBookEasyBModel extends BaseModel implements JingDouContract.Model {
    Gson gson;
    Application application;

    public RedBookEasyBModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<JingDouBean>> getJingDouInfo() {
        // getTiShi takes no arguments and is called as soon as this method runs. Its Observable is
        // wrapped with just, and the identity flatMap subscribes to it, so the result emits
        // exactly the items and errors of the service Observable, once for each subscriber.
        return Observable.just(mRepositoryManager.obtainRetrofitService(RedBookService.class)
                .getTiShi())
                .flatMap(new Function<Observable<BaseJson<JingDouBean>>, ObservableSource<BaseJson<JingDouBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<JingDouBean>> apply(Observable<BaseJson<JingDouBean>> tips) throws Exception {
                        return tips;
                    }
                });
    }
}
