/*
 * Fetches and submits homework through IeltsService. Each method obtains the service from the
 * repository manager and calls the matching service method right away. It then returns that call's
 * Observable, unwrapped from an Observable.just wrapper by flatMap. The gson and application
 * fields are filled by IeltsHomeWorkQuestModelInjector after construction.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJHomeworkQuestBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class ieltsHomeWorkQuestModel extends BaseModel implements IeltsHomeworkContract.Model {
    /**
     * Package-private so the injector in this package can assign it; null before injection and
     * after onDestroy.
     */
    Gson gson;
    Application application;

    public ieltsHomeWorkQuestModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsJJHomeworkQuestBean>> fetchHomework(String planId) {
        // The service method is invoked when fetchHomework runs, not on subscription; flatMap with
        // the identity helper unwraps the inner Observable so subscribers see its items directly.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getHomeworkQuest(planId))
                .flatMap(observable -> asQuestSource(observable));
    }

    @Override
    public Observable<BaseJson> submitHomework(String postBody) {
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getSubmitHomework(postBody))
                .flatMap(observable -> asSubmitSource(observable));
    }

    /**
     * Returns its argument unchanged; declaring throws Exception matches RxJava's Function
     * signature used by flatMap.
     */
    private static ObservableSource<BaseJson<IeltsJJHomeworkQuestBean>> asQuestSource(Observable<BaseJson<IeltsJJHomeworkQuestBean>> source) throws Exception {
        return source;
    }

    private static ObservableSource<BaseJson> asSubmitSource(Observable<BaseJson> source) throws Exception {
        return source;
    }

    /**
     * Clears gson and application after calling super.onDestroy(); any later use of either sees null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
