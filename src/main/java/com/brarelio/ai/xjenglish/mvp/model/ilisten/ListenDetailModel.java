/*
 * Serves the listening-detail screen's network data. Each request method gets
 * SpokenLanguageService from the repository manager, calls one endpoint with the given music id,
 * and hands back that call's Observable. The gson and application fields are filled after
 * construction by ListenDetailModelMembersInjector, which ListenDetailModelFactory calls, and they
 * are set back to null in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ilisten;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.SpokenLanguageService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenDetailBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ListenDetailModel extends BaseModel implements ListenDetailContract.ListenDetailContractModel {
    /**
     * Package-private so the members injector in this package can assign it; it reads null once
     * onDestroy has run.
     */
    Gson gson;
    Application application;

    public ListenDetailModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<ListenDetailBean>> getListenDetail(String musicId) {
        // The service method is invoked right away, when getListenDetail is called. Wrapping the
        // returned Observable in just and flattening it with an identity function gives
        // subscribers exactly the inner Observable's items and errors.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .getMusicData(musicId))
                .flatMap(new Function<Observable<BaseJson<ListenDetailBean>>, ObservableSource<BaseJson<ListenDetailBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<ListenDetailBean>> apply(Observable<BaseJson<ListenDetailBean>> listObservable) throws Exception {
                        return listObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base cleanup runs first, then both injected references are dropped.
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable<BaseJson> postListenAction(String musicId) {
        // Same shape as getListenDetail, but it calls increaseListeningWatchCount with the music
        // id and exposes the reply as an untyped BaseJson.
        return Observable.just(mRepositoryManager.obtainRetrofitService(SpokenLanguageService.class)
                .increaseListeningWatchCount(musicId))
                .flatMap(new Function<Observable<BaseJson<Object>>, ObservableSource<BaseJson<Object>>>() {
                    @Override
                    public ObservableSource<BaseJson<Object>> apply(Observable<BaseJson<Object>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }
}
