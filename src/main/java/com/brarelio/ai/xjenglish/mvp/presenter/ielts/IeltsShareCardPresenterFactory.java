/*
 * Creates share-card presenters on demand from six stored providers, none of which is called
 * before get(). The model and view, typed by IeltsActivityContract, become the constructor
 * arguments. The error handler, application, image loader and app manager are written into the
 * presenter's fields afterwards. The presenter's constructor therefore cannot use those four
 * values, and each get() call yields a separate presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/** Builds IeltsShareCardPresenter with its model and view, then sets the fields the framework injects. */
@SuppressWarnings("all")
public final class IeltsShareCardPresenterFactory implements Factory<IeltsShareCardPresenter> {
    /**
     * The first two providers are for construction; the last four are for fields assigned once the
     * object exists.
     */
    private final Provider<IeltsActivityContract.Model> modelProvider;
    private final Provider<IeltsActivityContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    private IeltsShareCardPresenterFactory(Provider<IeltsActivityContract.Model> modelProvider, Provider<IeltsActivityContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Forwards the six providers, in the same order, to the private constructor and returns the
     * new factory.
     */
    public static IeltsShareCardPresenterFactory create(Provider<IeltsActivityContract.Model> modelProvider, Provider<IeltsActivityContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsShareCardPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsShareCardPresenter get() {
        // Each provider is asked once per call. Whether repeated calls share the same model, view
        // or handler objects depends on those providers, not on this factory.
        IeltsShareCardPresenter instance = new IeltsShareCardPresenter(modelProvider.get(), viewProvider.get());
        instance.errorHandler = errorHandlerProvider.get();
        instance.application = applicationProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.appManager = appManagerProvider.get();
        return instance;
    }
}
