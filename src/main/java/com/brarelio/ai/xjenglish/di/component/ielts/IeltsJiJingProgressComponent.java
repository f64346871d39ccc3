/*
 * Supplies IeltsJiJingProgressActivity with its presenter. Unlike module-based components, the
 * view is bound directly on the Builder, and the model is created lazily from the AppComponent
 * inside a lambda. build checks AppComponent before the view. inject assembles the presenter, then
 * stores it through the framework's activity injector.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingProgressModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJiJingProgressPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJiJingProgressPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingProgressActivity;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

// Injects the score-progress presenter into IeltsJiJingProgressActivity; the view is bound on the builder.
public final class IeltsJiJingProgressComponent {
  private final AppComponent appComponent;

  private final IeltsScoreContract.View2 view;

  private IeltsJiJingProgressComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.view = builder.view;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsJiJingProgressActivity activity) {
    // The model lambda builds a fresh concrete model factory each time it is called and casts the
    // result to IeltsScoreContract.Model, which fails with a ClassCastException if the concrete
    // model does not implement that interface. The view is wrapped as a fixed instance; it is
    // already non-null because build checked it.
    IeltsJiJingProgressPresenter presenter = IeltsJiJingProgressPresenterFactory.create(
        () -> (IeltsScoreContract.Model) IeltsJiJingProgressModelFactory.create(
            appComponent::repositoryManager, appComponent::gson, appComponent::application).get(),
        InstanceFactory.create(view),
        appComponent::rxErrorHandler,
        appComponent::application,
        appComponent::imageLoader,
        appComponent::appManager).get();
    // The presenter is fully built before this call, so the activity receives a ready instance.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, presenter);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsScoreContract.View2 view;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Null views are rejected here, so build only has to check whether the view was set at all.
     */
    public Builder view(IeltsScoreContract.View2 view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    public IeltsJiJingProgressComponent build() {
      // AppComponent is checked before the view; with both missing, the message names
      // AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(IeltsScoreContract.View2.class.getCanonicalName() + " must be set");
      }
      return new IeltsJiJingProgressComponent(this);
    }
  }
}
