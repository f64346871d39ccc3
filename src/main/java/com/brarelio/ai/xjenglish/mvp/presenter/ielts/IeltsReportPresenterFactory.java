/*
 * Creates report-screen presenters on demand. The factory keeps six providers and calls none of
 * them until get() runs, so each dependency is resolved when a presenter is built, not when the
 * factory is made. The model and view come from IeltsActionContract types and go into the
 * constructor. The other four values are written into the presenter's package-private fields
 * afterwards, so the presenter's constructor sees those fields as null.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/** Builds IeltsReportPresenter with its model and view, then sets the fields the framework injects. */
@SuppressWarnings("all")
public final class IeltsReportPresenterFactory implements Factory<IeltsReportPresenter> {
    /**
     * Providers for the two constructor arguments, model then view, followed by the four values
     * assigned after construction.
     */
    private final Provider<IeltsActionContract.Model> modelProvider;
    private final Provider<IeltsActionContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    private IeltsReportPresenterFactory(Provider<IeltsActionContract.Model> modelProvider, Provider<IeltsActionContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static entry point that forwards its six providers, in the same order, to the private
     * constructor and does nothing else.
     */
    public static IeltsReportPresenterFactory create(Provider<IeltsActionContract.Model> modelProvider, Provider<IeltsActionContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsReportPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsReportPresenter get() {
        // Each call builds a new presenter and calls every provider exactly once. Whether a
        // provider hands back a shared or a fresh object is decided by that provider. Because the
        // fields are filled only after the constructor returns, code in the constructor cannot use
        // them.
        IeltsReportPresenter instance = new IeltsReportPresenter(modelProvider.get(), viewProvider.get());
        instance.errorHandler = errorHandlerProvider.get();
        instance.application = applicationProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.appManager = appManagerProvider.get();
        return instance;
    }
}
