/*
 * Creates a new presenter for EvluationHotThreeFragment on each inject() call. The model comes
 * from the AppComponent's repository manager, Gson and Application; the view comes from
 * EvluationHotThreeModule. Both inputs must be set on the builder, and the built component keeps
 * them in final fields.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.module.evluation.fragment.EvluationHotThreeModule;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotThreeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotThreePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotThreeFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotThreeFragment's presenter: the view from EvluationHotThreeModule, its model from the AppComponent's repository manager.
 */
public final class DaggerEvluationHotThreeComponent {
    private final AppComponent appComponent;
    private final EvluationHotThreeModule module;

    private DaggerEvluationHotThreeComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotThreeFragment instance) {
        // Nothing is cached: each call runs the model factory's get() again and builds a new
        // presenter around it and module.getView(), so every injected fragment owns its presenter.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotThreePresenter(EvluationHotThreeModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application).get(), module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvluationHotThreeModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * checkNotNull throws NullPointerException for a null module right here, so a missing
         * module only shows up at build() when this setter was never called.
         */
        public Builder evluationHotThreeModule(EvluationHotThreeModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerEvluationHotThreeComponent build() {
            // Either missing input stops construction with IllegalStateException before any
            // fragment can be injected.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evluationHotThreeModule must be set");
            }
            return new DaggerEvluationHotThreeComponent(this);
        }
    }
}
