/*
 * Static setters that assign the four injected dependencies directly to an
 * IeltsJiJingPlanListActivityPresenter's fields. Those fields must stay visible to this package as
 * mApplication, mImageLoader, mAppManager and mErrorHandler.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings("all")
public final class IeltsJiJingPlanListActivityPresenterInjector {
    public static void injectApplication(IeltsJiJingPlanListActivityPresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void injectImageLoader(IeltsJiJingPlanListActivityPresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(IeltsJiJingPlanListActivityPresenter instance, com.jess.arms.integration.AppManager appManager) {
        instance.mAppManager = appManager;
    }

    /**
     * The plan list factory calls this setter first, before the application, image loader and app
     * manager setters.
     */
    public static void injectErrorHandler(IeltsJiJingPlanListActivityPresenter instance, RxErrorHandler rxErrorHandler) {
        instance.mErrorHandler = rxErrorHandler;
    }
}
