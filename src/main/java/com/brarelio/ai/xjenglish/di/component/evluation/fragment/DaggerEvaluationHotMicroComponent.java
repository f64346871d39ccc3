/*
 * Keeps an AppComponent and an EvaluationHotMicroModule from its Builder. On each inject() it
 * constructs a new EvluationHotMicroModel and a new EvluationHotMicroPresenter with plain
 * constructors and sets the presenter on the fragment. Nothing is cached, so two inject calls give
 * two separate presenters and models.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotMicroModule;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotMicroModel;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotMicroPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotMicroFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotMicroFragment's presenter: the view from EvaluationHotMicroModule, its model from the AppComponent's repository manager.
 */
public final class DaggerEvaluationHotMicroComponent {
    private final AppComponent appComponent;
    private final EvaluationHotMicroModule module;

    /**
     * Private; instances come only from Builder.build(), which rejects missing values first.
     */
    private DaggerEvaluationHotMicroComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotMicroFragment instance) {
        // Arguments are evaluated left to right, so repositoryManager() is read and the model
        // built before getView() is called.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotMicroPresenter(new EvluationHotMicroModel(appComponent.repositoryManager()), module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotMicroModule module;

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException on null, so this setter never stores a null
            // AppComponent.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationHotMicroModule(EvaluationHotMicroModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerEvaluationHotMicroComponent build() {
            // If either setter was skipped, build() throws IllegalStateException instead of
            // creating a component.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationHotMicroModule must be set");
            }
            return new DaggerEvaluationHotMicroComponent(this);
        }
    }
}
