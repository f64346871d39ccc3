/*
 * Data layer for buying an IELTS plan: each method obtains a Retrofit service from the repository
 * manager and returns an Observable of BaseJson responses for the caller to subscribe to. Plan
 * details and the result report go through IeltsService, while order creation and the status query
 * go through PayService. The mGson and mApplication fields are filled in by the factory after
 * construction and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.model.pay;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brarelio.ai.xjenglish.mvp.pay.PayContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.PayService;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsJiJingBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import okhttp3.RequestBody;

public class BuyIeltsPlanActivityModel extends BaseModel implements PayContract.BuyIeltsPlanContractModel {
    /**
     * Together with mApplication, package-visible so BuyIeltsPlanActivityInjector can assign it
     * after the constructor runs; null before injection and again after onDestroy.
     */
    Gson mGson;
    Application mApplication;

    public BuyIeltsPlanActivityModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseJson<BuyIeltsJiJingBean>> getBuyIeltsInfo() {
        // Wrapping the service Observable in just and flattening it with an identity function
        // yields a stream that, once subscribed, emits the same BaseJson items and terminal event
        // as the service Observable itself.
        return Observable.just(mRepositoryManager.obtainRetrofitService(IeltsService.class)
                .getIeltsJiJingMess())
                .flatMap(observable -> observable);
    }

    @Override
    public Observable<BaseJson<AliPayOrderBean>> createAliPayOrder(RequestBody jsonData) {
        // The service is obtained and the call Observable built as soon as this method runs; the
        // RequestBody is passed through unchanged.
        Observable<BaseJson<AliPayOrderBean>> alipayorderbean =
                mRepositoryManager.obtainRetrofitService(PayService.class)
                        .getAliPayOrder(jsonData);
        return Observable.just(alipayorderbean)
                .flatMap(new Function<Observable<BaseJson<AliPayOrderBean>>, ObservableSource<BaseJson<AliPayOrderBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<AliPayOrderBean>> apply(Observable<BaseJson<AliPayOrderBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson> reportPayResult(RequestBody jsonData) {
        // Sends the given body to IeltsService.getjijingZeroPay and exposes its untyped BaseJson
        // reply, so callers get no typed payload from this report.
        Observable<BaseJson> jijingZeroPay =
                mRepositoryManager.obtainRetrofitService(IeltsService.class)
                        .getjijingZeroPay(jsonData);
        return Observable.just(jijingZeroPay)
                .flatMap(observable -> observable);
    }

    @Override
    public Observable<BaseJson<WXPayOrderBean>> createWxPayOrder(RequestBody jsonData) {
        // Same shape as createAliPayOrder, but the body goes to PayService.getWXPayOrder and the
        // reply carries a WXPayOrderBean.
        Observable<BaseJson<WXPayOrderBean>> wxpayorderbean =
                mRepositoryManager.obtainRetrofitService(PayService.class)
                        .getWXPayOrder(jsonData);
        return Observable.just(wxpayorderbean)
                .flatMap(new Function<Observable<BaseJson<WXPayOrderBean>>, ObservableSource<BaseJson<WXPayOrderBean>>>() {
                    @Override
                    public ObservableSource<BaseJson<WXPayOrderBean>> apply(Observable<BaseJson<WXPayOrderBean>> baseJsonObservable) throws Exception {
                        return baseJsonObservable;
                    }
                });
    }

    @Override
    public Observable<BaseJson<PayStatusBean>> queryPayStatus(RequestBody jsonData) {

        // The status query always goes to PayService.getAliPayStatus, whatever the body contains.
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
    public void onDestroy() {
        // Runs super.onDestroy() before clearing the injected references. After this call mGson and
        // mApplication are null, so the model must not be reused.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
