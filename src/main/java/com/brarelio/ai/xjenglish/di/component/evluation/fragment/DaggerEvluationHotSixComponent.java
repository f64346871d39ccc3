/*
 * Creates a new presenter for EvluationHotSixFragment on every inject() call, with no caching. The
 * builder needs both the AppComponent and HotSixModule; build() copies them into final fields, so
 * later changes to the builder do not reach a built component.
 */
package com.brarelio.ai.xjenglish.di.component.evluation.fragment;

import com.brarelio.ai.xjenglish.di.evaluation.hot.HotSixModule;
import com.brarelio.ai.xjenglish.mvp.model.evluation.fragment.EvluationHotSixModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotSixPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment.EvluationHotSixFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationHotSixFragment's presenter: the view from HotSixModule, its model from the AppComponent's repository manager.
 */
public final class DaggerEvluationHotSixComponent {
    private final AppComponent appComponent;
    private final HotSixModule module;

    private DaggerEvluationHotSixComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotSixFragment instance) {
        // Method references on appComponent act as the three providers the model factory asks for;
        // get() then produces a model. Together with a fresh presenter, this means two inject()
        // calls yield two separate presenters and models.
        BaseFragment_MembersInjector.injectMPresenter(instance, new EvluationHotSixPresenter(EvluationHotSixModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application).get(), module.getView()));
    }

    public static final class Builder {
        private AppComponent appComponent;
        private HotSixModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder hotSixModule(HotSixModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerEvluationHotSixComponent build() {
            // One combined check: if either input is missing, build() throws
            // IllegalStateException, and the message does not say which one it was.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and hotSixModule must be set");
            }
            return new DaggerEvluationHotSixComponent(this);
        }
    }
}
