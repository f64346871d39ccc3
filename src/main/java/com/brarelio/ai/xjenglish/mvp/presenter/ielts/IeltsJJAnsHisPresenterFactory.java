/*
 * Creates IeltsJJAnsHisPresenter objects for Dagger from six stored providers. Each get() builds a
 * new presenter with the IeltsQuestionContract model and View2 view.
 * IeltsJJAnsHisPresenterInjector then writes the error handler, application, image loader and app
 * manager into its fields. The factory keeps no presenter, so each get() returns a distinct
 * object.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
* ================================================
* 这里提供 IeltsJJAnsHisPresenter 所需要的依赖对象, 配合 Dagger 注入到对象实例
* ================================================
*/
@SuppressWarnings("all")
public final class IeltsJJAnsHisPresenterFactory implements Factory {
    /**
     * Provider for the IeltsQuestionContract model. Its value and the view provider's value are
     * the only constructor arguments the presenter receives.
     */
    private final Provider<IeltsQuestionContract.Model> serviceProvider;
    private final Provider<IeltsQuestionContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    /**
     * Just keeps references. No provider is asked for a value here, only in get().
     */
    public IeltsJJAnsHisPresenterFactory(Provider<IeltsQuestionContract.Model> serviceProvider, Provider<IeltsQuestionContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.serviceProvider = serviceProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static shortcut that returns a new factory over the same six providers.
     */
    public static IeltsJJAnsHisPresenterFactory create(Provider<IeltsQuestionContract.Model> serviceProvider, Provider<IeltsQuestionContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsJJAnsHisPresenterFactory(serviceProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsJJAnsHisPresenter get() {
        // The view and model are fixed at construction, and the other four fields are set by the
        // injector calls that follow. Those four are therefore unset inside the presenter
        // constructor. The error handler is written first of the four.
        IeltsJJAnsHisPresenter instance = new IeltsJJAnsHisPresenter(serviceProvider.get(), viewProvider.get());
        IeltsJJAnsHisPresenterInjector.injectErrorHandler(instance, errorHandlerProvider.get());
        IeltsJJAnsHisPresenterInjector.injectApplication(instance, applicationProvider.get());
        IeltsJJAnsHisPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
        IeltsJJAnsHisPresenterInjector.injectAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
