/*
 * Static setters that SpokenItemRoleChangePresenterFactory calls after constructing a presenter.
 * Each writes one dependency straight into a package-private presenter field without checks, so a
 * null argument leaves that field null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SpokenItemRoleChangePresenterInjector {

    public static void injectApplication(SpokenItemRoleChangePresenter instance, Application application) {
        instance.application = application;
    }

    public static void injectGson(SpokenItemRoleChangePresenter instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectImageLoader(SpokenItemRoleChangePresenter instance, com.jess.arms.http.imageloader.ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void injectAppManager(SpokenItemRoleChangePresenter instance, com.jess.arms.integration.AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void injectErrorHandler(SpokenItemRoleChangePresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
