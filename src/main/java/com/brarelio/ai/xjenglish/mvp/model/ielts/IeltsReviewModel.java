/*
 * Supplies exam review data for IeltsReviewContract: fetchReview asks IeltsService getExamReview
 * for one examID and returns a BaseJson<IeltsReviewBean> stream. Gson and Application are filled
 * in after construction and cleared in onDestroy, so they hold values only between injection and
 * teardown.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReviewBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class IeltsReviewModel extends BaseModel implements IeltsReviewContract.Model {
    /**
     * Package-private, so code in this package can assign it after construction; it stays null
     * until then and again after onDestroy.
     */
    Gson gson;
    Application application;

    public IeltsReviewModel(IRepositoryManager repositoryManager) {
        // BaseModel keeps the repository manager that fetchReview uses to obtain the IeltsService.
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsReviewBean>> fetchReview(String examID) {
        // The service method runs at call time. baseJsonObservable is just the service Observable
        // and is returned unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getExamReview(examID)).flatMap(new Function<Observable<BaseJson<IeltsReviewBean>>, ObservableSource<BaseJson<IeltsReviewBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsReviewBean>> apply(Observable<BaseJson<IeltsReviewBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        // Cleared after the base teardown, so these fields must not be used once onDestroy has
        // run.
        this.application = null;
    }
}
