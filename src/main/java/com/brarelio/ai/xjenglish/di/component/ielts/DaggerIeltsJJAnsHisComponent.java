/*
 * Wires one IeltsJJAnsHisFragment from two inputs that the Builder collects: the app-wide
 * AppComponent and an IeltsJJAnsHisModule. build refuses to return until both are set. inject then
 * builds the model from the AppComponent's repository manager, Gson and Application, and takes the
 * view from the module. It passes both, with the other AppComponent services, to the presenter
 * factory, and the resulting presenter is stored in the fragment. Only the two builder inputs are
 * kept between inject calls.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJJAnsHisPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsJJAnsHisFragment;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJAnsHisModule;

import dagger.internal.Preconditions;

// Injects the presenter into IeltsJJAnsHisFragment.
public final class DaggerIeltsJJAnsHisComponent {
  private final AppComponent appComponent;

  private final IeltsJJAnsHisModule module;

  private DaggerIeltsJJAnsHisComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsJJAnsHisFragment fragment) {
    // The concrete model factory is wrapped by the module's factory. The method references call
    // the AppComponent only when their provider is asked. appComponent itself must already be
    // non-null, which build guarantees.
    IeltsQuestionContract.Model model = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJAnsHisModelFactory.create(module, com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJJAnsHisModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    IeltsQuestionContract.View2 view = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJAnsHisViewFactory.create(module).provideView();
    // Model and view are built before this call, so each lambda hands the presenter factory the
    // same instance every time it asks.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(fragment,
        IeltsJJAnsHisPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsJJAnsHisModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsJJAnsHisModule(IeltsJJAnsHisModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerIeltsJJAnsHisComponent build() {
      // The module is checked first, so if neither input was set, the exception names
      // IeltsJJAnsHisModule rather than AppComponent.
      if (module == null) {
        throw new IllegalStateException(IeltsJJAnsHisModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIeltsJJAnsHisComponent(this);
    }
  }
}
