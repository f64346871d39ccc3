/*
 * Holds an AppComponent and an EvaluationHotStartModule. On each inject() it creates a new
 * EvluationHotStartPresenter for the fragment. The model comes from a factory that is created and
 * then read with get() right away, inside the same call. The view comes from module.getView(), so
 * every injected presenter is paired with whatever view that module returns.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotStartModule;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotStartModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotStartPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotStartFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotStartFragment's presenter: the view from EvaluationHotStartModule, its model from the AppComponent's repository manager.
 */
public final class AppComponentBuilder {
    private final AppComponent appComponent;
    private final EvaluationHotStartModule module;

    /**
     * Private; only Builder.build() creates instances, after both values have been checked.
     */
    private AppComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotStartFragment instance) {
        // A new model factory is made on each call and read at once with get(), so the
        // AppComponent's repositoryManager, gson and application are read during this inject.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotStartPresenter(EvluationHotStartModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application).get(), module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvaluationHotStartModule module;

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException for a null AppComponent, so the failure
            // shows here rather than inside inject().
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder module(EvaluationHotStartModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public AppComponentBuilder build() {
            // With either value missing, build() throws IllegalStateException, and its message
            // names both.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and module must be set");
            }
            return new AppComponentBuilder(this);
        }
    }
}
