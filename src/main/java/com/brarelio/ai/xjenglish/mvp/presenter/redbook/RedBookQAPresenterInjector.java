/*
 * Sets the four package-private fields of a RedBookQAPresenter, one static setter each.
 * RedBookQAPresenterFactory uses them right after construction, and the shared package is what
 * lets them write the fields directly.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookQAPresenterInjector{

    public static void setApplication(RedBookQAPresenter instance, Application objectApplication ) {
        instance.mApplication = objectApplication;
    }


    public static void setImageLoader(RedBookQAPresenter instance, com.jess.arms.http.imageloader.ImageLoader objectImageLoader) {
        instance.mImageLoader = objectImageLoader;
    }


    public static void setAppManager(RedBookQAPresenter instance, com.jess.arms.integration.AppManager objectAppManager) {
        instance.mAppManager = objectAppManager;
    }


    public static void setErrorHandler(RedBookQAPresenter instance, RxErrorHandler objectErrorHandler) {
        instance.mErrorHandler = objectErrorHandler;
    }


}
