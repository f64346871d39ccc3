/*
 * Network data for the listen list. getListen takes no arguments: it gets SpokenLanguageService
 * from the repository manager and returns the Observable from getListenListData. The gson and
 * application fields are set after construction by ListenListModelMembersInjector and cleared in
 * onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ilisten;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ListenListModel extends BaseModel implements ListenContract.ListenListContractModel {
    /**
     * Package-private so ListenListModelMembersInjector can write it directly; null after
     * onDestroy.
     */
    Gson gson;
    Application application;

    public ListenListModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Base cleanup happens before the references are dropped, and neither field should be read
        // afterwards.
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson<ListenBean>> getListen() {
        // The service call happens when getListen is invoked. The identity flatMap passes the
        // inner Observable's emissions and errors through unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getListenListData())
                .flatMap(new Function<Observable<BaseJson<ListenBean>>, ObservableSource<BaseJson<ListenBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<ListenBean>> apply(Observable<BaseJson<ListenBean>> listObservable) throws Exception {
                        return listObservable;
                    }
                });
    }
}
