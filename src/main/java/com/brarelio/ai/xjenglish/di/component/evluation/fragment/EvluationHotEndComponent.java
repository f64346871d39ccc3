/*
 * Builds a new presenter for EvluationHotEndFragment on each inject() call, using the view from
 * EvaluationHotEndModule. The builder requires the AppComponent and the module. Only the module is
 * read during injection.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotEndModule;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotEndPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotEndFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotEndFragment's presenter: the view from EvaluationHotEndModule, no model (its contract declares no model calls).
 */
public final class EvluationHotEndComponent {
    private final AppComponent appComponent;
    private final EvaluationHotEndModule module;

    private EvluationHotEndComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotEndFragment instance) {
        // No caching: each injected fragment gets its own presenter, holding whatever view the
        // module returns at that moment.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotEndPresenter(null, module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotEndModule module;

        public Builder appComponent(AppComponent appComponent) {
            // A null argument is rejected here with NullPointerException.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationHotEndModule(EvaluationHotEndModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvluationHotEndComponent build() {
            // Construction needs both inputs; if either is absent, IllegalStateException is
            // thrown.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationHotEndModule must be set");
            }
            return new EvluationHotEndComponent(this);
        }
    }
}
