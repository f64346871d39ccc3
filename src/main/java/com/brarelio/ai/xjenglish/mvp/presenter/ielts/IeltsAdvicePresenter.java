/*
 * Fetches advice for one IELTS part and hands it to the view. loadAdvice asks the model for the
 * data on the IO scheduler, delivers the result on the Android main thread and ties the
 * subscription to the view's lifecycle. onDestroy then clears the four injected fields.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAdviceBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class IeltsAdvicePresenter extends BasePresenter<IeltsAdviceContract.Model, IeltsAdviceContract.View2> {
    /**
     * These package-private fields are assigned after construction. They are null until injection
     * and null again after onDestroy.
     */
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    public IeltsAdvicePresenter(IeltsAdviceContract.Model model, IeltsAdviceContract.View2 rootView) {
        super(model, rootView);
    }

    /**
     * Call this only after injection and before onDestroy, because mErrorHandler is handed to the
     * subscriber. A successful response goes to showAdvice. A response whose isSuccess is false
     * triggers no view callback, while an error calls onRequestDone.
     */
    public void loadAdvice(String partNumber) {
        mModel.fetchAdvice(partNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsAdviceBean>>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsAdviceBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showAdvice(baseJson.getData());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mErrorHandler = null;
        mAppManager = null;
        mImageLoader = null;
        mApplication = null;
    }
}
