package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a new RedBookTopicNodePresenter from six providers. Each provider is queried once per
 * presenter built, so whether the model, view or helpers are shared between presenters depends on
 * the providers passed in.
 */
public final class RedBookTopicNodePresenterFactory implements b.a.b_2 {
    private final javax.a.a_2<RedBookReportContract.RedBookTopicNodeModel2> modelProvider;
    private final javax.a.a_2<RedBookReportContract.RedBookTopicNodeView> viewProvider;
    private final javax.a.a_2<RxErrorHandler> errorHandlerProvider;
    private final javax.a.a_2<Application> applicationProvider;
    private final javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider;
    private final javax.a.a_2<com.jess.arms.integration.c_2> appManagerProvider;

    public RedBookTopicNodePresenterFactory(javax.a.a_2<RedBookReportContract.RedBookTopicNodeModel2> modelProvider, javax.a.a_2<RedBookReportContract.RedBookTopicNodeView> viewProvider, javax.a.a_2<RxErrorHandler> errorHandlerProvider, javax.a.a_2<Application> applicationProvider, javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider, javax.a.a_2<com.jess.arms.integration.c_2> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * Static shortcut for the constructor. It adds no checks on the providers.
     */
    public static RedBookTopicNodePresenterFactory create(javax.a.a_2<RedBookReportContract.RedBookTopicNodeModel2> modelProvider, javax.a.a_2<RedBookReportContract.RedBookTopicNodeView> viewProvider, javax.a.a_2<RxErrorHandler> errorHandlerProvider, javax.a.a_2<Application> applicationProvider, javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider, javax.a.a_2<com.jess.arms.integration.c_2> appManagerProvider) {
        return new RedBookTopicNodePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    /**
     * Model and view go through the constructor. The error handler, application, image loader and
     * app manager are field-injected afterwards, so they are still null while the constructor
     * runs.
     */
    public RedBookTopicNodePresenter createPresenter() {
        RedBookTopicNodePresenter redBookTopicNodePresenter = new RedBookTopicNodePresenter(modelProvider.b(), viewProvider.b());
        RedBookTopicNodePresenterInjector.injectErrorHandler(redBookTopicNodePresenter, errorHandlerProvider.b());
        RedBookTopicNodePresenterInjector.injectApplication(redBookTopicNodePresenter, applicationProvider.b());
        RedBookTopicNodePresenterInjector.injectImageLoader(redBookTopicNodePresenter, imageLoaderProvider.b());
        RedBookTopicNodePresenterInjector.injectAppManager(redBookTopicNodePresenter, appManagerProvider.b());
        return redBookTopicNodePresenter;
    }

    /**
     * Delegates to createPresenter, so every call yields a fresh presenter rather than a cached
     * one.
     */
    @Override
    public Object b() {
        return createPresenter();
    }
}
