/*
 * Injects a presenter into BuyVipActivity. The presenter factory is handed the model factory and
 * view factory objects themselves, not values built beforehand. The model factory reads the
 * repository manager, Gson and Application from the AppComponent through method references. New
 * factories and a new presenter are created on every inject call.
 */
package com.brarelio.ai.xjenglish.di.component.pay;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.model.pay.BuyVipModel_Factory;
import com.brarelio.ai.xjenglish.mvp.presenter.pay.BuyVipPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.BuyVipModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.ProvideBuyVipModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.pay.ProvideBuyVipViewFactory;
import dagger.internal.Preconditions;

// Injects the presenter into BuyVipActivity (written from its caller, as ActivityComponent does for BuyIeltsServiceActivity).
public final class ActivityComponent2 {
  private final AppComponent appComponent;

  private final BuyVipModule module;

  private ActivityComponent2(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike ActivityComponent, the model is not resolved here: the model variable holds the
   * factory, which is passed as a provider, and ProvideBuyVipViewFactory.create(module) is passed
   * the same way.
   */
  public void inject(BuyVipActivity activity) {
    ProvideBuyVipModelFactory model = ProvideBuyVipModelFactory.create(module, BuyVipModel_Factory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application));
    // get() builds the presenter, which BaseActivity_MembersInjector assigns to the activity. Any
    // model or view creation happens inside the presenter factory.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        BuyVipPresenterFactory.create(model, ProvideBuyVipViewFactory.create(module), appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private BuyVipModule module;

    private Builder() {}

    /**
     * checkNotNull throws NullPointerException at this call if it is given null.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder buyVipModule(BuyVipModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ActivityComponent2 build() {
      return new ActivityComponent2(this);
    }
  }
}
