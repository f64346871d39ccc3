package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Writes fields directly, so IeltsAdvicePresenter must keep mApplication, mImageLoader, mAppManager
 * and mErrorHandler visible in this package under exactly these names.
 */
@SuppressWarnings("all")
public final class IeltsAdvicePresenterInjector {
    public static void injectApplication(IeltsAdvicePresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void injectImageLoader(IeltsAdvicePresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(IeltsAdvicePresenter instance, com.jess.arms.integration.AppManager appManager) {
        instance.mAppManager = appManager;
    }

    public static void injectErrorHandler(IeltsAdvicePresenter instance, RxErrorHandler rxErrorHandler) {
        instance.mErrorHandler = rxErrorHandler;
    }
}
