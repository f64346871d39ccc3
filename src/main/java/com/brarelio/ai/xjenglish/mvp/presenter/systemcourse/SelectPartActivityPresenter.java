/*
 * Asks the model for the MD5 of a remote file and hands it to the view's saveFileInfo, together
 * with the URL and local path it was requested for. Work runs on the IO scheduler and the result
 * arrives on the main thread, bound to the view's lifecycle.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.systemcourse;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.MD5Value;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class SelectPartActivityPresenter extends BasePresenter<Md5Contract.Md5Model, Md5Contract.Md5View> {
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    public SelectPartActivityPresenter(Md5Contract.Md5Model model, Md5Contract.Md5View rootView) {
        super(model, rootView);
    }

    /**
     * url and path are passed through unchanged so the view can store them with the returned MD5;
     * on error only mErrorHandler is notified and saveFileInfo is not called.
     */
    public void fetchMd5(final String url, final String path) {
        mModel.loadMd5Value(url, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<MD5Value>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<MD5Value> baseJson) {
                        mRootView.saveFileInfo(url, path, baseJson.getData().getMd5());
                    }
                });
    }

    /**
     * Drops the references that were set from outside so they are not held after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
