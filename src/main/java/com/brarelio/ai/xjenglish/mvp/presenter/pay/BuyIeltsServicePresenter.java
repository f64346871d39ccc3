/*
 * Drives the purchase of the IELTS service for its view: it loads the price detail, creates an
 * Alipay or WeChat order on the server from a pay type and coupon id, and reports each outcome
 * through the view's callbacks. The Alipay path runs in three steps that share the orderNo field:
 * payWithAlipay stores the server's order number, startAliPay runs the SDK pay task off the main
 * thread, and queryPayStatus sends that stored number back to the server. The WeChat path ends at
 * wxApi.sendReq, so its outcome never comes back through this presenter. Every server call here
 * runs on the io scheduler, delivers on the main thread and is bound to the view's lifecycle.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyIeltsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.PayStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WXPayOrderBean;
import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class BuyIeltsServicePresenter extends BasePresenter<BuyIeltsContract.BuyIeltsServiceContractModel, BuyIeltsContract.BuyIeltsServiceContractView> {
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;
    /**
     * Set only when an Alipay order is created and read by queryPayStatus; a second payWithAlipay
     * overwrites it, so the status query sends whichever order was created last.
     */
    String orderNo;

    public BuyIeltsServicePresenter(BuyIeltsContract.BuyIeltsServiceContractModel model, BuyIeltsContract.BuyIeltsServiceContractView rootView) {
        super(model, rootView);
    }

    /**
     * 获取雅思服务的价格和优惠券（支付未完成时也用它刷新页面）
     */
    public void cancelOrder() {
        // Requests the detail for the product key "ielts"; a response whose isSuccess is false is
        // dropped with no view callback, and network errors reach only the error handler.
        mModel.getBuyIeltsDetail("ielts")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<BuyIeltsBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<BuyIeltsBean> result) {
                        if (result.isSuccess()) {
                            mRootView.showBuyIeltsDetail(result.getData());
                        }
                    }
                });
    }

    public void payWithAlipay(String payType, String couponId) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("payType", payType)
                .addFormDataPart("couponId", couponId)
                .build();
        mModel.createAliOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<AliPayOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<AliPayOrderBean> result) {
                        // The order number is stored before the SDK starts so that queryPayStatus
                        // can ask about this order; a failed creation calls onBuyStarted and no
                        // payment is started.
                        if (result.isSuccess()) {
                            orderNo = result.getData().getOrderNo();
                            startAliPay(result.getData().getAliPayReqString());
                        } else {
                            mRootView.onBuyStarted();
                        }
                    }
                });
    }

    /**
     * 调用支付宝sdk后,再请求服务器查询订单支付结果
     */
    private void startAliPay(String aliPayOrder) {
        // PayTask.payV2 blocks until the Alipay screen returns, so it is wrapped in fromCallable
        // and run on the io scheduler; the true argument asks the SDK to show its loading
        // indicator. There is no observeOn or lifecycle binding here, so onNext runs on the io
        // thread.
        Observable.fromCallable(() -> new PayTask(mRootView.getHostActivity()).payV2(aliPayOrder, true))
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandleSubscriber<Map<String, String>>(mErrorHandler) {
                    @Override
                    public void onNext(Map<String, String> result) {
                        // The SDK's result map is not read; whatever it reports, the payment state
                        // is taken from the server query.
                        queryPayStatus();
                    }
                });
    }

    private void queryPayStatus() {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("orderNo", orderNo)
                .build();
        mModel.queryOrderStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<PayStatusBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<PayStatusBean> result) {
                        // Only a successful response with status "1" calls onBuyFailed; a
                        // non-success response or any other status, for example "0", calls
                        // onBuyPending. The && means getData() is read only after isSuccess() is
                        // true.
                        if (result.isSuccess() && "1".equals(result.getData().getStatus())) {
                            mRootView.onBuyFailed();
                        } else {
                            mRootView.onBuyPending();
                        }
                    }
                });
    }

    /**
     * extData 带上来源，微信回调据此通知支付页面
     */
    public void payWithWechat(int fromSource, String payType, String couponId, IWXAPI wxApi) {
        // The form is the same as in payWithAlipay, but it goes to the WeChat order endpoint.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("payType", payType)
                .addFormDataPart("couponId", couponId)
                .build();
        mModel.createWxOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WXPayOrderBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<WXPayOrderBean> result) {
                        if (!result.isSuccess()) {
                            mRootView.onBuyStarted();
                            return;
                        }
                        // The server's prepay fields are copied into the PayReq, and paySign
                        // becomes req.sign, so every other field must be passed exactly as
                        // received for that signature to match.
                        WXPayOrderBean order = result.getData();
                        PayReq req = new PayReq();
                        req.appId = order.getAppid();
                        req.partnerId = order.getPartnerid();
                        req.prepayId = order.getPrepayid();
                        req.nonceStr = order.getNoncestr();
                        req.timeStamp = order.getTimestamp();
                        req.packageValue = order.getPackageX();
                        req.sign = order.getPaySign();
                        // fromSource is sent as its decimal string, so 3 becomes "3".
                        req.extData = String.valueOf(fromSource);
                        // sendReq only hands the request to the WeChat app; nothing here waits for
                        // the payment result.
                        wxApi.sendReq(req);
                    }
                });
    }

    /**
     * 告诉服务器该模考已购买，成功后去等待报告页
     */
    public void notifyExamPurchased(String examId) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("examId", examId)
                .build();
        // A success response calls onBuyCancelled. A non-success response or a network error calls
        // onBuyRefreshed, so the view gets one of the two callbacks however the request ends,
        // unless the lifecycle binding has disposed the subscription.
        mModel.reportOrderResult(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson result) {
                        if (result.isSuccess()) {
                            mRootView.onBuyCancelled();
                        } else {
                            mRootView.onBuyRefreshed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs first so that the error handler still reports the
                        // failure before the view is told.
                        super.onError(t);
                        mRootView.onBuyRefreshed();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // After the base class has torn down, the references to the app-level helpers are dropped.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
