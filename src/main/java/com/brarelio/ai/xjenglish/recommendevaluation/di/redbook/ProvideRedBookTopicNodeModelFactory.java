/*
 * Dagger Factory for RedBookReportContract.RedBookTopicNodeModel2, the interface
 * RedBookTopicNodeModel is bound to. get delegates to provideModel, which takes a
 * RedBookTopicNodeModel from the held provider, passes it through RedBookTopicNodeModule.bindModel
 * and null-checks the result. The factory caches nothing.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookTopicNodeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRedBookTopicNodeModelFactory implements Factory<RedBookReportContract.RedBookTopicNodeModel2> {
    private final RedBookTopicNodeModule module;

    /**
     * Supplies the concrete RedBookTopicNodeModel; asked once per get.
     */
    private final Provider<RedBookTopicNodeModel> modelProvider;

    public ProvideRedBookTopicNodeModelFactory(RedBookTopicNodeModule module, Provider<RedBookTopicNodeModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideRedBookTopicNodeModelFactory create(RedBookTopicNodeModule module, Provider<RedBookTopicNodeModel> modelProvider) {
        return new ProvideRedBookTopicNodeModelFactory(module, modelProvider);
    }

    @Override
    public RedBookReportContract.RedBookTopicNodeModel2 get() {
        return provideModel();
    }

    public RedBookReportContract.RedBookTopicNodeModel2 provideModel() {
        // bindModel returns its argument as is, so a null from the provider throws
        // NullPointerException here.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
