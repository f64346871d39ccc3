/*
 * Supplies the red-book question list and topic info as RxJava Observables, using a Retrofit
 * service obtained from the repository manager. Each request method calls the service straight
 * away, wraps the returned Observable with just, and flattens it back with an identity flatMap, so
 * callers receive the service's own emissions. NodeListModelInjector fills the Gson and
 * Application fields after construction, and onDestroy clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.RedBookService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookTopicInfoBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class NodeListModel extends BaseModel implements RedBookContract.Model {
    Gson gson;
    Application application;

    public NodeListModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<RedBookQuestListBean>> getRedBookQuestList(String region) {
        // The service method runs when this method is called, not when the result is subscribed
        // to. The flatMap returns its argument unchanged, so subscribers get exactly the items and
        // errors of the service Observable.
        return Observable.just(mRepositoryManager.obtainRetrofitService(RedBookService.class)
                .getPageList(region))
                .flatMap(new Function<Observable<BaseJson<RedBookQuestListBean>>, ObservableSource<BaseJson<RedBookQuestListBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<RedBookQuestListBean>> apply(Observable<BaseJson<RedBookQuestListBean>> redBookQuestList) throws Exception {
                        return redBookQuestList;
                    }
                });
    }

    @Override
    public Observable<BaseJson<RedBookTopicInfoBean>> getRedBookTopicInfo(String region,String topicId) {
        // Uses the same wrap-and-flatten pattern as getRedBookQuestList; region and topicId reach
        // the service unchanged and in that order.
        return Observable.just(mRepositoryManager.obtainRetrofitService(RedBookService.class)
                .getTopicInfo(region,topicId))
                .flatMap(new Function<Observable<BaseJson<RedBookTopicInfoBean>>, ObservableSource<BaseJson<RedBookTopicInfoBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<RedBookTopicInfoBean>> apply(Observable<BaseJson<RedBookTopicInfoBean>> redBookTopicInfo) throws Exception {
                        return redBookTopicInfo;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first and the injected references are dropped after it, so any
        // later read of gson or application on this instance sees null.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
