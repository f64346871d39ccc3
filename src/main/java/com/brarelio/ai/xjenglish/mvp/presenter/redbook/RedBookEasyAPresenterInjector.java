/*
 * Fills the four package-private fields of a RedBookEasyAPresenter, one static setter each.
 * RedBookEasyAPresenterFactory calls them after construction, and the shared package is what
 * allows direct field writes.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookEasyAPresenterInjector{

    public static void setApplication(RedBookEasyAPresenter instance, Application objectApplication ) {
        instance.mApplication = objectApplication;
    }


    public static void setImageLoader(RedBookEasyAPresenter instance, com.jess.arms.http.imageloader.ImageLoader objectImageLoader) {
        instance.mImageLoader = objectImageLoader;
    }


    public static void setAppManager(RedBookEasyAPresenter instance, com.jess.arms.integration.AppManager objectAppManager) {
        instance.mAppManager = objectAppManager;
    }


    public static void setErrorHandler(RedBookEasyAPresenter instance, RxErrorHandler objectErrorHandler) {
        instance.mErrorHandler = objectErrorHandler;
    }


}
