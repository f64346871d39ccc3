/*
 * Gives EvluationHotFiveFragment a newly built presenter whose view comes from
 * EvaluationHotFiveModule. The builder requires the AppComponent as well as the module, yet
 * inject() itself reads only the module. Every inject() call creates a separate presenter.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotFiveModule;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotFivePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotFiveFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotFiveFragment's presenter: the view from EvaluationHotFiveModule, no model (its contract declares no model calls).
 */
public final class EvaluationHotFiveComponent {
    private final AppComponent appComponent;
    private final EvaluationHotFiveModule module;

    private EvaluationHotFiveComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotFiveFragment instance) {
        // The first constructor argument is the model slot; the second is the module's view, read
        // again on each call.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotFivePresenter(null, module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotFiveModule module;

        public Builder appComponent(AppComponent appComponent) {
            // A null argument fails here with NullPointerException, not later inside build().
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationHotFiveModule(EvaluationHotFiveModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvaluationHotFiveComponent build() {
            // Both the AppComponent and the module must have been set, or IllegalStateException is
            // thrown and no component is created.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationHotFiveModule must be set");
            }
            return new EvaluationHotFiveComponent(this);
        }
    }
}
