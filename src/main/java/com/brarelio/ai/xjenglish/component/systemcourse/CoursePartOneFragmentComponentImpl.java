/*
 * Builds the dependency graph for CoursePartFirstTwoFragment and hands the fragment its presenter.
 * A builder collects an AppComponent and a CoursePartOneFModule and refuses to build until both
 * are set; the private constructor then wires every provider once in initialize. App-wide services
 * (repository manager, Gson, Application, error handler, image loader, app manager) are read from
 * the AppComponent on each request. The model, contract model, view and presenter are wrapped in
 * DoubleCheck, so each is created at most once per component. inject routes the fragment through
 * injectFragment, which assigns the cached presenter.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneFContractModelFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneFModule;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneFViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseWordContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneFModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneFModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartOneFPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartOneFPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse.CoursePartFirstTwoFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartOneFragmentComponentImpl implements CoursePartFirstTwoComponent {
  /**
   * Cached model whose factory receives the repository manager, Gson and Application providers.
   */
  private Provider<CoursePartOneFModel> coursePartOneFModelProvider;

  /**
   * Contract model taken from the module and given the cached model, so every request resolves to
   * one instance.
   */
  private Provider<CourseWordContract.WordModel> contractModelProvider;

  /**
   * View supplied by the module alone and cached like the model.
   */
  private Provider<CourseWordContract.WordView> contractViewProvider;

  /**
   * Non-caching adapter over the AppComponent, passed to the presenter factory.
   */
  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Top of the graph: the presenter depends on the contract model, the view and four app-wide
   * providers. Once created it is reused, so two fragments injected by the same component receive
   * the same presenter.
   */
  private Provider<CoursePartOneFPresenter> presenterProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Reached only from build(), which has already rejected a missing module or AppComponent, so
   * initialize reads both builder fields without null checks.
   */
  private CoursePartOneFragmentComponentImpl(CoursePartOneFragmentComponentBuilder builder) {

    initialize(builder);

  }

  public static CoursePartOneFragmentComponentBuilder newBuilder() {
    return new CoursePartOneFragmentComponentBuilder();
  }

  /**
   * Assignment order matters because each provider is passed by reference to later factories and
   * must be set before them. For example, repositoryManagerProvider, gsonProvider and
   * applicationProvider must come before the model factory; swapping the order would hand that
   * factory null. DoubleCheck defers the wrapped factory's get until its own first get.
   */
  private void initialize(final CoursePartOneFragmentComponentBuilder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    // DoubleCheck.provider wraps the factory: the first get calls it and stores the result, and
    // later calls return that stored object.
    this.coursePartOneFModelProvider =
        DoubleCheck.provider(
            CoursePartOneFModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));

    this.contractModelProvider =
        DoubleCheck.provider(
            CoursePartOneFContractModelFactory.create(
                builder.coursePartOneFragmentModule, coursePartOneFModelProvider));

    this.contractViewProvider =
        DoubleCheck.provider(CoursePartOneFViewFactory.create(builder.coursePartOneFragmentModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    this.presenterProvider =
        DoubleCheck.provider(
            CoursePartOneFPresenterFactory.create(
                contractModelProvider,
                contractViewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  /**
   * The first presenterProvider.get() creates the presenter through its factory; each later call,
   * for this or another fragment, returns the same object. The instance is returned for chaining,
   * but inject discards it.
   */
  private CoursePartFirstTwoFragment injectFragment(CoursePartFirstTwoFragment instance) {
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(CoursePartFirstTwoFragment fragment) {
    injectFragment(fragment);
  }

  /**
   * Collects the two required inputs; the setters may be called in any order and return this for
   * chaining.
   */
  public static final class CoursePartOneFragmentComponentBuilder {
    private com.jess.arms.di.component.AppComponent appComponent;

    private CoursePartOneFModule coursePartOneFragmentModule;

    private CoursePartOneFragmentComponentBuilder() {}

    /**
     * The module is checked before the AppComponent, so when neither was set the exception names
     * the module.
     */
    public CoursePartFirstTwoComponent build() {
      if (coursePartOneFragmentModule == null) {
        throw new IllegalStateException(CoursePartOneFModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CoursePartOneFragmentComponentImpl(this);
    }

    public CoursePartOneFragmentComponentBuilder setAppComponent(
        com.jess.arms.di.component.AppComponent appComponent) {
      // checkNotNull throws NullPointerException at once on null, so an IllegalStateException from
      // build means a setter was never called, not that it received null.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CoursePartOneFragmentComponentBuilder setCoursePartOneFragmentModule(
        CoursePartOneFModule coursePartOneFragmentModule) {
      this.coursePartOneFragmentModule = Preconditions.checkNotNull(coursePartOneFragmentModule);
      return this;
    }
  }

  /**
   * Adapts AppComponent.appManager() to a Provider without storing anything: every get asks the
   * AppComponent again and throws NullPointerException with the given message if the answer is
   * null.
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
   * Same pattern for the image loader: a fresh lookup on every get, with null rejected.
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
   * Error handler lookup; the presenter factory receives this provider.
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
   * Application lookup shared by the model and presenter factories, so both read the same
   * AppComponent accessor.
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
   * Gson lookup, used here only by the model factory.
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
   * Repository manager lookup, used here only by the model factory.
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
