/*
 * Static setters that RedBookTopicNodePresenterFactory calls right after constructing a presenter.
 * Each writes one dependency into the matching presenter field without checks, so a null argument
 * leaves that field null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookTopicNodePresenterInjector {

    public static void injectApplication(RedBookTopicNodePresenter instance, Application application) {
        instance.mApplication = application;
    }

    public static void injectImageLoader(RedBookTopicNodePresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.mImageLoader = imageLoader;
    }

    public static void injectAppManager(RedBookTopicNodePresenter instance, com.jess.arms.integration.AppManager appManager) {
        instance.mAppManager = appManager;
    }

    public static void injectErrorHandler(RedBookTopicNodePresenter instance, RxErrorHandler errorHandler) {
        instance.mErrorHandler = errorHandler;
    }
}
