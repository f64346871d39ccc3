/*
 * Supplies exam advice for IeltsAdviceContract by wrapping the IeltsService getExamAdvice call,
 * keyed by examID, in an Observable of BaseJson<IeltsAdviceBean>. Gson and Application arrive by
 * field injection after construction and are cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAdviceBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class IeltsAdviceModel extends BaseModel implements IeltsAdviceContract.Model {
    Gson gson;
    Application application;

    public IeltsAdviceModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsAdviceBean>> fetchAdvice(String examID) {

        // getExamAdvice is invoked as soon as fetchAdvice runs, not on subscription; flatMap then
        // subscribes to the Observable it returned and passes its items and errors through
        // unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getExamAdvice(examID))
                .flatMap(new Function<Observable<BaseJson<IeltsAdviceBean>>, ObservableSource<BaseJson<IeltsAdviceBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<IeltsAdviceBean>> apply(Observable<BaseJson<IeltsAdviceBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown; from then on gson and application are null, so no
        // later code may use them.
        this.gson = null;
        this.application = null;
    }
}
