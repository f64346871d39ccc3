/*
 * Sets the presenter of BuyIeltsPlanActivityActivity at inject time. The module's factories supply
 * a model, built from the AppComponent's repository manager, Gson and Application, and a view. The
 * presenter factory receives both through lambdas returning those fixed objects, plus the
 * AppComponent's error handler, application, image loader and app manager. Nothing is cached, so
 * each inject yields new model, view and presenter objects.
 */
package com.brarelio.ai.xjenglish.di.component.pay;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyIeltsPlanActivityModel_Factory;
import com.brarelio.ai.xjenglish.mvp.pay.PayContract;
import com.brarelio.ai.xjenglish.mvp.presenter.pay.BuyIeltsPlanActivityPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsPlanActivityActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.BuyIeltsPlanModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.ProvideBuyIeltsPlanModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.ProvideBuyIeltsPlanViewFactory;

import dagger.internal.Preconditions;

// Injects the presenter into BuyIeltsPlanActivityActivity.
public final class BuyIeltsPlanComponent {
  /**
   * Both fields are final and non-null once build() has passed its checks.
   */
  private final AppComponent appComponent;

  private final BuyIeltsPlanModule module;

  private BuyIeltsPlanComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The model and view are resolved before the presenter factory is created, and their lambdas
   * always return these same instances.
   */
  public void inject(BuyIeltsPlanActivityActivity activity) {
    PayContract.BuyIeltsPlanContractModel model = ProvideBuyIeltsPlanModelFactory.create(module, BuyIeltsPlanActivityModel_Factory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    PayContract.BuyIeltsPlanContractView view = ProvideBuyIeltsPlanViewFactory.create(module).provideView();
    // get() creates the presenter, which is handed to BaseActivity_MembersInjector for this
    // activity only.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        BuyIeltsPlanActivityPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private BuyIeltsPlanModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder buyIeltsPlanModule(BuyIeltsPlanModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * The module is checked first, so with both unset the exception names BuyIeltsPlanModule.
     */
    public BuyIeltsPlanComponent build() {
      if (module == null) {
        throw new IllegalStateException(BuyIeltsPlanModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new BuyIeltsPlanComponent(this);
    }
  }
}
