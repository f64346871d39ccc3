/*
 * Builds SpokenItemRoleChangePresenter instances for dependency injection. Seven providers are
 * kept from construction. createPresenter() passes the model and view to the presenter's
 * constructor, then hands the error handler, application, image loader, app manager and Gson to
 * SpokenItemRoleChangePresenterInjector to be set as fields. get() delegates to createPresenter(),
 * so each request yields a new presenter.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract.AudioScoreModel;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract.AudioScoreView;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SpokenItemRoleChangePresenterFactory implements dagger.internal.Factory {
    /**
     * These providers are queried on every createPresenter() call rather than at construction, so
     * sharing of instances is left to the providers.
     */
    private final javax.inject.Provider<AudioScoreModel> modelProvider;
    private final javax.inject.Provider<AudioScoreView> viewProvider;
    private final javax.inject.Provider<RxErrorHandler> errorHandlerProvider;
    private final javax.inject.Provider<Application> applicationProvider;
    private final javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
    private final javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider;
    private final javax.inject.Provider<Gson> gsonProvider;

    public SpokenItemRoleChangePresenterFactory(javax.inject.Provider<AudioScoreModel> modelProvider, javax.inject.Provider<AudioScoreView> viewProvider, javax.inject.Provider<RxErrorHandler> errorHandlerProvider, javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider, javax.inject.Provider<Gson> gsonProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Forwards its seven providers unchanged to the constructor.
     */
    public static SpokenItemRoleChangePresenterFactory create(javax.inject.Provider<AudioScoreModel> modelProvider, javax.inject.Provider<AudioScoreView> viewProvider, javax.inject.Provider<RxErrorHandler> errorHandlerProvider, javax.inject.Provider<Application> applicationProvider, javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider, javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider, javax.inject.Provider<Gson> gsonProvider) {
        return new SpokenItemRoleChangePresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, gsonProvider);
    }

    public SpokenItemRoleChangePresenter createPresenter() {
        // The presenter exists before any field is injected, so its constructor can rely only on
        // the model and the view.
        SpokenItemRoleChangePresenter spokenItemRoleChangePresenter = new SpokenItemRoleChangePresenter(modelProvider.get(), viewProvider.get());
        SpokenItemRoleChangePresenterInjector.injectErrorHandler(spokenItemRoleChangePresenter, errorHandlerProvider.get());
        SpokenItemRoleChangePresenterInjector.injectApplication(spokenItemRoleChangePresenter, applicationProvider.get());
        SpokenItemRoleChangePresenterInjector.injectImageLoader(spokenItemRoleChangePresenter, imageLoaderProvider.get());
        SpokenItemRoleChangePresenterInjector.injectAppManager(spokenItemRoleChangePresenter, appManagerProvider.get());
        // Gson is injected last. parseSpokenFollowList reads this field, so without this step the
        // field would be null there.
        SpokenItemRoleChangePresenterInjector.injectGson(spokenItemRoleChangePresenter, gsonProvider.get());
        return spokenItemRoleChangePresenter;
    }

    /**
     * Returns Object because the Factory type is used raw here, so callers must cast to
     * SpokenItemRoleChangePresenter.
     */
    @Override
    public Object get() {
        return createPresenter();
    }
}
