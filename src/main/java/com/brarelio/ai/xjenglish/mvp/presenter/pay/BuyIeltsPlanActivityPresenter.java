/*
 * Runs the purchase flow for an IELTS plan. requestPayInfo loads the purchase details for the
 * view, which then takes one of three paths. payWithFreeCoupon redeems a coupon through the server
 * with no payment SDK. payByAlipay creates an order, runs the Alipay SDK and then asks the server
 * for the order's status. payByWechat creates an order and hands a PayReq to the WeChat SDK.
 * Server calls run on IO threads and report to the view on the main thread. The orderNo field
 * links the Alipay steps: it is written when an order is created and read when its status is
 * queried.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.pay;

import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.AliPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsJiJingBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.pay.PayContract;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class BuyIeltsPlanActivityPresenter extends BasePresenter<PayContract.BuyIeltsPlanContractModel, PayContract.BuyIeltsPlanContractView> {
    /**
     * Set from outside after construction and nulled in onDestroy. Every subscriber in this class
     * is built with mErrorHandler, so it must be set before any request starts.
     */
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;
    /**
     * Order number of the latest Alipay order. A second payByAlipay before the status query
     * overwrites it, and the query then uses the newer number.
     */
    String orderNo;

    public BuyIeltsPlanActivityPresenter(PayContract.BuyIeltsPlanContractModel model, PayContract.BuyIeltsPlanContractView rootView) {
        super(model, rootView);
    }

    /**
     * 获取雅思计划各时长的价格和优惠券
     */
    public void requestPayInfo() {
        mModel.getBuyIeltsInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<BuyIeltsJiJingBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<BuyIeltsJiJingBean> result) {
                        // A reply that reports failure leaves the view untouched; only a
                        // successful reply reaches showBuyIeltsInfo. Transport errors go to
                        // mErrorHandler.
                        if (result.isSuccess()) {
                            mRootView.showBuyIeltsInfo(result.getData());
                        }
                    }
                });
    }

    /**
     * 免费券（couponType 0）直接兑换，不走支付
     */
    public void payWithFreeCoupon(String couponId, String duration) {
        // The coupon id and duration are sent as a two-field multipart form through
        // reportPayResult. No SDK step follows.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("couponId", couponId)
                .addFormDataPart("duration", duration)
                .build();
        mModel.reportPayResult(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson result) {
                        if (result.isSuccess()) {
                            // The duration passed in is echoed back to the view, e.g. a call with
                            // duration "12" ends in showPayOrder("12").
                            mRootView.showPayOrder(duration);
                        } else {
                            mRootView.onPayFailed();
                        }
                    }
                });
    }

    public void payByAlipay(String payType, String couponId) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("payType", payType)
                .addFormDataPart("couponId", couponId)
                .build();
        mModel.createAliPayOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<AliPayOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<AliPayOrderBean> result) {
                        if (result.isSuccess()) {
                            // Stored before the SDK runs so that queryPayStatus, reached later on
                            // an IO thread, can read it.
                            orderNo = result.getData().getOrderNo();
                            startAliPay(result.getData().getAliPayReqString());
                        } else {
                            // When the server fails to create the order, the view is told through
                            // onPayStarted, not onPayFailed.
                            mRootView.onPayStarted();
                        }
                    }
                });
    }

    /**
     * 调用支付宝sdk后,再请求服务器查询订单支付结果
     */
    private void startAliPay(String aliPayOrder) {
        // payV2 is a blocking SDK call, so it runs inside fromCallable on an IO thread; true asks
        // the SDK to show its loading indicator. There is no observeOn, so onNext below runs on
        // that IO thread.
        Observable.fromCallable(() -> new PayTask(mRootView.getHostActivity()).payV2(aliPayOrder, true))
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandleSubscriber<Map<String, String>>(mErrorHandler) {
                    @Override
                    public void onNext(Map<String, String> result) {
                        // The SDK's result map is not inspected. The outcome comes from the server
                        // query, which switches back to the main thread on its own.
                        queryPayStatus();
                    }
                });
    }

    private void queryPayStatus() {
        // The form is built on the calling thread, which after an Alipay payment is the IO thread
        // from startAliPay.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("orderNo", orderNo)
                .build();
        mModel.queryPayStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<PayStatusBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<PayStatusBean> result) {
                        // A successful reply with status "1" calls onPayPending. Any other status,
                        // or a reply that reports failure, calls onPayStatusChecked.
                        if (result.isSuccess() && "1".equals(result.getData().getStatus())) {
                            mRootView.onPayPending();
                        } else {
                            mRootView.onPayStatusChecked();
                        }
                    }
                });
    }

    /**
     * extData 带上来源，微信回调据此通知支付页面
     */
    public void payByWechat(int fromSource, String payType, String couponId, IWXAPI wxApi) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("payType", payType)
                .addFormDataPart("couponId", couponId)
                .build();
        mModel.createWxPayOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WXPayOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<WXPayOrderBean> result) {
                        // Same failure handling as the Alipay path: the view gets onPayStarted and
                        // no request goes to WeChat.
                        if (!result.isSuccess()) {
                            mRootView.onPayStarted();
                            return;
                        }
                        WXPayOrderBean order = result.getData();
                        // Every PayReq field, signature included, is copied from the server's
                        // order, so nothing is signed on the device.
                        PayReq req = new PayReq();
                        req.appId = order.getAppid();
                        req.partnerId = order.getPartnerid();
                        req.prepayId = order.getPrepayid();
                        req.nonceStr = order.getNoncestr();
                        req.timeStamp = order.getTimestamp();
                        req.packageValue = order.getPackageX();
                        req.sign = order.getPaySign();
                        // fromSource is sent as decimal text, e.g. 3 becomes "3".
                        req.extData = String.valueOf(fromSource);
                        // sendReq only hands the request to WeChat. Its boolean result is ignored,
                        // and this presenter receives no payment outcome from it.
                        wxApi.sendReq(req);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs before the four injected references are dropped. orderNo is not
        // cleared here.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
