/*
 * Dagger factory that builds a new EvluationPartOnePresenter on each get call. It feeds the
 * ResultContract model and view into the constructor and then sets four package-private fields
 * from their providers. Because the constructor is private, the static create method is the only
 * way to get a factory. The providers are stored in final fields and are consulted only in get.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ResultContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Creates EvluationPartOnePresenter from its model and view and fills its package-private fields.
 */
public final class EvluationPartOnePresenterFactory implements Factory<EvluationPartOnePresenter> {
    private final Provider<ResultContract.ResultModel> modelProvider;
    private final Provider<ResultContract.ResultView> viewProvider;
    private final Provider<RxErrorHandler> rxErrorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    private EvluationPartOnePresenterFactory(Provider<ResultContract.ResultModel> modelProvider, Provider<ResultContract.ResultView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.rxErrorHandlerProvider = rxErrorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Stores the six providers and calls none of them; nothing is created until get is invoked.
     */
    public static EvluationPartOnePresenterFactory create(Provider<ResultContract.ResultModel> modelProvider, Provider<ResultContract.ResultView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        return new EvluationPartOnePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public EvluationPartOnePresenter get() {
        // Model and view are resolved and passed first, so the injected fields below are still
        // null for the whole of the constructor.
        EvluationPartOnePresenter instance = new EvluationPartOnePresenter(modelProvider.get(), viewProvider.get());
        // A fresh presenter comes back on each call, with one value per provider; sharing across
        // presenters depends on the providers' scopes.
        instance.rxErrorHandler = rxErrorHandlerProvider.get();
        instance.application = applicationProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.appManager = appManagerProvider.get();
        return instance;
    }
}
