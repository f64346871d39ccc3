/*
 * Serves IeltsWordDetailContract with three IeltsService calls that all take a caller-built
 * RequestBody: getWordInfo and reviewWordByDate, each returning BaseJson<IeltsWordDetailNewBean>,
 * and setCollectWord, returning a raw BaseJson. Every method calls the service at once and returns
 * an Observable that re-emits the service result without mapping. Gson and Application are
 * injected after construction and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class IeltsWordCardModel extends BaseModel implements IeltsWordDetailContract.Model {
    /**
     * Package-private so it can be assigned after construction; null before injection and after
     * onDestroy.
     */
    Gson gson;
    Application application;

    public IeltsWordCardModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetail(final RequestBody data) {
        // getWordInfo receives the body unchanged as soon as fetchWordDetail runs; flatMap
        // subscribes to its Observable and forwards its items and errors as they are.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getWordInfo(data)).flatMap(new Function<Observable<BaseJson<IeltsWordDetailNewBean>>, ObservableSource<BaseJson<IeltsWordDetailNewBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsWordDetailNewBean>> apply(Observable<BaseJson<IeltsWordDetailNewBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetailNew(RequestBody data) {
        // Returns the same BaseJson<IeltsWordDetailNewBean> type as fetchWordDetail but calls
        // reviewWordByDate instead of getWordInfo, so the two differ only in the service method
        // they call.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).reviewWordByDate(data)).flatMap(new Function<Observable<BaseJson<IeltsWordDetailNewBean>>, ObservableSource<BaseJson<IeltsWordDetailNewBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsWordDetailNewBean>> apply(Observable<BaseJson<IeltsWordDetailNewBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson> submitWord(RequestBody data) {
        // Posts to setCollectWord. baseJsonObservable is only the service Observable, returned unchanged,
        // so errors pass straight through.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).setCollectWord(data)).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
            @Override
            public ObservableSource<BaseJson> apply(Observable<BaseJson> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        // Cleared after the base teardown; any use of these fields after onDestroy finds null.
        this.application = null;
    }
}
