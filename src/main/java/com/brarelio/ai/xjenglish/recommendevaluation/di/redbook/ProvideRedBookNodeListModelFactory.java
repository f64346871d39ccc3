/*
 * Dagger Factory for RedBookContract.Model backed by NodeListModel. get delegates to provideModel,
 * which obtains a NodeListModel from the provider, passes it through
 * RedBookNodeListModule.bindModel and null-checks it. The factory caches nothing.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.redbook;

import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.NodeListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideRedBookNodeListModelFactory implements Factory<RedBookContract.Model> {
    private final RedBookNodeListModule module;

    private final Provider<NodeListModel> modelProvider;

    public ProvideRedBookNodeListModelFactory(RedBookNodeListModule module, Provider<NodeListModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static ProvideRedBookNodeListModelFactory create(RedBookNodeListModule module, Provider<NodeListModel> modelProvider) {
        return new ProvideRedBookNodeListModelFactory(module, modelProvider);
    }

    @Override
    public RedBookContract.Model get() {
        return provideModel();
    }

    public RedBookContract.Model provideModel() {
        // bindModel returns its argument unchanged, so a null from the provider is what this check
        // would catch, as a NullPointerException.
        return Preconditions.checkNotNull(module.bindModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
