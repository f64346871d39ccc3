/*
 * Writes the four package-private dependency fields of a NodeListPresenter, with one static setter
 * per field. NodeListPresenterFactory calls these right after construction, and sharing the
 * presenter's package is what lets them assign the fields directly.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NodeListPresenterInjector{

    public static void setApplication(NodeListPresenter instance, Application objectApplication ) {
        instance.mApplication = objectApplication;
    }


    public static void setImageLoader(NodeListPresenter instance, com.jess.arms.http.imageloader.ImageLoader objectImageLoader) {
        instance.mImageLoader = objectImageLoader;
    }


    public static void setAppManager(NodeListPresenter instance, com.jess.arms.integration.AppManager objectAppManager) {
        instance.mAppManager = objectAppManager;
    }


    public static void setErrorHandler(NodeListPresenter instance, RxErrorHandler objectErrorHandler) {
        instance.mErrorHandler = objectErrorHandler;
    }


}
