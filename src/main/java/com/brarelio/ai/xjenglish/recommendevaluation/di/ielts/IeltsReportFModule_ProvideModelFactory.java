/*
 * Supplies the report contract model on demand. Each get() pulls a value from the model provider,
 * passes it through the module's provideModel, and rejects a null result.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReportFModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IeltsReportFModule_ProvideModelFactory implements Factory {
    private final IeltsReportFModule module;
    private final Provider<IeltsReportFModel> modelProvider;

    public IeltsReportFModule_ProvideModelFactory(IeltsReportFModule module, Provider<IeltsReportFModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static IeltsReportFModule_ProvideModelFactory create(IeltsReportFModule module, Provider<IeltsReportFModel> modelProvider) {
        return new IeltsReportFModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * Proxies {@link IeltsReportFModule#provideModel(IeltsReportFModel)}.
     */
    @Override
    public IeltsReportContract.Model get() {
        // If provideModel returns null, Preconditions.checkNotNull throws NullPointerException
        // with the message below. A bad provider therefore fails here rather than later where the
        // model is used.
        return Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
