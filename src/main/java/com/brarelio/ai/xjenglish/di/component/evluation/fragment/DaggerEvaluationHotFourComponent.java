/*
 * Keeps an AppComponent and an EvaluationHotFourModule from its Builder. On each inject() it sets
 * a new EvluationHotFourPresenter on the fragment. That presenter is built from a null model
 * argument and the module's view. Both values are required by build() before a component can
 * exist.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotFourModule;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotFourPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotFourFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotFourFragment's presenter: the view from EvaluationHotFourModule, no model (its contract declares no model calls).
 */
public final class DaggerEvaluationHotFourComponent {
    private final AppComponent appComponent;
    private final EvaluationHotFourModule module;

    /**
     * Private, so a component exists only after Builder.build() has verified both fields.
     */
    private DaggerEvaluationHotFourComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotFourFragment instance) {
        // The first constructor argument is literally null, so the presenter receives only the
        // view. A new presenter is made on every call.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotFourPresenter(null, module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotFourModule module;

        public Builder appComponent(AppComponent appComponent) {
            // A null argument throws NullPointerException here. build() needs this value as well
            // as the module, even though inject() reads only the module.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationHotFourModule(EvaluationHotFourModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerEvaluationHotFourComponent build() {
            // Either field still null makes build() throw IllegalStateException.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationHotFourModule must be set");
            }
            return new DaggerEvaluationHotFourComponent(this);
        }
    }
}
