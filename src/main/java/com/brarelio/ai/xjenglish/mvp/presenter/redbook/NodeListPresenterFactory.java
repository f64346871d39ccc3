/*
 * Builds NodeListPresenter instances for Dagger and keeps one Provider for each dependency. get
 * constructs the presenter from the model and view. It then fills the error handler, application,
 * image loader and app manager through NodeListPresenterInjector, because these are fields rather
 * than constructor arguments. create is a static route to the same constructor.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NodeListPresenterFactory implements Factory<NodeListPresenter> {

    /**
     * Each provider is asked again on every get call. Whether it hands back a shared or a fresh
     * object is up to the provider.
     */
    private final Provider<RedBookContract.Model> modelProvider;


    private final Provider<RedBookContract.NodeListView> viewProvider;


    private final Provider<RxErrorHandler> errorHandlerProvider;


    private final Provider<Application> applicationProvider;


    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;


    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    public NodeListPresenterFactory(Provider<RedBookContract.Model> modelProvider, Provider<RedBookContract.NodeListView> viewProvider,
                                    Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
                                    Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
                                    Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Returns a new factory that holds the six providers in the same order the constructor takes
     * them.
     */
    public static NodeListPresenterFactory create(Provider<RedBookContract.Model> modelProvider,
                                                  Provider<RedBookContract.NodeListView> viewProvider,
                                                  Provider<RxErrorHandler> errorHandlerProvider,
                                                  Provider<Application> applicationProvider,
                                                  Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
                                                  Provider<com.jess.arms.integration.AppManager> appManagerProvider) {

        return new NodeListPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public NodeListPresenter get() {
        // Every call builds a new presenter. The constructor takes the model and view, and the
        // four injector calls that follow set the remaining fields before the instance is
        // returned, so the caller receives it fully populated.
        NodeListPresenter instance = new NodeListPresenter(modelProvider.get(), viewProvider.get());
        NodeListPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
        NodeListPresenterInjector.setApplication(instance, applicationProvider.get());
        NodeListPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
        NodeListPresenterInjector.setAppManager(instance, appManagerProvider.get());
        return instance;
    }
}
