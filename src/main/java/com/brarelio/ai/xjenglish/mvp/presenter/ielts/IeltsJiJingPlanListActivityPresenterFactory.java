/*
 * Produces IeltsJiJingPlanListActivityPresenter objects for Dagger. The constructor only stores
 * six providers. Each get() asks the IeltsJJPlanContract model and View2 providers for the two
 * constructor arguments and builds a new presenter. It then has
 * IeltsJiJingPlanListActivityPresenterInjector fill in the error handler, application, image
 * loader and app manager, in that order. No instance is cached between calls.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
* ================================================
* 这里提供 IeltsJiJingPlanListActivityPresenter 所需要的依赖对象, 配合 Dagger 注入到对象实例
* ================================================
*/
@SuppressWarnings("all")
public final class IeltsJiJingPlanListActivityPresenterFactory implements Factory {
    /**
     * Feeds the presenter's model argument. Together with the view provider below, these are the
     * only two values the presenter receives at construction.
     */
    private final Provider<IeltsJJPlanContract.Model> serviceProvider;
    private final Provider<IeltsJJPlanContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    /**
     * Stores the providers without calling them, so building the factory creates none of the
     * presenter's dependencies.
     */
    public IeltsJiJingPlanListActivityPresenterFactory(Provider<IeltsJJPlanContract.Model> serviceProvider, Provider<IeltsJJPlanContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.serviceProvider = serviceProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static form of the constructor, returning a new factory for the given providers.
     */
    public static IeltsJiJingPlanListActivityPresenterFactory create(Provider<IeltsJJPlanContract.Model> serviceProvider, Provider<IeltsJJPlanContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsJiJingPlanListActivityPresenterFactory(serviceProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsJiJingPlanListActivityPresenter get() {
        // Field injection follows construction, so the presenter constructor sees only model and
        // view. Anything it needs from the other four values must wait until this method has
        // returned the instance.
        IeltsJiJingPlanListActivityPresenter instance = new IeltsJiJingPlanListActivityPresenter(serviceProvider.get(), viewProvider.get());
        IeltsJiJingPlanListActivityPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        IeltsJiJingPlanListActivityPresenterInjector.injectApplication(instance, applicationProvider.get());
        IeltsJiJingPlanListActivityPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
        IeltsJiJingPlanListActivityPresenterInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
