/*
 * Network data for the word-list types. getWordsList takes no arguments: it gets
 * SpokenLanguageService from the repository manager and returns the Observable from
 * getWordsTypeList. The gson and application fields are set after construction by
 * WordsListModelMembersInjector and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsListContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsListTypeBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class WordsListModel extends BaseModel implements WordsListContract.WordsListContractModel{
    /**
     * Package-private so WordsListModelMembersInjector can write it; null once onDestroy has run.
     */
    Gson gson;
    Application application;
    public WordsListModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs before the two injected references are dropped.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<WordsListTypeBean>> getWordsList() {
        // The request is built as soon as getWordsList runs. The identity flatMap leaves the
        // service Observable's items and errors exactly as they are.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getWordsTypeList())
                .flatMap(new Function<Observable<BaseJson<WordsListTypeBean>>, ObservableSource<BaseJson<WordsListTypeBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsListTypeBean>> apply(Observable<BaseJson<WordsListTypeBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }
}
