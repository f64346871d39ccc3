/*
 * Serves IeltsReportContract by requesting the report for one examID from IeltsService
 * getExamReport and returning a BaseJson<IeltsReportBean> stream. Gson and Application are set by
 * field injection after construction and released in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class IeltsReportFModel extends BaseModel implements IeltsReportContract.Model {
    Gson gson;
    Application application;

    public IeltsReportFModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsReportBean>> fetchReport(String examID) {
        // The examID is passed to getExamReport unchanged when fetchReport is called; flatMap
        // subscribes to that Observable and re-emits its items and errors without mapping.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getExamReport(examID))
                .flatMap(new Function<Observable<BaseJson<IeltsReportBean>>, ObservableSource<BaseJson<IeltsReportBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<IeltsReportBean>> apply(Observable<BaseJson<IeltsReportBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        // Nulled after the base teardown, so any later read of gson or application sees null.
        this.application = null;
    }
}
