/*
 * Builds the dependency graph for CoursePartThreeActivity and injects both its presenter and its
 * pager adapter. A builder requires an AppComponent and a CoursePartThreeModule. initialize then
 * wires the providers, reading app-wide services from the AppComponent on each request and caching
 * module-backed objects with DoubleCheck. The module supplies a fragment list and a
 * FragmentManager, which feed the pager adapter, plus a CoursePartThreeBean. The presenter
 * receives the list, adapter and bean alongside the model, view and app services. Because the
 * adapter and list providers are cached and shared, any adapter the presenter factory obtains is
 * the same object the activity receives.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.CoursePartThreeBeanFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartThreeContractModelFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartThreeModule;
import com.brarelio.ai.xjenglish.di.course.EvaluationHotFragmentManagerFactory;
import com.brarelio.ai.xjenglish.di.course.EvaluationHotFragmentsFactory;
import com.brarelio.ai.xjenglish.di.course.EvaluationHotPagerAdapterFactory;
import com.brarelio.ai.xjenglish.di.course.EvaluationHotViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartThreeModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartThreeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartThreePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartThreePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartThreeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartThreeInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartThreeActivityComponentImpl implements CoursePartThreeComponent {
  /**
   * Model built from the repository manager, Gson and Application; one instance per component.
   */
  private Provider<CoursePartThreeModel> coursePartThreeModelProvider;

  /**
   * Contract model from the module, backed by the cached model.
   */
  private Provider<CourseReviewContract.CourseReviewModel> contractModelProvider;

  /**
   * View created from coursePartThreeModule via EvaluationHotViewFactory and cached.
   */
  private Provider<CourseReviewContract.CourseReviewView> contractViewProvider;

  /**
   * Uncached AppComponent lookup handed to the presenter factory.
   */
  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Fragments for the pager; one list per component, given to both the adapter factory and the
   * presenter factory.
   */
  private Provider<List<Fragment>> fragmentListProvider;

  /**
   * FragmentManager from the module, used only by the adapter factory.
   */
  private Provider<FragmentManager> fragmentManagerProvider;

  /**
   * Pager adapter whose factory takes the module plus the fragment manager and fragment list
   * providers.
   */
  private Provider<EvluationHotPagerAdapter> adapterProvider;

  /**
   * Bean from the module, passed to the presenter factory.
   */
  private Provider<CoursePartThreeBean> beanProvider;

  /**
   * Presenter, assigned last because its factory needs nine providers, all of which are set above
   * it in initialize.
   */
  private Provider<CoursePartThreePresenter> presenterProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Called only from build(), after both inputs have been checked.
   */
  private CoursePartThreeActivityComponentImpl(CoursePartThreeActivityComponentBuilder builder) {

    initialize(builder);

  }

  public static CoursePartThreeActivityComponentBuilder newBuilder() {
    return new CoursePartThreeActivityComponentBuilder();
  }

  /**
   * Each provider must be assigned before any factory that takes it, since factories capture the
   * field's current value. So fragmentManagerProvider and fragmentListProvider come before
   * adapterProvider, and all nine inputs come before presenterProvider. With DoubleCheck, no
   * wrapped factory is invoked here; creation waits for the first get.
   */
  private void initialize(final CoursePartThreeActivityComponentBuilder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    this.coursePartThreeModelProvider =
        DoubleCheck.provider(
            CoursePartThreeModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));

    this.contractModelProvider =
        DoubleCheck.provider(
            CoursePartThreeContractModelFactory.create(
                builder.coursePartThreeModule, coursePartThreeModelProvider));

    this.contractViewProvider =
        DoubleCheck.provider(EvaluationHotViewFactory.create(builder.coursePartThreeModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    // The module decides which fragments the list holds; caching makes the adapter and presenter
    // factories see one list.
    this.fragmentListProvider =
        DoubleCheck.provider(EvaluationHotFragmentsFactory.create(builder.coursePartThreeModule));

    this.fragmentManagerProvider =
        DoubleCheck.provider(
            EvaluationHotFragmentManagerFactory.create(builder.coursePartThreeModule));

    // Built on first get from the cached FragmentManager and fragment list.
    this.adapterProvider =
        DoubleCheck.provider(
            EvaluationHotPagerAdapterFactory.create(
                builder.coursePartThreeModule, fragmentManagerProvider, fragmentListProvider));

    this.beanProvider =
        DoubleCheck.provider(CoursePartThreeBeanFactory.create(builder.coursePartThreeModule));

    // If the presenter factory reads adapterProvider before injectActivity does, that first read
    // creates the adapter, and the later adapterProvider.get() in injectActivity returns the same
    // object.
    this.presenterProvider =
        DoubleCheck.provider(
            CoursePartThreePresenterFactory.create(
                contractModelProvider,
                contractViewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider,
                fragmentListProvider,
                adapterProvider,
                beanProvider));
  }

  /**
   * The presenter is assigned first, then the adapter. Both come from cached providers, so
   * injecting a second activity with this component hands it the same presenter and adapter as the
   * first.
   */
  private CoursePartThreeActivity injectActivity(CoursePartThreeActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    CoursePartThreeInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * The return value of injectActivity is dropped.
   */
  @Override
  public void inject(CoursePartThreeActivity activity) {
    injectActivity(activity);
  }

  /**
   * Holds the AppComponent and CoursePartThreeModule until build; every setter returns the
   * builder.
   */
  public static final class CoursePartThreeActivityComponentBuilder {
    private com.jess.arms.di.component.AppComponent appComponent;

    private CoursePartThreeModule coursePartThreeModule;

    private CoursePartThreeActivityComponentBuilder() {}

    /**
     * The module is checked first, so a builder with nothing set reports the module as missing.
     */
    public CoursePartThreeComponent build() {
      if (coursePartThreeModule == null) {
        throw new IllegalStateException(CoursePartThreeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CoursePartThreeActivityComponentImpl(this);
    }

    public CoursePartThreeActivityComponentBuilder setAppComponent(
        com.jess.arms.di.component.AppComponent appComponent) {
      // A null argument fails here with NullPointerException rather than later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CoursePartThreeActivityComponentBuilder setCoursePartThreeModule(
        CoursePartThreeModule coursePartThreeModule) {
      this.coursePartThreeModule = Preconditions.checkNotNull(coursePartThreeModule);
      return this;
    }
  }

  /**
   * Fetches the app manager from the AppComponent on every get, with no caching; a null answer
   * throws NullPointerException carrying the message.
   */
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.AppManager> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.integration.AppManager get() {
      return Preconditions.checkNotNull(
          appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Image loader lookup, repeated on each get and null-checked.
   */
  private static class ImageLoaderProvider
      implements Provider<com.jess.arms.http.imageloader.ImageLoader> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.http.imageloader.ImageLoader get() {
      return Preconditions.checkNotNull(
          appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Error handler lookup, repeated on each get and null-checked.
   */
  private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RxErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(
          appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Application lookup shared by the model and presenter factories.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Gson lookup used only by the model factory.
   */
  private static class GsonProvider implements Provider<Gson> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(
          appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Repository manager lookup used only by the model factory.
   */
  private static class RepositoryManagerProvider implements Provider<com.jess.arms.integration.IRepositoryManager> {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RepositoryManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.jess.arms.integration.IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
