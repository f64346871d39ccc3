/*
 * Builds the BuyIeltsServiceActivity presenter at injection time. inject asks the module's
 * factories for a model and a view. The model's repository manager, Gson and Application come from
 * the AppComponent through method references. The model and view are then passed as fixed
 * providers to the presenter factory together with the AppComponent's services. No provider is
 * cached, so each inject call creates a new model, view and presenter.
 */
package com.brarelio.ai.xjenglish.di.component.pay;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyIeltsServiceModel_Factory;
import com.brarelio.ai.xjenglish.mvp.pay.BuyIeltsContract;
import com.brarelio.ai.xjenglish.mvp.presenter.pay.BuyIeltsServicePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.BuyIeltsServiceModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.ProvideBuyIeltsServiceModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.ProvideBuyIeltsServiceViewFactory;

import dagger.internal.Preconditions;

// Injects the presenter into BuyIeltsServiceActivity.
public final class ActivityComponent {
  /**
   * Both fields are final and assigned only from a builder whose build() checked them for null.
   */
  private final AppComponent appComponent;

  private final BuyIeltsServiceModule module;

  private ActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * provideModel() runs immediately, so the model exists before the presenter factory is created.
   * The () -> model lambda always returns that one object.
   */
  public void inject(BuyIeltsServiceActivity activity) {
    BuyIeltsContract.BuyIeltsServiceContractModel model = ProvideBuyIeltsServiceModelFactory.create(module, BuyIeltsServiceModel_Factory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    BuyIeltsContract.BuyIeltsServiceContractView view = ProvideBuyIeltsServiceViewFactory.create(module).provideView();
    // get() on the presenter factory builds the presenter, which BaseActivity_MembersInjector then
    // assigns to the activity.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        BuyIeltsServicePresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private BuyIeltsServiceModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder buyIeltsServiceModule(BuyIeltsServiceModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * The module is checked before the AppComponent. A missing one throws IllegalStateException
     * with its canonical class name.
     */
    public ActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(BuyIeltsServiceModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponent(this);
    }
  }
}
