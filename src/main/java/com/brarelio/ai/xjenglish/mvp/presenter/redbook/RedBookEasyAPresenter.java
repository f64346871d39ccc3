/*
 * Joins RedBookReservedContract's model to the RedBookEasyAView and has no load methods of its
 * own. It only holds the four injected fields, which RedBookEasyAPresenterInjector sets after
 * construction and onDestroy nulls after the base teardown.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReservedContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class RedBookEasyAPresenter extends BasePresenter<RedBookReservedContract.Model, RedBookReservedContract.RedBookEasyAView>{
    RxErrorHandler mErrorHandler;
    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    public RedBookEasyAPresenter(RedBookReservedContract.Model model, RedBookReservedContract.RedBookEasyAView rootView) {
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
