package com.brarelio.ai.xjenglish.di.component.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingPlanListActivityModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJiJingPlanListActivityPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanListActivityActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanViewFactory;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

// Injects the question-bank plan list presenter into IeltsJiJingPlanListActivityActivity.
public final class DaggerActivityComponent {
  private final AppComponent appComponent;

  private final IeltsJJPlanModule module;

  private DaggerActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsJiJingPlanListActivityActivity activity) {
    IeltsJJPlanContract.Model model = IeltsJJPlanModelFactory.create(module, IeltsJiJingPlanListActivityModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    IeltsJJPlanContract.View2 view = IeltsJJPlanViewFactory.create(module).provideView();
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsJiJingPlanListActivityPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsJJPlanModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder activityModule(IeltsJJPlanModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(IeltsJJPlanModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
