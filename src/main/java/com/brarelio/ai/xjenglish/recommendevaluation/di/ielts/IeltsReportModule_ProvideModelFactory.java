/*
 * Produces the action contract model. On every get() it asks the report model provider for an
 * instance and routes it through the module, which returns it unchanged.
 */
package com.brarelio.ai.xjenglish.recommendevaluation.di.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReportModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IeltsReportModule_ProvideModelFactory implements Factory {
    private final IeltsReportModule module;
    private final Provider<IeltsReportModel> modelProvider;

    public IeltsReportModule_ProvideModelFactory(IeltsReportModule module, Provider<IeltsReportModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    public static IeltsReportModule_ProvideModelFactory create(IeltsReportModule module, Provider<IeltsReportModel> modelProvider) {
        return new IeltsReportModule_ProvideModelFactory(module, modelProvider);
    }

    /**
     * Proxies {@link IeltsReportModule#provideModel(IeltsReportModel)}.
     */
    @Override
    public IeltsActionContract.Model get() {
        // Nothing is cached here, so repeated calls yield whatever the provider yields each time.
        // A null from provideModel triggers NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.provideModel(modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
