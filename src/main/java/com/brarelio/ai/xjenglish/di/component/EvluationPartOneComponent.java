/*
 * Each injectMembers call builds a presenter from the module's model and view factories plus
 * AppComponent services, and injects it. It then builds a pager adapter whose fragment provider is
 * the module's provideFragments method. Unlike EvluationHotComponent, it neither keeps a fragment
 * list nor injects one into the activity, and it sets no permissions helper. The Builder's
 * initialize and module setters must both be called before build().
 */
package com.brarelio.ai.xjenglish.di.component;

import com.brarelio.ai.xjenglish.di.evaluation2.EvluationPartOneModule;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationPartOneModule_ProvideAdapterFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationPartOneModule_ProvideFragmentManagerFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationPartOneModule_ProvideFragmentsFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationPartOneModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationPartOneModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationPartOneModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationPartOnePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneMembersInjector;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds EvluationPartOneActivity's presenter and pager adapter from EvluationPartOneModule; the
 * activity hands its own fragment list to the adapter once the quiz is loaded.
 */
public final class EvluationPartOneComponent {
    private final AppComponent appComponent;
    private final EvluationPartOneModule module;

    /**
     * Private; instances exist only through Builder.build(), so both fields are non-null here.
     */
    private EvluationPartOneComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void injectMembers(EvluationPartOneActivity instance) {
        // The model factory receives the AppComponent's repositoryManager, gson and application as
        // method references, so they are read only when a model is made.
        EvluationPartOneModule_ProvideModelFactory model = EvluationPartOneModule_ProvideModelFactory.create(module,
                EvluationPartOneModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application));
        EvluationPartOneModule_ProvideViewFactory view = EvluationPartOneModule_ProvideViewFactory.create(module);
        // get() runs at once, so the presenter is built and set on the activity before the adapter
        // step below.
        BaseActivity_MembersInjector.injectMPresenter(instance, EvluationPartOnePresenterFactory.create(model::provideModel,
                view::provideView, appComponent::rxErrorHandler, appComponent::application, appComponent::imageLoader,
                appComponent::appManager).get());
        // The fragments arrive through a method reference, so provideFragments runs only when the
        // adapter factory invokes it. No list is held here or handed to the activity.
        EvluationPartOneMembersInjector.injectPagerAdapter(instance, EvluationPartOneModule_ProvideAdapterFactory.create(module,
                EvluationPartOneModule_ProvideFragmentManagerFactory.create(module)::provideFragmentManager,
                EvluationPartOneModule_ProvideFragmentsFactory.create(module)::provideFragments).provideAdapter());
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvluationPartOneModule module;

        /**
         * Only stores the AppComponent after a null check, which throws NullPointerException on
         * null. build() still needs module(...) as well.
         */
        public Builder initialize(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder module(EvluationPartOneModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvluationPartOneComponent build() {
            // Either missing value makes build() throw IllegalStateException; both cases produce
            // the same message.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evluationHotModule must be set");
            }
            return new EvluationPartOneComponent(this);
        }
    }
}
