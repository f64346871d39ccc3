package com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract.AudioScoreModel;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract.AudioScoreView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a new SpokenItemRoleChangePresenter on every call from seven providers. Each provider is
 * queried once per presenter.
 */
public final class SpokenItemRoleChangePresenterFactory implements b.a.b_2 {
    private final javax.a.a_2<AudioScoreModel> modelProvider;
    private final javax.a.a_2<AudioScoreView> viewProvider;
    private final javax.a.a_2<RxErrorHandler> errorHandlerProvider;
    private final javax.a.a_2<Application> applicationProvider;
    private final javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider;
    private final javax.a.a_2<com.jess.arms.integration.c_2> appManagerProvider;
    private final javax.a.a_2<Gson> gsonProvider;

    public SpokenItemRoleChangePresenterFactory(javax.a.a_2<AudioScoreModel> modelProvider, javax.a.a_2<AudioScoreView> viewProvider, javax.a.a_2<RxErrorHandler> errorHandlerProvider, javax.a.a_2<Application> applicationProvider, javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider, javax.a.a_2<com.jess.arms.integration.c_2> appManagerProvider, javax.a.a_2<Gson> gsonProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
        this.gsonProvider = gsonProvider;
    }

    public static SpokenItemRoleChangePresenterFactory create(javax.a.a_2<AudioScoreModel> modelProvider, javax.a.a_2<AudioScoreView> viewProvider, javax.a.a_2<RxErrorHandler> errorHandlerProvider, javax.a.a_2<Application> applicationProvider, javax.a.a_2<com.jess.arms.http.imageloader.c_2> imageLoaderProvider, javax.a.a_2<com.jess.arms.integration.c_2> appManagerProvider, javax.a.a_2<Gson> gsonProvider) {
        // Static shortcut for the constructor. It adds no checks on the providers.
        return new SpokenItemRoleChangePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, gsonProvider);
    }

    /**
     * Model and view go through the constructor, and the rest is field-injected afterwards. gson
     * is injected last and parseSpokenFollowList depends on it, so that method must not run from
     * the constructor.
     */
    public SpokenItemRoleChangePresenter createPresenter() {
        SpokenItemRoleChangePresenter spokenItemRoleChangePresenter = new SpokenItemRoleChangePresenter(modelProvider.b(), viewProvider.b());
        SpokenItemRoleChangePresenterInjector.injectErrorHandler(spokenItemRoleChangePresenter, errorHandlerProvider.b());
        SpokenItemRoleChangePresenterInjector.injectApplication(spokenItemRoleChangePresenter, applicationProvider.b());
        SpokenItemRoleChangePresenterInjector.injectImageLoader(spokenItemRoleChangePresenter, imageLoaderProvider.b());
        SpokenItemRoleChangePresenterInjector.injectAppManager(spokenItemRoleChangePresenter, appManagerProvider.b());
        SpokenItemRoleChangePresenterInjector.injectGson(spokenItemRoleChangePresenter, gsonProvider.b());
        return spokenItemRoleChangePresenter;
    }

    /**
     * Delegates to createPresenter, so each call yields a fresh presenter rather than a cached
     * one.
     */
    @Override
    public Object b() {
        return createPresenter();
    }
}
