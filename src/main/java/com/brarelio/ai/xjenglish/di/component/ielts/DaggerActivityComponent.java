package com.brarelio.ai.xjenglish.di.component.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordCardModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordCardPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordCardPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordCardActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordCardActivityInjector;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailRxPermissionsFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailViewFactory;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingPlanListActivityModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJiJingPlanListActivityPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanListActivityActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanViewFactory;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

// Injects the presenters of the screens built with a single view module: the question-bank plan
// list (IeltsJJPlanModule) and the word cards (IeltsWordDetailModule).
public final class DaggerActivityComponent {
  private final AppComponent appComponent;

  private final IeltsJJPlanModule module;

  private final IeltsWordDetailModule wordCardModule;

  private DaggerActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
    this.wordCardModule = builder.wordCardModule;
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

  public void inject(IeltsWordCardActivity activity) {
    IeltsWordDetailContract.Model model = IeltsWordDetailModelFactory.create(wordCardModule, () -> (com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordCardModel) IeltsWordCardModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application).get()).provideModel();
    IeltsWordDetailContract.View2 view = IeltsWordDetailViewFactory.create(wordCardModule).provideView();
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsWordCardPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).newPresenter());
    IeltsWordCardActivityInjector.injectRxPermissions(activity, IeltsWordDetailRxPermissionsFactory.create(wordCardModule).provideRxPermissions());
    IeltsWordCardActivityInjector.injectErrorHandler(activity, appComponent.rxErrorHandler());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsJJPlanModule module;

    private IeltsWordDetailModule wordCardModule;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder activityModule(IeltsJJPlanModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder ieltsWordCardModule(IeltsWordDetailModule module) {
      this.wordCardModule = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerActivityComponent build() {
      if (module == null && wordCardModule == null) {
        throw new IllegalStateException(IeltsJJPlanModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
