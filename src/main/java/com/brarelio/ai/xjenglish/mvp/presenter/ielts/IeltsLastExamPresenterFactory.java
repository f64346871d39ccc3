/*
 * Dagger factory that produces a fresh IeltsLastExamPresenter on each get call. The
 * IeltsExamContract model and view go into the constructor, then the error handler, application,
 * image loader and app manager providers fill its m-prefixed fields. The providers are kept in
 * final fields. Because the constructor is private, a factory can only be reached through the
 * static create method.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;

import javax.inject.Provider;

import dagger.internal.Factory;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/** Builds IeltsLastExamPresenter with its model and view, then sets the fields the framework injects. */
@SuppressWarnings("all")
public final class IeltsLastExamPresenterFactory implements Factory<IeltsLastExamPresenter> {
    private final Provider<IeltsExamContract.Model> modelProvider;
    private final Provider<IeltsExamContract.View2> viewProvider;
    private final Provider<RxErrorHandler> errorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;

    private IeltsLastExamPresenterFactory(Provider<IeltsExamContract.Model> modelProvider, Provider<IeltsExamContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
    }

    /**
     * No provider is invoked here; every dependency is resolved lazily, once per presenter, inside
     * get.
     */
    public static IeltsLastExamPresenterFactory create(Provider<IeltsExamContract.Model> modelProvider, Provider<IeltsExamContract.View2> viewProvider, Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider, Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, Provider<com.jess.arms.integration.AppManager> appManagerProvider) {
        return new IeltsLastExamPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider);
    }

    @Override
    public IeltsLastExamPresenter get() {
        // Construction happens before any field assignment, so the presenter's constructor runs
        // with all four injected fields still null.
        IeltsLastExamPresenter instance = new IeltsLastExamPresenter(modelProvider.get(), viewProvider.get());
        // One value is taken from each provider per call; whether two presenters share it depends
        // on each provider's scope.
        instance.mErrorHandler = errorHandlerProvider.get();
        instance.mApplication = applicationProvider.get();
        instance.mImageLoader = imageLoaderProvider.get();
        instance.mAppManager = appManagerProvider.get();
        return instance;
    }
}
