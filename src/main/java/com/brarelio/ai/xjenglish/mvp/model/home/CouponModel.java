/*
 * Fetches a user's coupon list for the coupon contract through UserService.getCouponInfo, keyed by
 * uid, and returns the service Observable unchanged after the just/flatMap wrap. Gson and
 * Application are set from outside after construction and cleared on destroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.home;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponListBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class CouponModel extends BaseModel implements CouponContract.Model {
    Gson gson;
    Application application;

    public CouponModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }


    @Override
    public Observable<BaseJson<CouponListBean>> fetchCoupons(String uid) {
        // uid goes to the service without checks. The anonymous Function returns its input, so
        // items and errors from the request reach the subscriber directly.
        return Observable.just(mRepositoryManager.obtainRetrofitService(UserService.class).getCouponInfo(uid))
                .flatMap(new Function<Observable<BaseJson<CouponListBean>>, ObservableSource<BaseJson<CouponListBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<CouponListBean>> apply(Observable<BaseJson<CouponListBean>> observableHomes) throws Exception {
                        return observableHomes;
                    }
                });
    }
}
