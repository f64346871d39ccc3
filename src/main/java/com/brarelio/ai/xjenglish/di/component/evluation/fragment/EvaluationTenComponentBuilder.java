/*
 * Despite its name, this is the built component, not a builder: the nested Builder creates it, and
 * inject() gives EvluationHotTenFragment a new presenter. That presenter combines a model from
 * EvluationHotTenModelFactory, backed by the AppComponent's repository manager, Gson and
 * Application, with the view from EvaluationHotTenModule.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotTenModule;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotTenModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotTenPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotTenFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotTenFragment's presenter: the view from EvaluationHotTenModule, its model from the AppComponent's repository manager.
 */
public final class EvaluationTenComponentBuilder {
    private final AppComponent appComponent;
    private final EvaluationHotTenModule module;

    private EvaluationTenComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotTenFragment instance) {
        // The AppComponent method references serve as providers for the model factory. Its get()
        // result and the module's view go into a presenter built new on every call, so nothing is
        // shared between injections.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotTenPresenter(EvluationHotTenModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application).get(), module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotTenModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * A null module fails here with NullPointerException; calling the setter again replaces
         * the earlier module.
         */
        public Builder module(EvaluationHotTenModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvaluationTenComponentBuilder build() {
            // Construction requires both inputs; one missing input is enough to throw
            // IllegalStateException.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and module must be set");
            }
            return new EvaluationTenComponentBuilder(this);
        }
    }
}
