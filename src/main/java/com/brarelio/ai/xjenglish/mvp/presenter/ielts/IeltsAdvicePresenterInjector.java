package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Writes fields directly, so IeltsAdvicePresenter must keep application, imageLoader, appManager
 * and rxErrorHandler visible in this package under exactly these names.
 */
@SuppressWarnings("all")
public final class IeltsAdvicePresenterInjector {
    public static void injectApplication(IeltsAdvicePresenter instance, Application application) {
        instance.application = application;
    }

    public static void injectImageLoader(IeltsAdvicePresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectAppManager(IeltsAdvicePresenter instance, com.jess.arms.integration.AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void injectErrorHandler(IeltsAdvicePresenter instance, RxErrorHandler rxErrorHandler) {
        instance.rxErrorHandler = rxErrorHandler;
    }
}
