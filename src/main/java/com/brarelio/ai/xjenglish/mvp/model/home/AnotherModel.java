/*
 * Provides three network calls for the collection contract, all through AnotherCommentService
 * obtained from the inherited repository manager: customer-service info, a collection keyed by a
 * word string, and a collection keyed by a fun id. Each method calls the service once, wraps the
 * returned Observable with just and flattens it back, so the result behaves as the service
 * Observable itself. Gson and Application are injected after construction and cleared in
 * onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.AnotherCommentService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.KeFuBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class AnotherModel extends BaseModel implements CollectionContract.Model {
    Gson gson;
    Application application;

    public AnotherModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        // The base class tears down first. Afterwards both injected references are null, so any
        // use of them after destroy sees null.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }


    @Override
    public Observable<BaseJson<KeFuBean>> fetchKeFu() {
        // The lambda is an identity flatMap: the single wrapped Observable is subscribed, and its
        // emissions pass through unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(AnotherCommentService.class).getKeFuMess())
                .flatMap(observableHomes -> observableHomes);
    }

    @Override
    public Observable<BaseJson<UseriWordsCollectionBean>> fetchWordsCollection(String word) {
        // word is handed to the service untouched; no empty or null check is made here.
        return Observable.just(mRepositoryManager.obtainRetrofitService(AnotherCommentService.class).getUseriWordsCollection(word))
                .flatMap(new Function<Observable<BaseJson<UseriWordsCollectionBean>>, ObservableSource<BaseJson<UseriWordsCollectionBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<UseriWordsCollectionBean>> apply(Observable<BaseJson<UseriWordsCollectionBean>> observableHomes) throws Exception {
                        return observableHomes;
                    }
                });
    }

    @Override
    public Observable<BaseJson<UseriFunCollectionBean>> fetchFunCollection(String funId) {
        // funId reaches the service as given, and the anonymous Function passes the result through
        // with no mapping or error handling.
        return Observable.just(mRepositoryManager.obtainRetrofitService(AnotherCommentService.class).getUseriFunCollection(funId))
                .flatMap(new Function<Observable<BaseJson<UseriFunCollectionBean>>, ObservableSource<BaseJson<UseriFunCollectionBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<UseriFunCollectionBean>> apply(Observable<BaseJson<UseriFunCollectionBean>> observableHomes) throws Exception {
                        return observableHomes;
                    }
                });
    }
}
