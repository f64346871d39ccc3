/*
 * Gathers an AppComponent and an EvaluationEndModule through its Builder. inject() then constructs
 * the model and presenter directly with new, with no factories or providers in between. Every
 * inject call makes a new model and a new presenter, reading the repository manager at that
 * moment.
 */
package com.brarelio.ai.xjenglish.di.component.evaluation.fragment;

import com.brarelio.ai.xjenglish.evaluation.di.EvaluationEndModule;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationEndFragmentModel;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationEndFragmentPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationEndFragmentFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationEndFragmentFragment's presenter: the view from EvaluationEndModule, its model from the AppComponent's repository manager.
 */
public final class EvaluationComponent {
    private final AppComponent appComponent;
    private final EvaluationEndModule module;

    /**
     * Private, so the fields are set only from a Builder that passed build()'s checks.
     */
    private EvaluationComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationEndFragmentFragment instance) {
        // Java evaluates arguments left to right, so the model and its repositoryManager() call
        // come before provideView(). The finished presenter is then set on the fragment.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationEndFragmentPresenter(new EvluationEndFragmentModel(appComponent.repositoryManager()), module.provideView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationEndModule module;

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException on null, so a bad argument fails at this
            // setter.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationEndModule(EvaluationEndModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvaluationComponent build() {
            // Building with either value unset throws IllegalStateException rather than returning
            // a component with a null field.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationEndModule must be set");
            }
            return new EvaluationComponent(this);
        }
    }
}
