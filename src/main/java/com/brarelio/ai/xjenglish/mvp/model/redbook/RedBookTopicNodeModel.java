/*
 * Model for RedBookReportContract that asks the Retrofit service from the repository manager for a
 * RedbookReportBean for a given topic and book, and returns it as an Observable.
 * RedBookTopicNodeModelInjector sets Gson and Application after construction, and onDestroy clears
 * them.
 */
package com.brarelio.ai.xjenglish.mvp.model.redbook;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.RedBookService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedbookReportBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RedBookTopicNodeModel extends BaseModel implements RedBookReportContract.RedBookTopicNodeModel2 {
    Gson gson;
    Application application;

    public RedBookTopicNodeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<RedbookReportBean>> submitRedBookReport(String topicId, String bookId) {
        // getRedBookReport receives topicId and then bookId at the moment this method is called.
        // The identity flatMap subscribes to the returned Observable, so its items and errors
        // reach the caller unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(RedBookService.class)
                .getRedBookReport(topicId,bookId))
                .flatMap(new Function<Observable<BaseJson<RedbookReportBean>>, ObservableSource<BaseJson<RedbookReportBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<RedbookReportBean>> apply(Observable<BaseJson<RedbookReportBean>> redbookReport) throws Exception {
                        return redbookReport;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Calls the base cleanup first, then drops the injected references, so gson and
        // application read as null afterwards.
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
