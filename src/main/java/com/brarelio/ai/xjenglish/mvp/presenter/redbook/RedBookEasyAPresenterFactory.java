/*
 * Dagger factory for RedBookEasyAPresenter that stores one Provider per dependency. get builds the
 * presenter from the model and view, then hands it to RedBookEasyAPresenterInjector to set the
 * error handler, application, image loader and app manager fields. create is a static way to reach
 * the constructor.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReservedContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookEasyAPresenterFactory implements Factory<RedBookEasyAPresenter> {
    /**
     * Every provider is read afresh on each get call, so one factory can yield presenters that
     * share or don't share dependencies, depending on the providers.
     */
    private final Provider<RedBookReservedContract.Model> modelProvider;
    private final Provider<RedBookReservedContract.RedBookEasyAView> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    public RedBookEasyAPresenterFactory(Provider<RedBookReservedContract.Model> modelProvider, Provider<RedBookReservedContract.RedBookEasyAView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Passes the six providers straight to the constructor in the order it expects.
     */
    public static RedBookEasyAPresenterFactory create(Provider<RedBookReservedContract.Model> modelProvider, Provider<RedBookReservedContract.RedBookEasyAView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        return new RedBookEasyAPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public RedBookEasyAPresenter get() {
        // A new presenter on each call. The four setter calls run before return, so a caller of
        // get never sees the fields unset.
        RedBookEasyAPresenter instance = new RedBookEasyAPresenter(modelProvider.get(), viewProvider.get());
        RedBookEasyAPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
        RedBookEasyAPresenterInjector.setApplication(instance, applicationProvider.get());
        RedBookEasyAPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
        RedBookEasyAPresenterInjector.setAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
