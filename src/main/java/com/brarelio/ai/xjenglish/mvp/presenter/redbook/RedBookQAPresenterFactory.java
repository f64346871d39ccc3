/*
 * Dagger factory for RedBookQAPresenter that stores one Provider per dependency. get creates the
 * presenter with the model and view, then completes it through RedBookQAPresenterInjector with the
 * error handler, application, image loader and app manager. create forwards to the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookQAPresenterFactory implements Factory<RedBookQAPresenter> {

    /**
     * All six providers are called again on each get. Whether dependencies are shared across
     * presenters is decided by the providers.
     */
    private final Provider<RedBookSpareContract.Model> modelProvider;


    private final Provider<RedBookSpareContract.RedBookQAView> viewProvider;


    private final Provider<RxErrorHandler> errorHandlerProvider;


    private final Provider<Application> applicationProvider;


    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;


    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    public RedBookQAPresenterFactory(Provider<RedBookSpareContract.Model> modelProvider, Provider<RedBookSpareContract.RedBookQAView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Wraps the constructor and keeps its parameter order for the six providers.
     */
    public static RedBookQAPresenterFactory create(Provider<RedBookSpareContract.Model> modelProvider, Provider<RedBookSpareContract.RedBookQAView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        return new RedBookQAPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public RedBookQAPresenter get() {
        // A fresh presenter per call. The model and view go to the constructor, and the four
        // injector calls set the remaining fields before the instance is handed back.
        RedBookQAPresenter instance = new RedBookQAPresenter(modelProvider.get(), viewProvider.get());
        RedBookQAPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
        RedBookQAPresenterInjector.setApplication(instance, applicationProvider.get());
        RedBookQAPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
        RedBookQAPresenterInjector.setAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
