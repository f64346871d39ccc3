/*
 * Assigns the four package-private dependency fields of a RedBookEasyBPresenter through one static
 * setter per field. RedBookEasyBPresenterFactory calls them after construction, which works
 * because both classes share the presenter's package.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookEasyBPresenterInjector{

    public static void setApplication(RedBookEasyBPresenter instance, Application objectApplication ) {
        instance.mApplication = objectApplication;
    }


    public static void setImageLoader(RedBookEasyBPresenter instance, com.jess.arms.http.imageloader.ImageLoader objectImageLoader) {
        instance.mImageLoader = objectImageLoader;
    }


    public static void setAppManager(RedBookEasyBPresenter instance, com.jess.arms.integration.AppManager objectAppManager) {
        instance.mAppManager = objectAppManager;
    }


    public static void setErrorHandler(RedBookEasyBPresenter instance, RxErrorHandler objectErrorHandler) {
        instance.mErrorHandler = objectErrorHandler;
    }


}
