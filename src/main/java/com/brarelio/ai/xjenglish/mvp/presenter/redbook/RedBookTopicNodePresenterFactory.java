/*
 * Builds RedBookTopicNodePresenter instances for dependency injection. Six providers are kept from
 * construction. Each createPresenter() call passes the model and view to the presenter's
 * constructor, then hands the error handler, application, image loader and app manager to
 * RedBookTopicNodePresenterInjector to be set as fields. get() only delegates, so every request
 * yields a new presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class RedBookTopicNodePresenterFactory implements dagger.internal.Factory {
    /**
     * These providers are queried on every createPresenter() call rather than at construction, so
     * whether instances are shared is left to each provider.
     */
    private final javax.inject.Provider<RedBookReportContract.RedBookTopicNodeModel2> modelProvider;
    private final javax.inject.Provider<RedBookReportContract.RedBookTopicNodeView> viewProvider;
    private final javax.inject.Provider<RxErrorHandler> errorHandlerProvider;
    private final javax.inject.Provider<Application> applicationProvider;
    private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    public RedBookTopicNodePresenterFactory(javax.inject.Provider<RedBookReportContract.RedBookTopicNodeModel2> modelProvider, javax.inject.Provider<RedBookReportContract.RedBookTopicNodeView> viewProvider, javax.inject.Provider<RxErrorHandler> errorHandlerProvider, javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Forwards its six providers unchanged to the constructor.
     */
    public static RedBookTopicNodePresenterFactory create(javax.inject.Provider<RedBookReportContract.RedBookTopicNodeModel2> modelProvider, javax.inject.Provider<RedBookReportContract.RedBookTopicNodeView> viewProvider, javax.inject.Provider<RxErrorHandler> errorHandlerProvider, javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new RedBookTopicNodePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    public RedBookTopicNodePresenter createPresenter() {
        // Field injection follows construction, so the presenter's constructor cannot yet use
        // mErrorHandler, mApplication, mImageLoader or mAppManager.
        RedBookTopicNodePresenter redBookTopicNodePresenter = new RedBookTopicNodePresenter(modelProvider.get(), viewProvider.get());
        // The order of these four setters does not matter, since each writes a separate field and
        // nothing runs between them.
        RedBookTopicNodePresenterInjector.injectErrorHandler(redBookTopicNodePresenter, errorHandlerProvider.get());
        RedBookTopicNodePresenterInjector.injectApplication(redBookTopicNodePresenter, applicationProvider.get());
        RedBookTopicNodePresenterInjector.injectImageLoader(redBookTopicNodePresenter, imageLoaderProvider.get());
        RedBookTopicNodePresenterInjector.injectAppManager(redBookTopicNodePresenter, appManagerProvider.get());
        return redBookTopicNodePresenter;
    }

    /**
     * Returns Object because the Factory type is used raw here, so callers must cast to
     * RedBookTopicNodePresenter.
     */
    @Override
    public Object get() {
        return createPresenter();
    }
}
