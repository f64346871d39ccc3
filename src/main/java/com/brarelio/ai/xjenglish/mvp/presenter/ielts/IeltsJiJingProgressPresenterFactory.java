/*
 * Assembles IeltsJiJingProgressPresenter objects for Dagger. Six providers are stored once. Every
 * get() builds a new presenter from the IeltsScoreContract model and View2 view providers, then
 * uses IeltsJiJingProgressPresenterInjector to set the error handler, application, image loader
 * and app manager fields. Nothing is cached, so each call yields a separate presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsScoreContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
* ================================================
* 这里提供 IeltsJiJingProgressPresenter 所需要的依赖对象, 配合 Dagger 注入到对象实例
* ================================================
*/
@SuppressWarnings("all")
public final class IeltsJiJingProgressPresenterFactory implements Factory {
    /**
     * Supplies the IeltsScoreContract model, the presenter's first constructor argument.
     */
    private final Provider<IeltsScoreContract.Model> serviceProvider;
    /**
     * Supplies the View2 view, the second constructor argument.
     */
    private final Provider<IeltsScoreContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    /**
     * Only assigns the providers; each is first asked for a value when get() runs.
     */
    public IeltsJiJingProgressPresenterFactory(Provider<IeltsScoreContract.Model> serviceProvider, Provider<IeltsScoreContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.serviceProvider = serviceProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static equivalent of the constructor that returns a fresh factory.
     */
    public static IeltsJiJingProgressPresenterFactory create(Provider<IeltsScoreContract.Model> serviceProvider, Provider<IeltsScoreContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsJiJingProgressPresenterFactory(serviceProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsJiJingProgressPresenter get() {
        // Each provider is asked exactly once per get(). The four injected fields are written
        // after the constructor returns, error handler first, so the presenter constructor cannot
        // use them.
        IeltsJiJingProgressPresenter instance = new IeltsJiJingProgressPresenter(serviceProvider.get(), viewProvider.get());
        IeltsJiJingProgressPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        IeltsJiJingProgressPresenterInjector.injectApplication(instance, applicationProvider.get());
        IeltsJiJingProgressPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
        IeltsJiJingProgressPresenterInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
