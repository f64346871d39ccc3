/*
 * Builds recommend2evluationActivity's presenter by hand. A Builder gathers the AppComponent and
 * the RecommendEvaluationModule, and build() refuses to go on without both. inject() then wires
 * factories from those two values and stores the presenter on the activity. Nothing is cached, so
 * each inject call creates a new factory chain and a new presenter. AppComponent services are
 * passed as method references and are invoked only when a factory asks for them.
 */
package com.brarelio.ai.xjenglish.di.component;

import com.brarelio.ai.xjenglish.mvp.model.RecommendEvaluationModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.Recommend2EvaluationPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.recommend2evluationActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.RecommendEvaluationContractFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.RecommendEvaluationModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.RecommendEvaluationViewFactory;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds recommend2evluationActivity's presenter from RecommendEvaluationModule and the AppComponent.
 */
public final class DaggerRecommendEvaluationComponent {
    private final AppComponent appComponent;
    private final RecommendEvaluationModule module;

    /**
     * Private, so instances come only from Builder.build(), after both values have been checked.
     */
    private DaggerRecommendEvaluationComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.module = builder.module;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(recommend2evluationActivity instance) {
        // The module's contract factory wraps the concrete model factory. The presenter below is
        // given model::provideContract, not the concrete model.
        RecommendEvaluationContractFactory model = RecommendEvaluationContractFactory.create(module,
                RecommendEvaluationModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application));
        // newPresenter() runs at once, so the presenter exists and is stored before this method
        // returns.
        BaseActivity_MembersInjector.injectMPresenter(instance, Recommend2EvaluationPresenterFactory.create(model::provideContract,
                RecommendEvaluationViewFactory.create(module)::provideView, appComponent::rxErrorHandler,
                appComponent::application, appComponent::imageLoader, appComponent::appManager).newPresenter());
    }

    public static final class Builder {
        private AppComponent appComponent;
        private RecommendEvaluationModule module;

        public Builder appComponent(AppComponent appComponent) {
            // Dagger's checkNotNull throws NullPointerException on a null argument, so a null
            // AppComponent fails here rather than in build().
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder recommendEvaluationModule(RecommendEvaluationModule module) {
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public DaggerRecommendEvaluationComponent build() {
            // If either setter was skipped, build() throws IllegalStateException instead of
            // returning a component with a null field.
            if (appComponent == null || module == null) {
                throw new IllegalStateException("appComponent and recommendEvaluationModule must be set");
            }
            return new DaggerRecommendEvaluationComponent(this);
        }
    }
}
