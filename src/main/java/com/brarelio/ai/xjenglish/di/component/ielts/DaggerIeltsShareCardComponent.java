/*
 * Injects three things into an IeltsShareCardActivity, in a fixed order: the presenter, an
 * RxPermissions instance taken from the module, and the AppComponent's RxErrorHandler. The model
 * is a provider of the concrete IeltsShareCardModel, which the module's factory turns into the
 * contract model. The view also comes from the module. The Builder must receive both the module
 * and the AppComponent before build succeeds.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsShareCardModel;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsShareCardModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsShareCardPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsShareCardActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsShareCardModule;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import javax.inject.Provider;

// Injects the presenter into IeltsShareCardActivity; the view comes from the module the activity passes in.
public final class DaggerIeltsShareCardComponent {
  private final AppComponent appComponent;

  private final IeltsShareCardModule module;

  private DaggerIeltsShareCardComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsShareCardActivity activity) {
    // Only a provider is created here; the concrete model is requested when the module's model
    // factory calls get on it in the next step.
    Provider<IeltsShareCardModel> model = IeltsShareCardModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
    IeltsActivityContract.Model contractModel = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsShareCardModule_ProvideModelFactory.create(module, model).get();
    IeltsActivityContract.View2 view = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsShareCardViewFactory.create(module).provideView();
    // The presenter is set before the activity-specific fields, so it is already in place when
    // RxPermissions and the error handler arrive.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsShareCardPresenterFactory.create(() -> contractModel, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
    // RxPermissions is supplied by the module, so it is tied to whatever the module was
    // constructed with.
    com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsShareCardInjector.injectRxPermissions(activity,
        com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsShareCardRxPermissionsFactory.create(module).provideRxPermissions());
    // rxErrorHandler is called directly here, at inject time, unlike the method references above
    // that defer the call.
    com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsShareCardInjector.injectErrorHandler(activity, appComponent.rxErrorHandler());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsShareCardModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsShareCardModule(IeltsShareCardModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerIeltsShareCardComponent build() {
      // The module is checked first; if both inputs are absent, the module's canonical name
      // appears in the exception.
      if (module == null) {
        throw new IllegalStateException(IeltsShareCardModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIeltsShareCardComponent(this);
    }
  }
}
