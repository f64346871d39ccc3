/*
 * Gives an IeltsLastExamActivity its presenter. The Builder collects an AppComponent and an
 * IeltsLastExamModule, and build checks both. inject creates a provider of the concrete
 * IeltsLastExamModel from the AppComponent's repository manager, Gson and Application. The
 * module's model factory turns that provider into the contract model, and the module's view
 * factory supplies the view. All of these feed the presenter factory.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsLastExamModel;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsLastExamModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsLastExamPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsLastExamActivity;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsLastExamModule;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

import javax.inject.Provider;

// Injects the presenter into IeltsLastExamActivity; the view comes from the module the activity passes in.
public final class IeltsLastExamComponent {
  private final AppComponent appComponent;

  private final IeltsLastExamModule module;

  private IeltsLastExamComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsLastExamActivity activity) {
    // This is the concrete model factory from the model package. The one on the next line, with
    // the same simple name, is the module-side factory from the di package.
    Provider<IeltsLastExamModel> model = IeltsLastExamModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application);
    // provideModel hands the module the concrete-model provider and returns the contract-typed
    // model, which is read once here.
    IeltsExamContract.Model contractModel = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsLastExamModelFactory.create(module, model).provideModel();
    IeltsExamContract.View2 view = com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsLastExamViewFactory.create(module).provideView();
    // The model and view fetched above are captured, so the presenter factory sees one fixed
    // instance of each.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsLastExamPresenterFactory.create(() -> contractModel, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsLastExamModule module;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder ieltsLastExamModule(IeltsLastExamModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public IeltsLastExamComponent build() {
      // The module check precedes the AppComponent check; a builder missing both reports the
      // module.
      if (module == null) {
        throw new IllegalStateException(IeltsLastExamModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new IeltsLastExamComponent(this);
    }
  }
}
