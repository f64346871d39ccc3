/*
 * Gives IeltsAdviceFragment a presenter. A repository-backed advice model, built from the
 * AppComponent's repository manager, Gson and Application, is wrapped by IeltsAdviceModule. The
 * module also supplies the view. Both the module and the AppComponent must be set before build(),
 * and every inject() call builds new objects.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsAdvicePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsAdviceFragment;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsAdviceModule;

import dagger.internal.Preconditions;

// Injects the presenter into IeltsAdviceFragment.
public final class DaggerIeltsAdviceComponent {
  private final AppComponent appComponent;

  private final IeltsAdviceModule module;

  private DaggerIeltsAdviceComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsAdviceFragment fragment) {
    // Two classes share the name IeltsAdviceModelFactory, so both are fully qualified. The inner
    // one creates the model from the AppComponent; the outer one passes it through the module's
    // provideModel(), which runs immediately.
    IeltsAdviceContract.Model model = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsAdviceModelFactory.create(module, com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsAdviceModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    IeltsAdviceContract.View2 view = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsAdviceViewFactory.create(module).provideView();
    // The lambdas return the model and view built above, and the AppComponent's getters supply the
    // remaining presenter dependencies. get() returns the presenter that gets injected.
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(fragment,
        IeltsAdvicePresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsAdviceModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsAdviceModule(IeltsAdviceModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerIeltsAdviceComponent build() {
      // The module is checked before the AppComponent, so when both are missing the exception
      // names IeltsAdviceModule.
      if (module == null) {
        throw new IllegalStateException(IeltsAdviceModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerIeltsAdviceComponent(this);
    }
  }
}
