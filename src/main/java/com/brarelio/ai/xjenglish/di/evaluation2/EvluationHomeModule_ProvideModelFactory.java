package com.brarelio.ai.xjenglish.di.evaluation2;

import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHomeModel;

/**
 * Factory for the quiz-status model. It stores only the module and the provider, so each b() call
 * runs provideModel afresh.
 */
public final class EvluationHomeModule_ProvideModelFactory implements b.a.b_2 {
    private final EvluationHomeModule module;

    private final javax.a.a_2<EvluationHomeModel> modelProvider;

    public EvluationHomeModule_ProvideModelFactory(
            EvluationHomeModule module,
            javax.a.a_2<EvluationHomeModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static EvluationHomeModule_ProvideModelFactory create(EvluationHomeModule module, javax.a.a_2<EvluationHomeModel> modelProvider) {
        return new EvluationHomeModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * The model from modelProvider comes back unchanged through toModel. According to the message,
     * null is not accepted as a result.
     */
    public QuizStatusContract.QuizStatusModel provideModel() {
        return b.a.d.a(module.toModel(modelProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return provideModel();
    }
}
