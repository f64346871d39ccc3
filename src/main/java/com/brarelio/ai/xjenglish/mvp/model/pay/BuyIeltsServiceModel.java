/*
 * Network access for the IELTS service purchase flow: every method obtains a Retrofit service from
 * the repository manager and returns the Observable of BaseJson replies it yields, leaving
 * subscription and threading to the caller. Detail lookup, order creation for both payment
 * channels and the status query use PayService, while the result report uses IeltsService. The
 * factory injects mGson and mApplication after construction, and onDestroy clears them.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.PayService;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class BuyIeltsServiceModel extends BaseModel implements BuyIeltsContract.BuyIeltsServiceContractModel {

    /**
     * Filled in by BuyIeltsServiceInjector right after the constructor, so it is null inside the
     * constructor and again after onDestroy.
     */
    Gson mGson;
    Application mApplication;

    public BuyIeltsServiceModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<BuyIeltsBean>> getBuyIeltsDetail(String codeName) {
        // codeName is passed unchanged as the single argument of PayService.getIelsVipMess; a null
        // or empty value is not checked here.
        Observable<BaseJson<BuyIeltsBean>> buyIeltsBeanObservable =
                mRepositoryManager.obtainRetrofitService(PayService.class)
                        .getIelsVipMess(codeName);
        // just followed by an identity flatMap subscribes to the service Observable when the
        // result is subscribed, and forwards its items, errors and completion unchanged.
        return Observable.just(buyIeltsBeanObservable)
                .flatMap(new Function<Observable<BaseJson<BuyIeltsBean>>, ObservableSource<BaseJson<BuyIeltsBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<BuyIeltsBean>> apply(Observable<BaseJson<BuyIeltsBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson> reportOrderResult(RequestBody jsonData) {
        // The report goes to IeltsService.getendExam and the reply is a raw BaseJson, so no typed
        // payload reaches the caller.
        Observable<BaseJson> baseJsonObservable =
                mRepositoryManager.obtainRetrofitService(IeltsService.class)
                        .getendExam(jsonData);
        // The anonymous Function returns its input, so the outer stream ends only when the report
        // Observable ends.
        return Observable.just(baseJsonObservable)
                .flatMap(new Function<Observable<BaseJson>, ObservableSource<BaseJson>>() {
                    @Override
                    public ObservableSource<BaseJson> apply(Observable<BaseJson> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<PayStatusBean>> queryOrderStatus(RequestBody jsonData) {
        // The status query always calls PayService.getAliPayStatus, whatever payment channel the
        // body describes.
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
    public Observable<BaseJson<WXPayOrderBean>> createWxOrder(RequestBody jsonData) {
        // The body is forwarded unchanged to PayService.getWXPayOrder; the reply carries a
        // WXPayOrderBean.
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
    public Observable<BaseJson<AliPayOrderBean>> createAliOrder(RequestBody jsonData) {
        // Counterpart of createWxOrder for PayService.getAliPayOrder, returning a BaseJson of
        // AliPayOrderBean through the same identity flatMap.
        Observable<BaseJson<AliPayOrderBean>> aliPayOrder =
                mRepositoryManager.obtainRetrofitService(PayService.class)
                        .getAliPayOrder(jsonData);
        return Observable.just(aliPayOrder)
                .flatMap(new Function<Observable<BaseJson<AliPayOrderBean>>, ObservableSource<
                        BaseJson<AliPayOrderBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<AliPayOrderBean>> apply(Observable<BaseJson<AliPayOrderBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Runs super.onDestroy() first, then clears the injected references. Afterwards mGson and
        // mApplication are null, so the model must not be used again.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
