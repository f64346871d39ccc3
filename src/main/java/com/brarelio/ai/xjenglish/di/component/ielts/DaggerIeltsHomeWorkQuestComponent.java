/*
 * Gives ieltsHomeWorkQuestActivity a homework-question presenter. An
 * IeltsHomeWorkQuestModelFactory, built from the AppComponent's repository manager, Gson and
 * Application, is passed through IeltsHomeworkModule to produce the contract model. The same
 * module supplies the view, and the presenter factory adds the AppComponent's error handler,
 * Application, image loader and app manager. Nothing is cached across inject() calls, and build()
 * requires both the module and the AppComponent.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsHomeWorkQuestModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsHomeWorkQuestPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.ieltsHomeWorkQuestActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsHomeworkModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsHomeworkModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsHomeworkViewFactory;

import dagger.internal.Preconditions;

// Injects the homework-question presenter into ieltsHomeWorkQuestActivity.
public final class DaggerIeltsHomeWorkQuestComponent {
  private final AppComponent appComponent;

  private final IeltsHomeworkModule module;

  private DaggerIeltsHomeWorkQuestComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(ieltsHomeWorkQuestActivity activity) {
    // provideModel() and provideView() run right away, so any failure in the module or the model
    // factory appears during injection, before the presenter exists.
    IeltsHomeworkContract.Model model = IeltsHomeworkModelFactory.create(module, IeltsHomeWorkQuestModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    IeltsHomeworkContract.View2 view = IeltsHomeworkViewFactory.create(module).provideView();
    // The lambdas only return the objects already built, while the AppComponent method references
    // are read by the presenter factory. newPresenter() creates a new presenter for each activity.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsHomeWorkQuestPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).newPresenter());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsHomeworkModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException here, so build() only sees fields whose
      // setters were never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsHomeWorkQuestModule(IeltsHomeworkModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerIeltsHomeWorkQuestComponent build() {
      // The module check comes first, so with nothing set the message names IeltsHomeworkModule
      // rather than the AppComponent.
      if (module == null) {
        throw new IllegalStateException(IeltsHomeworkModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIeltsHomeWorkQuestComponent(this);
    }
  }
}
