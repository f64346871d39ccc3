/*
 * Despite its name, this class does not hold a component: it is the component that injects a new
 * presenter into EvluationHotEightFragment. The view comes from EvaluationHotEightModule. The
 * builder demands the AppComponent and the module, and inject() uses only the module.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotEightModule;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotEightPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotEightFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotEightFragment's presenter: the view from EvaluationHotEightModule, no model (its contract declares no model calls).
 */
public final class EvluationComponentHolder {
    private final AppComponent appComponent;
    private final EvaluationHotEightModule module;

    private EvluationComponentHolder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotEightFragment instance) {
        // A new presenter is made on each call, with the module's view in the second slot, so
        // separate fragments never share one.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotEightPresenter(null, module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotEightModule module;

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException on null, so an unset value can reach
            // build() only when the setter was never called.
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evaluationHotEightModule(EvaluationHotEightModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvluationComponentHolder build() {
            // Both inputs are required; if either is missing, build() throws IllegalStateException
            // instead of returning a component.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evaluationHotEightModule must be set");
            }
            return new EvluationComponentHolder(this);
        }
    }
}
