/*
 * Prepares an IeltsReviewFragment's presenter. The Builder holds an AppComponent and an
 * IeltsReviewModule, and build demands both. inject gets the contract model from the module,
 * wrapping a concrete model built from the AppComponent's repository manager, Gson and
 * Application, and gets the view from the module as well. It then builds the presenter with the
 * error handler, application, image loader and app manager, and assigns it through the framework's
 * fragment injector.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReviewModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsReviewPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsReviewFragment;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReviewModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReviewModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReviewModule_ProvideViewFactory;

import dagger.internal.Preconditions;

// Injects the presenter into IeltsReviewFragment; the view comes from the module the fragment passes in.
public final class IeltsComponent {
  private final AppComponent appComponent;

  private final IeltsReviewModule module;

  private IeltsComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsReviewFragment fragment) {
    // The module's provide method wraps the concrete model. The method references delay each
    // AppComponent call until that dependency is requested.
    IeltsReviewContract.Model model = IeltsReviewModule_ProvideModelFactory.create(module, IeltsReviewModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).get();
    IeltsReviewContract.View2 view = IeltsReviewModule_ProvideViewFactory.create(module).get();
    // Because model and view are built above, the lambdas give the presenter the same objects on
    // every request.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(fragment,
        IeltsReviewPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsReviewModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsReviewModule(IeltsReviewModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public IeltsComponent build() {
      // The module check comes first, so when neither is set the exception names
      // IeltsReviewModule.
      if (module == null) {
        throw new IllegalStateException(IeltsReviewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new IeltsComponent(this);
    }
  }
}
