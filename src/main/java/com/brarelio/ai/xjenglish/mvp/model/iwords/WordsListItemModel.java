/*
 * Network data for word-list items. getWordsItem forwards a caller-built RequestBody to
 * SpokenLanguageService's getWordsListData, using the service obtained from the repository
 * manager, and returns that Observable. The gson and application fields are filled by
 * WordsListItemModelMembersInjector after construction and nulled in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class WordsListItemModel extends BaseModel implements WordsItemContract.WordsListItemContractModel{
    /**
     * Package-private so the members injector in this package can set it directly; it reads null
     * after onDestroy.
     */
    Gson gson;
    Application application;
    public WordsListItemModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<WordsItemBean>> getWordsItem(RequestBody requestBody) {
        // The service call fires when getWordsItem is invoked. The identity flatMap then passes
        // the inner Observable's emissions and errors through unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
        .getWordsListData(requestBody))
                .flatMap(new Function<Observable<BaseJson<WordsItemBean>>, ObservableSource<BaseJson<WordsItemBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsItemBean>> apply(Observable<BaseJson<WordsItemBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base cleanup runs first, then both references are released.
        this.gson = null;
        this.application = null;
    }
}
