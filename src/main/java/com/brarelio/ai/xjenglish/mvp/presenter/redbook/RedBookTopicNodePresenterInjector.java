package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Static setters that write straight into the presenter's fields after construction. Values are
 * stored unchecked, null included.
 */
public final class RedBookTopicNodePresenterInjector {

    public static void injectApplication(RedBookTopicNodePresenter instance, Application application) {
        instance.application = application;
    }

    public static void injectImageLoader(RedBookTopicNodePresenter instance, com.jess.arms.http.imageloader.c_2 imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectAppManager(RedBookTopicNodePresenter instance, com.jess.arms.integration.c_2 appManager) {
        instance.appManager = appManager;
    }

    public static void injectErrorHandler(RedBookTopicNodePresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
