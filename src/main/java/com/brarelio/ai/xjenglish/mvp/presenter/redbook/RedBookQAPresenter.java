/*
 * Connects RedBookSpareContract's model with the RedBookQAView and defines no requests. It only
 * keeps the four injected fields, which RedBookQAPresenterInjector sets after construction and
 * onDestroy clears after the base teardown.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class RedBookQAPresenter extends BasePresenter<RedBookSpareContract.Model, RedBookSpareContract.RedBookQAView> {
    RxErrorHandler mErrorHandler;
    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    public RedBookQAPresenter(RedBookSpareContract.Model model, RedBookSpareContract.RedBookQAView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
