/*
 * Drives the VIP purchase screen. It loads the user's VIP info, asks the server for an Alipay or
 * WeChat Pay order for a chosen plan, and hands that order to the payment SDK. For Alipay it then
 * asks the server for the order's status. Server calls go through the model as Observables on the
 * io scheduler and are tied to the view's lifecycle. Errors go to the injected RxErrorHandler
 * through ErrorHandleSubscriber, so only delivered responses reach the onNext handlers. orderNo
 * and wxApi are set by the order requests and read later by queryPayStatus and startWeChatPay, so
 * each request must precede its follow-up.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.mvp.pay.VipContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VipMessBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.PaySuccessActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import timber.log.Timber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class BuyVipPresenter extends BasePresenter<VipContract.BuyVipContractModel, VipContract.BuyVipContractView> {
    /**
     * Filled in by BuyVipPresenterInjector after the constructor runs, and set back to null in
     * onDestroy.
     */
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;
    /**
     * Order number from the latest Alipay order response; queryPayStatus sends it back to the
     * server.
     */
    String orderNo;
    /**
     * WeChat API handle saved by requestWeChatPayOrder and used by startWeChatPay.
     */
    private IWXAPI wxApi;
    int payType =-1;

    public BuyVipPresenter(VipContract.BuyVipContractModel model, VipContract.BuyVipContractView rootView) {
        super(model, rootView);
    }

    /**
     * 调用微信支付sdk
     */
    private void startWeChatPay(WXPayOrderBean regResp){
        PayReq req = new PayReq();
        // Each field is copied unchanged from the server's order response.
        req.appId = regResp.getAppid();
        req.partnerId= regResp.getPartnerid();
        req.prepayId= regResp.getPrepayid();
        req.nonceStr= regResp.getNoncestr();
        req.timeStamp= regResp.getTimestamp();
        req.packageValue= regResp.getPackageX();
        req.sign= regResp.getPaySign();
        // Stores the prepay id in the static PathConfig.tempPath, where other code can read it
        // after the WeChat app returns.
        PathConfig.tempPath = regResp.getPrepayid();
        req.extData="0";
        // Hands the request to the WeChat SDK; this presenter starts no status query on this path.
        wxApi.sendReq(req);
    }

    /**
     * The Disposable parameter is unused; the signature only matches the consumer passed to
     * doOnSubscribe.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    /**
     * 调用支付宝sdk后,再请求服务器查询订单支付结果
     */
    private void startAliPay(String aliPayOrder){
        // PayTask.payV2 blocks until the user leaves the Alipay flow, so the Observable is
        // subscribed on the io scheduler rather than the main thread.
        Observable.create(new ObservableOnSubscribe<Map>() {

            @Override
            public void subscribe(ObservableEmitter<Map> e) throws Exception {
                PayTask task = new PayTask(mRootView.getHostActivity());
                Map<String, String> result = task.payV2(aliPayOrder, true);
                Timber.tag(TAG).d(""+result);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ErrorHandleSubscriber<Map>(mErrorHandler) {
            @Override
            public void onNext(Map map) {
                handlePayResult(map);
            }

            private void handlePayResult(Map map) {
                // The SDK's result map is not inspected; the server's order status decides whether
                // the payment counts.
                queryPayStatus();
            }
        });

    }

    /**
     * 请求服务器查询订单支付结果
     */
    private void queryPayStatus(){
        // The form holds only the order number, taken from the field set by requestAliPayOrder.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("orderNo", orderNo)
                .build();
        // The first subscribeOn puts the request on io. The later subscribeOn(mainThread) makes
        // the doOnSubscribe loading call run on the main thread. doFinally hides the loading view
        // after success, error or disposal.
        mModel.queryVipPayStatus(body)
                .subscribeOn(Schedulers.io())
                //显示进度条
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                //隐藏进度条
                .doFinally(() -> hideLoading())
                .subscribe(new ErrorHandleSubscriber<BaseJson<PayStatusBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<PayStatusBean> result) {
                        handlePayStatus(result);
                    }

                    private void handlePayStatus(BaseJson<PayStatusBean> result) {
                        // A failed response does nothing here. Status "1" opens PaySuccessActivity
                        // and closes this screen; any other status shows a toast instead.
                        if (result.isSuccess()){
                            if ("1".equals(result.getData().getStatus())){
                                mRootView.launchActivity( new Intent(mRootView.getHostActivity(), PaySuccessActivity.class));
                                mRootView.killMyself();
                            }else {
                                com.jess.arms.utils.ArmsUtils.makeText(mRootView.getHostActivity(), "");
                            }
                        }
                    }
                });
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }

    /**
     * 根据选择的套餐获取支付宝支付订单
     */
    public void requestAliPayOrder(int subject){
        // Only subject varies between calls; it is sent both as subject and as payType, while
        // amount and couponId are fixed values.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("subject", subject + "")
                .addFormDataPart("amount", "0.01")
                .addFormDataPart("payType", "" + subject)
                .addFormDataPart("couponId", "")
                .build();
        mModel.createAliVipOrder(body).subscribeOn(Schedulers.io())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<AliPayOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<AliPayOrderBean> result) {
                        handleAliPayOrder(result);
                    }

                    private void handleAliPayOrder(BaseJson<AliPayOrderBean> result) {
                        if (result.isSuccess()){
                            // orderNo must be recorded here because queryPayStatus reads it once
                            // the Alipay SDK returns.
                            startAliPay(result.getData().getAliPayReqString());
                            orderNo = result.getData().getOrderNo();
                        }
                    }
                });
    }

    /**
     * 根据选择的套餐获取微信支付订单
     */
    public void requestWeChatPayOrder(int subject, IWXAPI api){
        // Saved before the request because the SDK call happens later, inside the response
        // handler.
        this.wxApi = api;
        // subject fills both body and payType; the detail, total_fee and couponId values are
        // fixed.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("body", subject + "")
                .addFormDataPart("detail", "I am VIP")
                .addFormDataPart("total_fee", "1")
                .addFormDataPart("payType", "" + subject)
                .addFormDataPart("couponId", "")
                .build();
        mModel.createWxVipOrder(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WXPayOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<WXPayOrderBean> result) {
                        handleWxPayOrder(result);
                    }

                    private void handleWxPayOrder(BaseJson<WXPayOrderBean> result) {
                        // Only a successful response starts WeChat Pay; otherwise the response is
                        // dropped.
                        if (result.isSuccess()){
                            startWeChatPay(result.getData());
                        }
                    }
                });
    }

    /**
     * 释放注入的依赖
     */
    @Override
    public void onDestroy() {
        // Drops the injected references so the presenter no longer holds the application, managers
        // or error handler once the screen is gone.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    /**
     * 获取用户的VIP信息
     */
    public void loadVipInfo(){
        mModel.getVipMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<VipMessBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<VipMessBean> result) {
                        handleVipMessage(result);
                    }

                    private void handleVipMessage(BaseJson<VipMessBean> result) {
                        // On success the VIP data goes to the view; an unsuccessful response is
                        // ignored.
                        if (result.isSuccess()){
                            mRootView.showVipMessage(result.getData());
                        }
                    }
                });
    }
}
