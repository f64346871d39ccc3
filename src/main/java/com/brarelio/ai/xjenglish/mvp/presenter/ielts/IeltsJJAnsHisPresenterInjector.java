/*
 * Static setters that write the four injected dependencies straight into an
 * IeltsJJAnsHisPresenter's fields. Those fields must stay reachable from this package as
 * mApplication, mImageLoader, mAppManager and mErrorHandler.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings("all")
public final class IeltsJJAnsHisPresenterInjector {
    public static void injectApplication(IeltsJJAnsHisPresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void injectImageLoader(IeltsJJAnsHisPresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(IeltsJJAnsHisPresenter instance, com.jess.arms.integration.AppManager appManager) {
        instance.mAppManager = appManager;
    }

    /**
     * IeltsJJAnsHisPresenterFactory.get() calls this setter first, before the other three.
     */
    public static void injectErrorHandler(IeltsJJAnsHisPresenter instance, RxErrorHandler rxErrorHandler) {
        instance.mErrorHandler = rxErrorHandler;
    }
}
