/*
 * Dagger factory that produces a fresh IeltsReportFPresenter on each get call. The
 * IeltsReportContract model and view are passed to the constructor, then four providers fill its
 * unprefixed errorHandler, application, imageLoader and appManager fields. The providers live in
 * final fields. Because the constructor is private, the static create method is the only way to
 * obtain a factory.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/** Builds IeltsReportFPresenter with its model and view, then sets the fields the framework injects. */
@SuppressWarnings("all")
public final class IeltsReportFPresenterFactory implements Factory<IeltsReportFPresenter> {
    private final Provider<IeltsReportContract.Model> modelProvider;
    private final Provider<IeltsReportContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    private IeltsReportFPresenterFactory(Provider<IeltsReportContract.Model> modelProvider, Provider<IeltsReportContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Only keeps the six providers and calls none of them, so no dependency is resolved until get
     * runs.
     */
    public static IeltsReportFPresenterFactory create(Provider<IeltsReportContract.Model> modelProvider, Provider<IeltsReportContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsReportFPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsReportFPresenter get() {
        // The constructor gets the model and view first, so the four fields assigned below are
        // still null while it runs.
        IeltsReportFPresenter instance = new IeltsReportFPresenter(modelProvider.get(), viewProvider.get());
        // Each call draws one value from every provider; two presenters share a value only if its
        // provider hands back the same instance.
        instance.errorHandler = errorHandlerProvider.get();
        instance.application = applicationProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.appManager = appManagerProvider.get();
        return instance;
    }
}
