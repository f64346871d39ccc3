/*
 * Connects an IeltsSetFlagActivity to its presenter. The Builder requires an AppComponent and an
 * IeltsSetFlagModule. inject builds a provider of the concrete IeltsSetFlagModel from the
 * AppComponent's repository manager, Gson and Application, and lets the module's factory adapt it
 * to IeltsSignContract.Model. It takes the view from the module, then creates the presenter with
 * the AppComponent's error handler, application, image loader and app manager.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsSignContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsSetFlagModel;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsSetFlagModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsSetFlagPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsSetFlagActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsSetFlagModule;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import javax.inject.Provider;

// Injects the presenter into IeltsSetFlagActivity; the view comes from the module the activity passes in.
public final class IeltsSetFlagComponent {
  private final AppComponent appComponent;

  private final IeltsSetFlagModule module;

  private IeltsSetFlagComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsSetFlagActivity activity) {
    // Only a provider exists at this point; the concrete model is created when the module factory
    // asks for it.
    Provider<IeltsSetFlagModel> model = IeltsSetFlagModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
    IeltsSignContract.Model contractModel = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsSetFlagModule_ProvideModelFactory.create(module, model).get();
    // The view is whatever the module returns, fetched once per inject call.
    IeltsSignContract.View2 view = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsSetFlagModule_ProvideViewFactory.create(module).get();
    // Captured instances mean the presenter factory never calls the module again for model or
    // view.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsSetFlagPresenterFactory.create(() -> contractModel, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsSetFlagModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsSetFlagModule(IeltsSetFlagModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public IeltsSetFlagComponent build() {
      // The module is validated before the AppComponent, so the module is named if both are
      // missing.
      if (module == null) {
        throw new IllegalStateException(IeltsSetFlagModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new IeltsSetFlagComponent(this);
    }
  }
}
