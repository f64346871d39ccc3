/*
 * Loads a coupon list of a given type and forwards it to the view. loadCouponList fetches on an IO
 * thread, delivers on the main thread and ties the subscription to the view's lifecycle. It ends
 * either in showCoupons with the data or in onRequestDone, which covers both errors and
 * non-success responses.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class CouponPresenter extends BasePresenter<CouponContract.Model, CouponContract.View2> {

    RxErrorHandler mErrorHandler;

    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    public CouponPresenter(CouponContract.Model model, CouponContract.View2 rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These are nulled after super.onDestroy(). A later loadCouponList would hand a null mErrorHandler
        // to its subscriber.
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    /**
     * type is passed to fetchCoupons unchanged, and this class gives it no meaning or check.
     */
    public void loadCouponList(String type) {
        mModel.fetchCoupons(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<CouponListBean>>(mErrorHandler) {

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called, so the RxErrorHandler's default handling is
                        // skipped and the view only gets onRequestDone.
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson<CouponListBean> listBeanBaseJson) {
                        // Each emitted response leads to exactly one of showCoupons or
                        // onRequestDone.
                        handleResponse(listBeanBaseJson);
                    }


                    private void handleResponse(BaseJson<CouponListBean> basejson) {
                        // A non-success response triggers onRequestDone instead of showCoupons.
                        if (basejson.isSuccess()) {
                            mRootView.showCoupons(basejson.getData());
                        } else {
                            mRootView.onRequestDone();
                        }
                    }
                });
    }
}
