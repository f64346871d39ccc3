/*
 * Backs IeltsQuestionContract with two IeltsService requests: the user's question record, returned
 * as BaseJson<IeltsJJAnsBean>, and the next question by part theme, returned as
 * BaseJson<IeltsQuestionData>. Each method calls the service immediately and returns an Observable
 * that re-emits the service result. Gson and Application are injected after construction and
 * nulled in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJAnsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class IeltsJJAnsHisModel extends BaseModel implements IeltsQuestionContract.Model {
    Gson gson;
    Application application;

    public IeltsJJAnsHisModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * @description: 获取机经答案列表
     */
    @Override
    public Observable<BaseJson<IeltsJJAnsBean>> fetchJJAnswers() {
        // getUserQuestionRecord takes no arguments and is called when fetchJJAnswers runs; the
        // flatMap function hands back that same Observable, so subscribers receive its items and
        // errors directly.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getUserQuestionRecord()).flatMap(new Function<Observable<BaseJson<IeltsJJAnsBean>>, ObservableSource<BaseJson<IeltsJJAnsBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsJJAnsBean>> apply(Observable<BaseJson<IeltsJJAnsBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    /**
     * @description: 机经下一题
     */
    @Override
    public Observable<BaseJson<IeltsQuestionData>> fetchQuestions(RequestBody data) {
        // The RequestBody goes to getNextQuestionByPartTheme exactly as given; this method neither
        // reads nor builds it, so the caller decides its content. The flatMap only re-emits the
        // service Observable.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getNextQuestionByPartTheme(data)).flatMap(new Function<Observable<BaseJson<IeltsQuestionData>>, ObservableSource<BaseJson<IeltsQuestionData>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsQuestionData>> apply(Observable<BaseJson<IeltsQuestionData>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown; any use of gson or application after onDestroy finds
        // null.
        this.gson = null;
        this.application = null;
    }
}
