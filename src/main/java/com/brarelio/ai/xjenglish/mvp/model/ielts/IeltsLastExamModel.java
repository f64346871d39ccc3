/*
 * Fetches the latest exam information for IeltsExamContract through IeltsService getLastExamInfo,
 * which takes no arguments, and returns it as a BaseJson<IeltsExamLast> stream. Gson and
 * Application are injected after construction and nulled in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamLast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class IeltsLastExamModel extends BaseModel implements IeltsExamContract.Model {
    Gson gson;
    Application application;

    public IeltsLastExamModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * @description: 获取最后一次模考数据
     */
    @Override
    public Observable<BaseJson<IeltsExamLast>> fetchLastExam() {
        // getLastExamInfo is invoked when fetchLastExam runs, before any subscription; the flatMap
        // function returns that Observable unchanged, so errors reach the subscriber as they are.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getLastExamInfo()).flatMap(new Function<Observable<BaseJson<IeltsExamLast>>, ObservableSource<BaseJson<IeltsExamLast>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsExamLast>> apply(Observable<BaseJson<IeltsExamLast>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        // Cleared after super.onDestroy(); code running after teardown must not rely on gson or
        // application.
        this.application = null;
    }
}
