/*
 * One component serves several IELTS activities, each drawing on its own module. Every inject
 * method builds a model by passing the AppComponent's repository manager, Gson and Application
 * into a screen-specific model factory, then wrapping that factory with the module. Next it takes
 * the view from the same module and hands both, along with the AppComponent's error handler,
 * Application, image loader and app manager, to a presenter factory. Nothing is cached, so every
 * inject call creates new objects. build() needs the AppComponent and at least one module. Each
 * inject method reads only its own module, so the caller sets the one matching the screen it
 * injects.
 */
package com.brarelio.ai.xjenglish.di.component.ielts;

import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsJiJingPlanListActivityModelFactory;
import com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordsHomeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJiJingPlanListActivityPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordsHomePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordsHomePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingPlanListActivityActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsNewDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsShareActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsShareActivityInjector;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsTestActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsTestActivityInjector;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsJJPlanViewFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestModule;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestRxPermissionsFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestViewFactory;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;

// Injects the question-bank plan list presenter into IeltsJiJingPlanListActivityActivity (module
// IeltsJJPlanModule), and the vocabulary test presenter (plus RxPermissions and the error handler
// where the screen has them) into the vocabulary test, share and word detail screens (module
// IeltsTestModule).
public final class DaggerActivityComponent {
  /**
   * Source of every shared dependency; its getters are passed as method references, so they are
   * called when the factories read them.
   */
  private final AppComponent appComponent;

  /**
   * Used only by the plan-list injection.
   */
  private final IeltsJJPlanModule module;

  /**
   * Backs newWordsPresenter() and the RxPermissions given to the share and test screens.
   */
  private final IeltsTestModule testModule;
  /**
   * Used only by the word-card injection.
   */
  private final com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModule wordModule;

  private DaggerActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;
    this.testModule = builder.testModule;
    this.wordModule = builder.wordModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(IeltsJiJingPlanListActivityActivity activity) {
    // provideModel() and provideView() run here, before the presenter factory. The lambdas passed
    // below therefore always return these already-built objects instead of creating new ones.
    IeltsJJPlanContract.Model model = IeltsJJPlanModelFactory.create(module, IeltsJiJingPlanListActivityModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    IeltsJJPlanContract.View2 view = IeltsJJPlanViewFactory.create(module).provideView();
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        IeltsJiJingPlanListActivityPresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
            appComponent::application, appComponent::imageLoader, appComponent::appManager).get());
  }

  /**
   * Shared by the share, test and detail screens. Each call creates a new model, view and
   * presenter, so two injected activities never share a presenter.
   */
  private IeltsWordsHomePresenter newWordsPresenter() {
    IeltsTestContract.Model model = IeltsTestModelFactory.create(testModule, IeltsWordsHomeModelFactory.create(
        appComponent::repositoryManager, appComponent::gson, appComponent::application)).provideModel();
    IeltsTestContract.View2 view = IeltsTestViewFactory.create(testModule).provideView();
    // This factory's presenter is obtained through newPresenter(), whereas the plan-list injection
    // uses get().
    return IeltsWordsHomePresenterFactory.create(() -> model, () -> view, appComponent::rxErrorHandler,
        appComponent::application, appComponent::imageLoader, appComponent::appManager).newPresenter();
  }

  /**
   * The presenter is injected first, then RxPermissions from testModule, then the AppComponent's
   * error handler; each part comes from its own call, so none depends on another.
   */
  public void inject(IeltsWordsShareActivity activity) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, newWordsPresenter());
    IeltsWordsShareActivityInjector.injectRxPermissions(activity, IeltsTestRxPermissionsFactory.create(testModule).provideRxPermissions());
    IeltsWordsShareActivityInjector.injectErrorHandler(activity, appComponent.rxErrorHandler());
  }

  public void inject(IeltsWordsTestActivity activity) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, newWordsPresenter());
    IeltsWordsTestActivityInjector.injectRxPermissions(activity, IeltsTestRxPermissionsFactory.create(testModule).provideRxPermissions());
    IeltsWordsTestActivityInjector.injectErrorHandler(activity, appComponent.rxErrorHandler());
  }

  /**
   * Only the presenter is injected; this screen gets no RxPermissions or error handler from this
   * component.
   */
  public void inject(IeltsWordsNewDetailActivity activity) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity, newWordsPresenter());
  }

  public void inject(com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordCardActivity activity) {
    com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModelFactory model =
        com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModelFactory.create(wordModule,
            com.brarelio.ai.xjenglish.mvp.model.ielts.IeltsWordCardModelFactory.create(appComponent::repositoryManager, appComponent::gson, appComponent::application));
    com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailViewFactory view =
        com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailViewFactory.create(wordModule);
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(activity,
        com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordCardPresenterFactory.create(model::provideModel, view::provideView,
            appComponent::rxErrorHandler, appComponent::application, appComponent::imageLoader, appComponent::appManager).newPresenter());
    // The RxPermissions come from wordModule, not testModule, so this screen needs the word-detail
    // module to be set.
    com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordCardActivityInjector.injectRxPermissions(activity,
        com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailRxPermissionsFactory.create(wordModule).provideRxPermissions());
    com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordCardActivityInjector.injectErrorHandler(activity, appComponent.rxErrorHandler());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private IeltsJJPlanModule module;

    private IeltsTestModule testModule;
    private com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModule wordModule;

    private Builder() {}

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The three activityModule overloads are chosen by argument type and each fills a different
     * field. Passing the same type twice keeps only the last module.
     */
    public Builder activityModule(IeltsJJPlanModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder activityModule(IeltsTestModule module) {
      this.testModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder activityModule(com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModule module) {
      this.wordModule = Preconditions.checkNotNull(module);
      return this;
    }

    public DaggerActivityComponent build() {
      // The component can be built once any one of the three modules is set. For example, a
      // builder given only the AppComponent and an IeltsTestModule builds, with the plan and word
      // modules left null.
      if (module == null && testModule == null && wordModule == null) {
        throw new IllegalStateException(IeltsJJPlanModule.class.getCanonicalName() + " or "
            + IeltsTestModule.class.getCanonicalName() + " must be set");
      }
      // The AppComponent is checked after the modules, so with nothing set the error names the
      // modules.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }
  }
}
