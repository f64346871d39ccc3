/*
 * Keeps an AppComponent and an EvaluationResultModule from its Builder. On each inject() it sets a
 * new EvluationResultPresenter on the fragment. That presenter is built from a null model argument
 * and the module's view.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationResultModule;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationResultPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationResultFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationResultFragment's presenter: the view from EvaluationResultModule, no model (its contract declares no model calls).
 */
public final class DaggerEvaluationResultComponent {
    private final AppComponent appComponent;
    private final EvaluationResultModule module;

    /**
     * Private, so a component exists only after Builder.build() has checked both fields.
     */
    private DaggerEvaluationResultComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationResultFragment instance) {
        // The model argument is null, so the presenter receives just module.getView(). Each call
        // builds a fresh presenter.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationResultPresenter(null, module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationResultModule module;

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException on null. build() still insists on this
            // value, though inject() reads only the module.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationResultModule(EvaluationResultModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerEvaluationResultComponent build() {
            // Building with either value unset throws IllegalStateException.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationResultModule must be set");
            }
            return new DaggerEvaluationResultComponent(this);
        }
    }
}
