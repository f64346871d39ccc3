/*
 * Assembles EvluationHotActivity's dependencies each time inject() runs, with no caching between
 * calls. First the presenter is built from the module's model and view factories and the
 * AppComponent services. Then come the pager adapter, a permissions helper and the fragment list.
 * The fragment list is fetched before the adapter is built, so the adapter's lambda can capture
 * the object that is later injected into the activity. build() succeeds only after both the
 * AppComponent and the module have been set.
 */
package com.brarelio.ai.xjenglish.di.component;

import android.support.v4.app.Fragment;

import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule_ProvideAdapterFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule_ProvideFragmentManagerFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule_ProvideFragmentsFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule_ProvideRxPermissionsFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHotModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHotModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHotPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHotActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHotMembersInjector;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

/**
 * Builds EvluationHotActivity's presenter, pager adapter, permissions and fragment list from
 * EvluationHotModule; the adapter and the activity share one fragment list.
 */
public final class EvluationHotComponent {
    private final AppComponent appComponent;
    private final EvluationHotModule module;

    /**
     * Private; the only caller is Builder.build(), which has already rejected null or missing
     * values.
     */
    private EvluationHotComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(EvluationHotActivity instance) {
        // The concrete model factory reads repositoryManager, gson and application lazily through
        // method references. The module's model factory wraps it, and the presenter receives
        // provideModel.
        EvluationHotModule_ProvideModelFactory model = EvluationHotModule_ProvideModelFactory.create(module,
                EvluationHotModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application));
        EvluationHotModule_ProvideViewFactory view = EvluationHotModule_ProvideViewFactory.create(module);
        // get() is called immediately, so the presenter is created and injected during this call,
        // not deferred.
        BaseActivity_MembersInjector.injectMPresenter(instance, EvluationHotPresenterFactory.create(model::provideModel,
                view::provideView, appComponent::rxErrorHandler, appComponent::application, appComponent::imageLoader,
                appComponent::appManager).get());
        // Fetched once and captured by the lambda below. The adapter's fragment provider therefore
        // returns this exact list instead of calling provideFragments a second time.
        List<Fragment> fragments = EvluationHotModule_ProvideFragmentsFactory.create(module).provideFragments();
        // provideFragmentManager is passed by reference, so it runs only when the adapter factory
        // calls it.
        EvluationHotMembersInjector.injectPagerAdapter(instance, EvluationHotModule_ProvideAdapterFactory.create(module,
                EvluationHotModule_ProvideFragmentManagerFactory.create(module)::provideFragmentManager, () -> fragments).provideAdapter());
        // Each inject call asks the module for a permissions instance and stores it on the
        // activity.
        EvluationHotMembersInjector.injectRxPermissions(instance, EvluationHotModule_ProvideRxPermissionsFactory.create(module).provideRxPermissions());
        // This is the same list object the adapter's provider returns. Calling provideFragments
        // again here would give the activity a list the adapter does not hold.
        EvluationHotMembersInjector.injectFragments(instance, fragments);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private EvluationHotModule module;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder evluationHotModule(EvluationHotModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public EvluationHotComponent build() {
            // A missing value, for example building right after builder() with only appComponent
            // set, throws IllegalStateException.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and evluationHotModule must be set");
            }
            return new EvluationHotComponent(this);
        }
    }
}
