/*
 * Network data for word collect counts. getCollectNumber forwards a caller-built RequestBody to
 * SpokenLanguageService's getWordsCollectNumber, using the service obtained from the repository
 * manager, and returns that Observable typed as WordsCollectNumberBean. The gson and application
 * fields are package-private so injectors in this package can set them, and onDestroy clears both.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectNumberBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class WordsShareCardModel extends BaseModel implements WordsCollectNumberContract.WordsShareCardContractModel{
    /**
     * Package-private for same-package injection; it reads null after onDestroy.
     */
    Gson gson;
    Application application;
    public WordsShareCardModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<WordsCollectNumberBean>> getCollectNumber(RequestBody requestBody) {
        // The service method is called immediately, with the body passed through unchanged. The
        // just-then-identity-flatMap chain gives subscribers exactly the inner Observable's items
        // and errors.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getWordsCollectNumber(requestBody))
                .flatMap(new Function<Observable<BaseJson<WordsCollectNumberBean>>, ObservableSource<BaseJson<WordsCollectNumberBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsCollectNumberBean>> apply(Observable<BaseJson<WordsCollectNumberBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs before the injected references are dropped.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
