/*
 * Network data for word cards. getWordsCard and getWordsCollection each take a prepared
 * RequestBody, get SpokenLanguageService from the repository manager, call one endpoint and return
 * its Observable. The gson and application fields are filled after construction by
 * WordsCardModelMembersInjector and cleared when onDestroy runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectionBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class WordsCardModel extends BaseModel implements WordsCardContract.WordsCardContractModel{
    /**
     * Package-private so WordsCardModelMembersInjector in this package can set it; it is null
     * after onDestroy.
     */
    Gson gson;
    Application application;
    public WordsCardModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<WordsCardBean>> getWordsCard(RequestBody body) {
        // The body is forwarded unchanged to getWordsCardData, so the caller must build the full
        // request. The service call runs as soon as this method is invoked, and the identity
        // flatMap passes the inner Observable's items and errors straight through.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getWordsCardData(body))
                .flatMap(new Function<Observable<BaseJson<WordsCardBean>>, ObservableSource<BaseJson<WordsCardBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsCardBean>> apply(Observable<BaseJson<WordsCardBean>> listObservable) throws Exception {
                        return listObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the base cleanup first, then drops both injected references.
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<WordsCollectionBean>> getWordsCollection(RequestBody requestBody) {
        // Same pattern as getWordsCard, but it posts the body to getWordsCollectInfo and types the
        // reply as WordsCollectionBean.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getWordsCollectInfo(requestBody))
                .flatMap(new Function<Observable<BaseJson<WordsCollectionBean>>, ObservableSource<BaseJson<WordsCollectionBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsCollectionBean>> apply(Observable<BaseJson<WordsCollectionBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }
}
