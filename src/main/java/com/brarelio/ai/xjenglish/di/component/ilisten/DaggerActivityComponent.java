/*
 * Gives an OldListenDetailActivity its presenter. The Builder holds an AppComponent and a
 * ListenDetailModule, and build requires both. inject asks the module for the model, which wraps a
 * concrete model built from the repository manager, Gson and Application. It also asks the module
 * for the view, then builds the presenter with the AppComponent's error handler, application,
 * image loader and app manager, and stores it through the framework's activity injector.
 */
package com.brarelio.ai.xjenglish.di.component.ilisten;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.ilisten.ListenDetailModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ilisten.ListenDetailPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.OldListenDetailActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenDetailModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenDetailModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenDetailModule_ProvideViewFactory;

import dagger.internal.Preconditions;

// Injects the presenter into OldListenDetailActivity.
public final class DaggerActivityComponent {
  private final AppComponent appComponent;

  private final ListenDetailModule module;

  private DaggerActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(OldListenDetailActivity activity) {
    // The method references call into the AppComponent only when the concrete model factory asks
    // for each dependency; appComponent must be non-null, which build ensures.
    ListenDetailContract.ListenDetailContractModel model = ListenDetailModule_ProvideModelFactory.create(module, ListenDetailModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).get();
    ListenDetailContract.ListenDetailView view = ListenDetailModule_ProvideViewFactory.create(module).get();
    // This presenter factory is read with newPresenter rather than get; the model and view it
    // receives are the fixed instances fetched above.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        ListenDetailPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler, appComponent::application,
            appComponent::imageLoader, appComponent::appManager).newPresenter());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private ListenDetailModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder listenDetailModule(ListenDetailModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerActivityComponent build() {
      // The module is checked before the AppComponent, so with neither set the exception names
      // ListenDetailModule.
      if (module == null) {
        throw new IllegalStateException(ListenDetailModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
