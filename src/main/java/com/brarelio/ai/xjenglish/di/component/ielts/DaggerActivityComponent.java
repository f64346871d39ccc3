package com.brarelio.ai.xjenglish.di.component.ielts;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordsHomeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordsHomePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsNewDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsShareActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsShareActivityInjector;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsTestActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsTestActivityInjector;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestRxPermissionsFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestViewFactory;

import dagger.internal.Preconditions;

// Injects the vocabulary test presenter (and, where the screen has them, RxPermissions and the
// error handler) into the vocabulary test, share and word detail screens.
public final class DaggerActivityComponent {
  private final AppComponent appComponent;

  private final IeltsTestModule module;

  private DaggerActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  private com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordsHomePresenter newPresenter() {
    IeltsTestContract.Model model = IeltsTestModelFactory.create(module, IeltsWordsHomeModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    IeltsTestContract.View2 view = IeltsTestViewFactory.create(module).provideView();
    return IeltsWordsHomePresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
        appComponent::application, appComponent::imageLoader, appComponent::appManager).newPresenter();
  }

  public void inject(IeltsWordsShareActivity activity) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, newPresenter());
    IeltsWordsShareActivityInjector.injectRxPermissions(activity, IeltsTestRxPermissionsFactory.create(module).provideRxPermissions());
    IeltsWordsShareActivityInjector.injectErrorHandler(activity, appComponent.rxErrorHandler());
  }

  public void inject(IeltsWordsTestActivity activity) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, newPresenter());
    IeltsWordsTestActivityInjector.injectRxPermissions(activity, IeltsTestRxPermissionsFactory.create(module).provideRxPermissions());
    IeltsWordsTestActivityInjector.injectErrorHandler(activity, appComponent.rxErrorHandler());
  }

  public void inject(IeltsWordsNewDetailActivity activity) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, newPresenter());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsTestModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder activityModule(IeltsTestModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(IeltsTestModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
