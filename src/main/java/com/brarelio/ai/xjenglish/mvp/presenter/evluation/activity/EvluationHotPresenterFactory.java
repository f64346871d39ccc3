/*
 * Dagger factory that builds a new EvluationHotPresenter on each get call. It hands the
 * ReviveContract model and view to the constructor, then fills four package-private fields from
 * the error handler, application, image loader and app manager providers. The constructor is
 * private, so create is the only entry point. The final provider fields tie a factory to one set
 * of providers.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Creates EvluationHotPresenter from its model and view and fills its package-private fields.
 */
public final class EvluationHotPresenterFactory implements Factory<EvluationHotPresenter> {
    private final Provider<ReviveContract.ReviveModel> modelProvider;
    private final Provider<ReviveContract.ReviveView> viewProvider;
    private final Provider<RxErrorHandler> rxErrorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    private EvluationHotPresenterFactory(Provider<ReviveContract.ReviveModel> modelProvider, Provider<ReviveContract.ReviveView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.rxErrorHandlerProvider = rxErrorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Holds on to the providers without invoking them; every dependency is resolved later, once
     * per get call.
     */
    public static EvluationHotPresenterFactory create(Provider<ReviveContract.ReviveModel> modelProvider, Provider<ReviveContract.ReviveView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        return new EvluationHotPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public EvluationHotPresenter get() {
        // Construction comes before the field assignments below, so code in the presenter's
        // constructor sees those four fields as null.
        EvluationHotPresenter instance = new EvluationHotPresenter(modelProvider.get(), viewProvider.get());
        // One value is taken from each provider per call; two presenters share it only if the
        // provider returns the same instance each time.
        instance.rxErrorHandler = rxErrorHandlerProvider.get();
        instance.application = applicationProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.appManager = appManagerProvider.get();
        return instance;
    }
}
