/*
 * Static helpers that each write one package-visible field on a given presenter, with no null
 * check on either argument; they keep no state of their own and can be called in any order.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Writes the presenter's package-visible fields, as IeltsJiJingProgressPresenterFactory calls it.
 */
@SuppressWarnings("all")
public final class IeltsJiJingProgressPresenterInjector {
    /**
     * Overwrites any earlier value without checking it; a null instance throws
     * NullPointerException on this assignment.
     */
    public static void injectErrorHandler(IeltsJiJingProgressPresenter instance, RxErrorHandler errorHandler) {
        instance.mErrorHandler = errorHandler;
    }

    public static void injectApplication(IeltsJiJingProgressPresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void injectImageLoader(IeltsJiJingProgressPresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(IeltsJiJingProgressPresenter instance, com.jess.arms.integration.AppManager appManager) {
        instance.mAppManager = appManager;
    }
}
