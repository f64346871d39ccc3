/*
 * Dagger factory that builds a new EvluationHomePresenter on each get call. It passes the
 * QuizStatusContract model and view into the constructor and then assigns four package-private
 * fields from their providers. The private constructor leaves the static create method as the only
 * way to obtain a factory. The six providers are held in final fields and are read only inside
 * get.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Creates EvluationHomePresenter from its model and view and fills its package-private fields.
 */
public final class EvluationHomePresenterFactory implements Factory<EvluationHomePresenter> {
    private final Provider<QuizStatusContract.QuizStatusModel> modelProvider;
    private final Provider<QuizStatusContract.QuizStatusView> viewProvider;
    private final Provider<RxErrorHandler> rxErrorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;

    private EvluationHomePresenterFactory(Provider<QuizStatusContract.QuizStatusModel> modelProvider, Provider<QuizStatusContract.QuizStatusView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.rxErrorHandlerProvider = rxErrorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Just stores the six providers and calls none of them, so creating the factory builds no
     * presenter and resolves no dependency.
     */
    public static EvluationHomePresenterFactory create(Provider<QuizStatusContract.QuizStatusModel> modelProvider, Provider<QuizStatusContract.QuizStatusView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider) {
        return new EvluationHomePresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public EvluationHomePresenter get() {
        // Constructor arguments are resolved first, so the four injected fields are still null
        // while the presenter's constructor runs and are filled only afterward.
        EvluationHomePresenter instance = new EvluationHomePresenter(modelProvider.get(), viewProvider.get());
        // Every get call returns a distinct presenter and takes one value from each provider;
        // whether two presenters share those values depends on each provider's scope.
        instance.rxErrorHandler = rxErrorHandlerProvider.get();
        instance.application = applicationProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.appManager = appManagerProvider.get();
        return instance;
    }
}
