/*
 * Builds IeltsAdvicePresenter instances for Dagger. The six providers are stored once at
 * construction. Each get() call creates a new presenter from the model and view providers, then
 * uses IeltsAdvicePresenterInjector to set the error handler, application, image loader and app
 * manager fields, in that order. No presenter is kept, so two get() calls yield two separate
 * presenters.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
* ================================================
* 这里提供 IeltsAdvicePresenter 所需要的依赖对象, 配合 Dagger 注入到对象实例
* ================================================
*/
@SuppressWarnings("all")
public final class IeltsAdvicePresenterFactory implements Factory {
    /**
     * Supplies the model, the presenter's first constructor argument; the view provider on the
     * next line supplies the second.
     */
    private final Provider<IeltsAdviceContract.Model> serviceProvider;
    private final Provider<IeltsAdviceContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    /**
     * Only stores the providers. None of them is asked for a value until get(), so building the
     * factory creates no dependency.
     */
    public IeltsAdvicePresenterFactory(Provider<IeltsAdviceContract.Model> serviceProvider, Provider<IeltsAdviceContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.serviceProvider = serviceProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static entry point that returns a new factory wrapping the six providers exactly as passed.
     */
    public static IeltsAdvicePresenterFactory create(Provider<IeltsAdviceContract.Model> serviceProvider, Provider<IeltsAdviceContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsAdvicePresenterFactory(serviceProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsAdvicePresenter get() {
        // Model and view must come through the constructor, while the other four values are
        // written after it returns. They are therefore still unset while the presenter's
        // constructor runs, so it cannot rely on them.
        IeltsAdvicePresenter instance = new IeltsAdvicePresenter(serviceProvider.get(), viewProvider.get());
        IeltsAdvicePresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        IeltsAdvicePresenterInjector.injectApplication(instance, applicationProvider.get());
        IeltsAdvicePresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
        IeltsAdvicePresenterInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
