/*
 * Keeps an AppComponent and an EvaluationPartNodeModule from its Builder. On each inject() it sets
 * a new EvluationPartNodePresenter on the fragment. That presenter is built from a null model
 * argument and the module's view.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationPartNodeModule;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationPartNodePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationPartNodeFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationPartNodeFragment's presenter: the view from EvaluationPartNodeModule, no model (its contract declares no model calls).
 */
public final class DaggerEvaluationPartNodeComponent {
    private final AppComponent appComponent;
    private final EvaluationPartNodeModule module;

    /**
     * Private, so both fields come from a Builder that passed build()'s null checks.
     */
    private DaggerEvaluationPartNodeComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationPartNodeFragment instance) {
        // The model argument is null, so the presenter gets only module.getView(). Each call
        // creates a fresh presenter.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationPartNodePresenter(null, module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationPartNodeModule module;

        public Builder appComponent(AppComponent appComponent) {
            // A null argument throws NullPointerException here. build() requires this value even
            // though inject() uses only the module.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationPartNodeModule(EvaluationPartNodeModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerEvaluationPartNodeComponent build() {
            // Either value missing makes build() throw IllegalStateException.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationPartNodeModule must be set");
            }
            return new DaggerEvaluationPartNodeComponent(this);
        }
    }
}
