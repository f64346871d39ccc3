/*
 * Sets up an IeltsReportFFragment's presenter. The Builder takes an AppComponent and an
 * IeltsReportFModule, and build checks both. inject asks the module's provide factories for the
 * model and the view; the model wraps a concrete model built from the AppComponent's repository
 * manager, Gson and Application. It then creates the presenter with those two plus the error
 * handler, application, image loader and app manager, and writes it into the fragment through the
 * framework's members injector.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReportFModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsReportFPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsReportFFragment;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportFModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportFModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportFModule_ProvideViewFactory;

import dagger.internal.Preconditions;

// Injects the presenter into IeltsReportFFragment; the view comes from the module the fragment passes in.
public final class DaggerIeltsReportFComponent {
  private final AppComponent appComponent;

  private final IeltsReportFModule module;

  private DaggerIeltsReportFComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsReportFFragment fragment) {
    // The method references are resolved only when the concrete model factory asks for a
    // dependency. The receiver appComponent is read now, and build guarantees it is non-null.
    IeltsReportContract.Model model = IeltsReportFModule_ProvideModelFactory.create(module, IeltsReportFModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).get();
    IeltsReportContract.View2 view = IeltsReportFModule_ProvideViewFactory.create(module).get();
    // The lambdas return the model and view fetched above, so the presenter shares those exact
    // instances rather than triggering new provide calls.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(fragment,
        IeltsReportFPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsReportFModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsReportFModule(IeltsReportFModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerIeltsReportFComponent build() {
      // Module before AppComponent: with both missing, the message reports the module.
      if (module == null) {
        throw new IllegalStateException(IeltsReportFModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIeltsReportFComponent(this);
    }
  }
}
