/*
 * Remote calls for the VIP purchase screen: each method obtains a Retrofit service from the
 * repository manager and returns an Observable of BaseJson results for the caller to subscribe to.
 * VIP status comes from UserService, while order creation for both payment channels and the status
 * query go to PayService. mGson and mApplication are injected by the factory after construction
 * and cleared by onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.pay.VipContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.PayService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class BuyVipModel extends BaseModel implements VipContract.BuyVipContractModel {
    /**
     * Package-visible so BuyVipInjector can set it; it holds null until injection and again after
     * onDestroy.
     */
    Gson mGson;
    Application mApplication;

    public BuyVipModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<VipMessBean>> getVipMessage() {
        // Takes no request body; UserService.getIsUserVip is called with no arguments and its
        // reply carries a VipMessBean.
        Observable<BaseJson<VipMessBean>> vipMessage =
                mRepositoryManager.obtainRetrofitService(UserService.class)
                        .getIsUserVip();
        // The identity flatMap over a single-item just makes the returned stream emit exactly what
        // the service Observable emits, including its error or completion.
        return Observable.just(vipMessage)
                .flatMap(new Function<Observable<BaseJson<VipMessBean>>, ObservableSource<BaseJson<VipMessBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<VipMessBean>> apply(Observable<BaseJson<VipMessBean>> baseJsonObservable) throws Exception {
                        // Returning the argument itself is what makes the flatMap an identity
                        // mapping; any other Observable returned here would replace the service
                        // call.
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<PayStatusBean>> queryVipPayStatus(RequestBody jsonData) {
        // Status is queried through PayService.getAliPayStatus whatever channel the order used;
        // the body is forwarded unchanged.
        Observable<BaseJson<PayStatusBean>> aliPayStatus =
                mRepositoryManager.obtainRetrofitService(PayService.class)
                        .getAliPayStatus(jsonData);
        return Observable.just(aliPayStatus)
                .flatMap(new Function<Observable<BaseJson<PayStatusBean>>, ObservableSource<BaseJson<PayStatusBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<PayStatusBean>> apply(Observable<BaseJson<PayStatusBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<WXPayOrderBean>> createWxVipOrder(RequestBody jsonData) {
        // Forwards the body to PayService.getWXPayOrder and returns the WXPayOrderBean reply
        // through the same just-and-flatMap wrapping.
        Observable<BaseJson<WXPayOrderBean>> wxPayOrder =
                mRepositoryManager.obtainRetrofitService(PayService.class)
                        .getWXPayOrder(jsonData);
        return Observable.just(wxPayOrder)
                .flatMap(new Function<Observable<BaseJson<WXPayOrderBean>>, ObservableSource<BaseJson<WXPayOrderBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WXPayOrderBean>> apply(Observable<BaseJson<WXPayOrderBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<AliPayOrderBean>> createAliVipOrder(RequestBody jsonData) {
        // Counterpart of createWxVipOrder that sends the body to PayService.getAliPayOrder and
        // yields an AliPayOrderBean.
        Observable<BaseJson<AliPayOrderBean>> aliPayOrder =
                mRepositoryManager.obtainRetrofitService(PayService.class)
                        .getAliPayOrder(jsonData);
        return Observable.just(aliPayOrder)
                .flatMap(new Function<Observable<BaseJson<AliPayOrderBean>>, ObservableSource<BaseJson<AliPayOrderBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<AliPayOrderBean>> apply(Observable<BaseJson<AliPayOrderBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Runs super.onDestroy() before clearing the injected fields. After this call mGson and
        // mApplication are null, so the model must not be reused.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
