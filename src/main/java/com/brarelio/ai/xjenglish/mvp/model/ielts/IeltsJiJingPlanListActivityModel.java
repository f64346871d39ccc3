/*
 * Loads question plans for IeltsJJPlanContract by passing a caller-built RequestBody to the
 * IeltsService getVipQuestionPlan call and returning its BaseJson<IeltsJJPlanListBean> stream.
 * Gson and Application are filled in after construction and released in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class IeltsJiJingPlanListActivityModel extends BaseModel implements IeltsJJPlanContract.Model {
    Gson gson;
    Application application;

    public IeltsJiJingPlanListActivityModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<IeltsJJPlanListBean>> fetchJJPlans(RequestBody body) {
        // getVipQuestionPlan is called immediately with the body unchanged; flatMap subscribes to
        // its Observable and returns it as is, so no mapping or error handling happens here.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getVipQuestionPlan(body)).flatMap(new Function<Observable<BaseJson<IeltsJJPlanListBean>>, ObservableSource<BaseJson<IeltsJJPlanListBean>>>() {
            @Override
            public ObservableSource<BaseJson<IeltsJJPlanListBean>> apply(Observable<BaseJson<IeltsJJPlanListBean>> baseJsonObservable) throws Exception {
                return baseJsonObservable;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled after super.onDestroy(), so neither field may be read once the model is torn
        // down.
        this.gson = null;
        this.application = null;
    }
}
