/*
 * Dagger factory that builds a new EvluationHistoryPresenter on each get call. The model and view
 * providers feed the constructor, then six more providers fill package-private fields on the new
 * instance, including the history list and its adapter. The constructor is private, so the static
 * create method is the only way to obtain a factory. The eight providers sit in final fields, so a
 * factory keeps drawing from the same providers for its whole life.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHistoryAdapter;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import java.util.List;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Creates EvluationHistoryPresenter from its model and view and fills its package-private fields.
 */
public final class EvluationHistoryPresenterFactory implements Factory<EvluationHistoryPresenter> {
    private final Provider<QuizHistoryContract.QuizHistoryModel> modelProvider;
    private final Provider<QuizHistoryContract.QuizHistoryView> viewProvider;
    private final Provider<RxErrorHandler> rxErrorHandlerProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<ImageLoader> imageLoaderProvider;
    private final Provider<AppManager> appManagerProvider;
    /**
     * Supplies the value set as historyList; whether it is the same list object the adapter holds
     * depends on how these two providers are bound.
     */
    private final Provider<List<EvluationHistoryBean>> historyListProvider;
    private final Provider<EvluationHistoryAdapter> adapterProvider;

    private EvluationHistoryPresenterFactory(Provider<QuizHistoryContract.QuizHistoryModel> modelProvider, Provider<QuizHistoryContract.QuizHistoryView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider, Provider<List<EvluationHistoryBean>> historyListProvider, Provider<EvluationHistoryAdapter> adapterProvider) {
        this.modelProvider = modelProvider;
        this.viewProvider = viewProvider;
        this.rxErrorHandlerProvider = rxErrorHandlerProvider;
        this.applicationProvider = applicationProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.appManagerProvider = appManagerProvider;
        this.historyListProvider = historyListProvider;
        this.adapterProvider = adapterProvider;
    }

    /**
     * Only stores the providers without calling any of them, so nothing is built until get runs;
     * no argument is null-checked here.
     */
    public static EvluationHistoryPresenterFactory create(Provider<QuizHistoryContract.QuizHistoryModel> modelProvider, Provider<QuizHistoryContract.QuizHistoryView> viewProvider, Provider<RxErrorHandler> rxErrorHandlerProvider, Provider<Application> applicationProvider, Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider, Provider<List<EvluationHistoryBean>> historyListProvider, Provider<EvluationHistoryAdapter> adapterProvider) {
        return new EvluationHistoryPresenterFactory(modelProvider, viewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, historyListProvider, adapterProvider);
    }

    @Override
    public EvluationHistoryPresenter get() {
        // Model and view go through the constructor, so they are set before the field assignments
        // below; while the constructor runs, the injected fields are still null.
        EvluationHistoryPresenter instance = new EvluationHistoryPresenter(modelProvider.get(), viewProvider.get());
        // Each get call draws one value from every provider; whether repeated calls share those
        // values depends on the providers' scopes.
        instance.rxErrorHandler = rxErrorHandlerProvider.get();
        instance.application = applicationProvider.get();
        instance.imageLoader = imageLoaderProvider.get();
        instance.appManager = appManagerProvider.get();
        instance.historyList = historyListProvider.get();
        instance.adapter = adapterProvider.get();
        return instance;
    }
}
