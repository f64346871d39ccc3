/*
 * Produces the ResultModel on request: it takes an EvluationPartOneModel from modelProvider and
 * returns it through the module's toModel, which changes only its static type.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ResultContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationPartOneModel;

public final class EvluationPartOneModule_ProvideModelFactory implements dagger.internal.Factory {
    private final EvluationPartOneModule module;

    /**
     * Called once per provideModel; this factory stores no model, so any reuse depends entirely on
     * the provider.
     */
    private final javax.inject.Provider<EvluationPartOneModel> modelProvider;

    public EvluationPartOneModule_ProvideModelFactory(
            EvluationPartOneModule module,
            javax.inject.Provider<EvluationPartOneModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static EvluationPartOneModule_ProvideModelFactory create(EvluationPartOneModule module, javax.inject.Provider<EvluationPartOneModel> modelProvider) {
        return new EvluationPartOneModule_ProvideModelFactory(module, modelProvider);
    }

    public ResultContract.ResultModel provideModel() {
        // A null from the provider passes through toModel and is rejected here with
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNull(module.toModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The raw Factory makes this return Object; callers cast it to ResultContract.ResultModel.
     */
    @Override
    public Object get() {
        return provideModel();
    }
}
