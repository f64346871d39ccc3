/*
 * Wires an IeltsReportActivity. The Builder takes an AppComponent and an IeltsReportModule, and
 * build checks both. inject wraps a provider of the concrete IeltsReportModel, built from the
 * repository manager, Gson and Application, in the module's model factory to get an
 * IeltsActionContract.Model. It reads the view from the module, then builds the presenter with the
 * AppComponent's services and stores it through the framework's activity injector.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReportModel;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsReportModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsReportPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportModule;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import javax.inject.Provider;

// Injects the presenter into IeltsReportActivity; the view comes from the module the activity passes in.
public final class ReportComponent {
  private final AppComponent appComponent;

  private final IeltsReportModule module;

  private ReportComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsReportActivity activity) {
    // The provider defers building the concrete model until the module factory requests it.
    Provider<IeltsReportModel> model = IeltsReportModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
    IeltsActionContract.Model contractModel = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportModule_ProvideModelFactory.create(module, model).get();
    // The view is taken from the module once per inject call.
    IeltsActionContract.View2 view = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportModule_ProvideViewFactory.create(module).get();
    // The lambdas return the already-fetched model and view, so the presenter is bound to those
    // exact objects.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsReportPresenterFactory.create(() -> contractModel, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsReportModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsReportModule(IeltsReportModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ReportComponent build() {
      // The module is checked first, so a builder missing both inputs reports IeltsReportModule.
      if (module == null) {
        throw new IllegalStateException(IeltsReportModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ReportComponent(this);
    }
  }
}
