/*
 * Backs IeltsTestContract with nine IeltsService requests covering word tests, answers, word
 * details and share data. fetchTest, fetchCurrentWord and fetchShare take an int id, while the
 * other methods forward a caller-built RequestBody. Each method calls its service method
 * immediately and returns an Observable that re-emits that call's result without mapping, so
 * errors reach the subscriber as they are. fetchWordDetailExtra and fetchWordDetailAlt call the
 * same service methods as IeltsWordCardModel's fetchWordDetail and fetchWordDetailNew. Gson and
 * Application are injected after construction and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class IeltsWordsHomeModel extends BaseModel implements IeltsTestContract.Model {
    /**
     * Package-private so it can be set after construction; null until injection and again after
     * onDestroy.
     */
    Gson gson;
    Application application;

    public IeltsWordsHomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsTestBean>> fetchTest(int id) {
        // The int id goes to getWordTest as is; the request is made when fetchTest runs, and
        // flatMap only re-emits its BaseJson<IeltsTestBean> stream.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getWordTest(id)).flatMap(new Function<Observable<BaseJson<IeltsTestBean>>, ObservableSource<BaseJson<IeltsTestBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsTestBean>> apply(Observable<BaseJson<IeltsTestBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });

    }

    @Override
    public Observable<BaseJson> submitTest(RequestBody data) {
        // setWordAnswer receives the body unchanged; the result is a raw BaseJson without a typed
        // payload, passed straight through.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).setWordAnswer(data)).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
            @Override
            public ObservableSource<BaseJson> apply(Observable<BaseJson> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson<IeltsWordDetailBean.CurrentWordBean>> fetchCurrentWord(int wordID) {
        // getOnlyWordInfo is keyed by the int wordID and yields the nested CurrentWordBean type
        // instead of a full detail bean; flatMap returns its Observable unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getOnlyWordInfo(wordID))
                .flatMap(new Function<Observable<BaseJson<IeltsWordDetailBean.CurrentWordBean>>, ObservableSource<BaseJson<IeltsWordDetailBean.CurrentWordBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<IeltsWordDetailBean.CurrentWordBean>> apply(Observable<BaseJson<IeltsWordDetailBean.CurrentWordBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });


    }

    @Override
    public Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetailExtra(RequestBody body) {
        // Calls getWordInfo, the same service method used by IeltsWordCardModel.fetchWordDetail,
        // so both yield BaseJson<IeltsWordDetailNewBean> for the same body.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getWordInfo(body)).flatMap(new Function<Observable<BaseJson<IeltsWordDetailNewBean>>, ObservableSource<BaseJson<IeltsWordDetailNewBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsWordDetailNewBean>> apply(Observable<BaseJson<IeltsWordDetailNewBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson<IeltsWordDetailNewBean>> fetchWordDetailAlt(RequestBody body) {
        // Calls reviewWordByDate with the body as given; its result type matches
        // fetchWordDetailExtra, and only the service method differs between the two.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).reviewWordByDate(body)).flatMap(new Function<Observable<BaseJson<IeltsWordDetailNewBean>>, ObservableSource<BaseJson<IeltsWordDetailNewBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsWordDetailNewBean>> apply(Observable<BaseJson<IeltsWordDetailNewBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson<IeltsTestBean>> fetchTestResult(RequestBody body) {
        // testWordByDate returns the same BaseJson<IeltsTestBean> type as fetchTest, but is driven
        // by a RequestBody instead of an int id.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).testWordByDate(body)).flatMap(new Function<Observable<BaseJson<IeltsTestBean>>, ObservableSource<BaseJson<IeltsTestBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsTestBean>> apply(Observable<BaseJson<IeltsTestBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson<IeltsShareBean>> fetchShareResult(RequestBody body) {
        // getFinishTestWord receives the body unchanged and yields BaseJson<IeltsShareBean>, the
        // same type that fetchShare gets by id.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getFinishTestWord(body)).flatMap(new Function<Observable<BaseJson<IeltsShareBean>>, ObservableSource<BaseJson<IeltsShareBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsShareBean>> apply(Observable<BaseJson<IeltsShareBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson<IeltsShareBean>> fetchShare(int id) {
        // The id goes to getShareData as is; the call is made when fetchShare runs, and its
        // Observable is re-emitted without change.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getShareData(id)).flatMap(new Function<Observable<BaseJson<IeltsShareBean>>, ObservableSource<BaseJson<IeltsShareBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsShareBean>> apply(Observable<BaseJson<IeltsShareBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public Observable<BaseJson> submitShare(RequestBody body) {
        // Posts to setCollectWord, the same call IeltsWordCardModel.submitWord makes. baseJsonObservable is
        // only the service Observable.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).setCollectWord(body)).flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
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
        // Cleared after super.onDestroy(), so no code may use gson or application once the model
        // is torn down.
        this.application = null;
    }
}
