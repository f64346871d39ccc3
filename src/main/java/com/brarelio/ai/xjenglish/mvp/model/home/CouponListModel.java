/*
 * Submits a request body for the submit contract by calling IeltsService.getCouponConver through
 * the repository manager and passing its Observable straight through. Gson and Application are
 * injected after construction and released in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CouponListModel extends BaseModel implements SubmitContract.Model {
    Gson gson;
    Application application;

    public CouponListModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson> submitRequest(RequestBody requestBody) {
        // requestBody is forwarded as is, and the identity flatMap means the caller receives the
        // service Observable's emissions unchanged.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class).getCouponConver(requestBody))
                .flatMap(couponBeanObservable-> couponBeanObservable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }
}
