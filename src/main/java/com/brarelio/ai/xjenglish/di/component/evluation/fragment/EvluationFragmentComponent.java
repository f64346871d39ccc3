/*
 * Injects EvluationHotTwoFragment with a presenter built from EvaluationHotTwoModule's view. The
 * builder requires both the AppComponent and the module before build(), and the component copies
 * them into final fields. Each inject() call creates its own presenter.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotTwoModule;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotTwoPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotTwoFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotTwoFragment's presenter: the view from EvaluationHotTwoModule, no model (its contract declares no model calls).
 */
public final class EvluationFragmentComponent {
    private final AppComponent appComponent;
    private final EvaluationHotTwoModule module;

    private EvluationFragmentComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotTwoFragment instance) {
        // The presenter is built fresh here and takes the module's current view as its second
        // argument.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotTwoPresenter(null, module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotTwoModule module;

        public Builder appComponent(AppComponent appComponent) {
            // Fails fast with NullPointerException on a null AppComponent; calling it again
            // overwrites the earlier value.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationHotTwoModule(EvaluationHotTwoModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvluationFragmentComponent build() {
            // Both fields must be set, otherwise IllegalStateException is thrown and no component
            // is created.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationHotTwoModule must be set");
            }
            return new EvluationFragmentComponent(this);
        }
    }
}
