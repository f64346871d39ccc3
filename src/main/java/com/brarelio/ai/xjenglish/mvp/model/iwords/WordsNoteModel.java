/*
 * Network data for word notes. getWordsNotes takes no arguments: it gets SpokenLanguageService
 * from the repository manager and returns the Observable from getWordsNoteListData. The gson and
 * application fields are injected after construction by WordsNoteModelInjector and set to null in
 * onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.iwords;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsNoteContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsNoteBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class WordsNoteModel extends BaseModel implements WordsNoteContract.WordsNoteContractModel {
    /**
     * Package-private so WordsNoteModelInjector in this package can assign it; null after
     * onDestroy.
     */
    Gson gson;
    Application application;

    public WordsNoteModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then both references are released.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<WordsNoteBean>> getWordsNotes() {
        // The service call runs when getWordsNotes is invoked. Flattening with an identity
        // function hands subscribers the inner Observable's emissions and errors unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getWordsNoteListData())
                .flatMap(new Function<Observable<BaseJson<WordsNoteBean>>, ObservableSource<BaseJson<WordsNoteBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WordsNoteBean>> apply(Observable<BaseJson<WordsNoteBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }
}
