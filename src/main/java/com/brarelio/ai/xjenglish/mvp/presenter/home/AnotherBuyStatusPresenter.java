/*
 * Fetches the user's purchase status from the model and passes it to the view. loadBuyStatus runs
 * the fetch on an IO thread, delivers the result on the main thread and ties the subscription to
 * the view's lifecycle. A success response goes to showBuyStatus, and any error ends with
 * onRequestDone. onDestroy releases the injected framework references after the base class has
 * torn down.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyStatusBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class AnotherBuyStatusPresenter extends BasePresenter<BuyStatusContract.Model, BuyStatusContract.View2> {

    /**
     * This class reads the handler only when it builds a subscriber, and it clears the handler in
     * onDestroy.
     */
    RxErrorHandler mErrorHandler;

    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    public AnotherBuyStatusPresenter(BuyStatusContract.Model model, BuyStatusContract.View2 rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are nulled only after super.onDestroy() has run. A request started after onDestroy() would
        // build its subscriber with a null mErrorHandler.
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    public void loadBuyStatus() {
        mModel.fetchBuyStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<BuyStatusBean>>(mErrorHandler) {

                    @Override
                    public void onError(Throwable e) {
                        // onError does not call super, so the error handler's default handling is
                        // skipped and the view only learns that the request ended.
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson<BuyStatusBean> basejson) {
                        handleResponse(basejson);
                    }

                    private void handleResponse(BaseJson<BuyStatusBean> basejson) {
                        // A response whose isSuccess() is false is dropped without any view call,
                        // while the error path does call onRequestDone.
                        if (basejson.isSuccess()) {
                            mRootView.showBuyStatus(basejson.getData());
                        }
                    }
                });
    }
}
