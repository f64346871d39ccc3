/*
 * Dagger factory for RedBookEasyBPresenter that holds a Provider for each of its six dependencies.
 * get constructs the presenter from the model and view, then uses RedBookEasyBPresenterInjector to
 * set the other four fields. The static create method is the other way to build the factory.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookEasyBPresenterFactory implements Factory<RedBookEasyBPresenter> {

    /**
     * Providers are queried on every get call rather than once. Sharing of the returned objects
     * depends on the providers themselves.
     */
    private final Provider<JingDouContract.Model> modelProvider;


    private final Provider<JingDouContract.RedBookEasyBView> viewProvider;


    private final Provider<RxErrorHandler> errorHandlerProvider;


    private final Provider<Application> applicationProvider;


    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;


    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    public RedBookEasyBPresenterFactory(Provider<JingDouContract.Model> modelProvider, Provider<JingDouContract.RedBookEasyBView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Same as calling the constructor with the six providers in this order.
     */
    public static RedBookEasyBPresenterFactory create(Provider<JingDouContract.Model> modelProvider, Provider<JingDouContract.RedBookEasyBView> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        return new RedBookEasyBPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public RedBookEasyBPresenter get() {
        // Builds a new presenter each time and sets the error handler, application, image loader
        // and app manager before returning it. loadJingDouInfo relies on mErrorHandler already
        // being set.
        RedBookEasyBPresenter instance = new RedBookEasyBPresenter(modelProvider.get(), viewProvider.get());
        RedBookEasyBPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
        RedBookEasyBPresenterInjector.setApplication(instance, applicationProvider.get());
        RedBookEasyBPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
        RedBookEasyBPresenterInjector.setAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
