/*
 * Produces a QuizStatusModel by taking an EvluationHomeModel from modelProvider and passing it
 * through the module's toModel, which returns the same object typed as the contract.
 */
package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHomeModel;

/**
 * Factory for the quiz-status model. It stores only the module and the provider, so each get() call
 * runs provideModel afresh.
 */
public final class EvluationHomeModule_ProvideModelFactory implements dagger.internal.Factory {
    private final EvluationHomeModule module;

    /**
     * Queried once per provideModel call; any sharing of one model between calls depends on this
     * provider.
     */
    private final javax.inject.Provider<EvluationHomeModel> modelProvider;

    public EvluationHomeModule_ProvideModelFactory(
            EvluationHomeModule module,
            javax.inject.Provider<EvluationHomeModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static EvluationHomeModule_ProvideModelFactory create(EvluationHomeModule module, javax.inject.Provider<EvluationHomeModel> modelProvider) {
        return new EvluationHomeModule_ProvideModelFactory(module, modelProvider);
    }

    public QuizStatusContract.QuizStatusModel provideModel() {
        // A null from the provider survives toModel and becomes a NullPointerException carrying
        // this message.
        return dagger.internal.Preconditions.checkNotNull(module.toModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The raw Factory makes this return Object, so the caller must cast it to
     * QuizStatusContract.QuizStatusModel.
     */
    @Override
    public Object get() {
        return provideModel();
    }
}
