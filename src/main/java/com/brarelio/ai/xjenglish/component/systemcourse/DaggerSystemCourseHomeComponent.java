/*
 * Builds the objects for the system-course home screen and sets a SystemCourseHomeActivity's
 * presenter and list adapter. A Builder collects a SystemCourseHomeModule and an app-wide
 * AppComponent, and build() refuses to continue if either is missing. The private constructor then
 * runs initialize() once to link the providers. App-wide services such as the repository manager,
 * Gson, Application, error handler, image loader and app manager are read from AppComponent
 * through small wrapper providers. Screen-level objects are wrapped in DoubleCheck, so each is
 * made at most once per component instance, and inject() takes the presenter and adapter from
 * those cached providers.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.SystemCourseHomeAdapterFactory;
import com.brarelio.ai.xjenglish.di.course.SystemCourseHomeContractFactory;
import com.brarelio.ai.xjenglish.di.course.SystemCourseHomeItemsFactory;
import com.brarelio.ai.xjenglish.di.course.SystemCourseHomeModule;
import com.brarelio.ai.xjenglish.di.course.SystemCourseHomeViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SystemCourseHomeModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SystemCourseHomeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.SystemCourseHomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.SystemCourseHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.SystemCourseHomeActivityMembersInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * One instance holds one set of cached screen objects, so a new component gives new model, list,
 * adapter and presenter instances.
 */
public final class DaggerSystemCourseHomeComponent implements SystemCourseHomeComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Cached by DoubleCheck, so the contract factory gets the same model on every call and the model
   * is made only when first asked for.
   */
  private javax.inject.Provider<SystemCourseHomeModel> systemCourseHomeModelProvider;

  private javax.inject.Provider<ActivityContract.ActivityModel> homeContractProvider;

  private javax.inject.Provider<ActivityContract.ActivityView> homeRouterProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * The same cached provider feeds both the adapter factory and the presenter factory, so within
   * one component both receive the same List instance. A change made to the list through one is
   * seen by the other.
   */
  private javax.inject.Provider<List<CourseHomeItem>> courseHomeItemListProvider;

  private javax.inject.Provider<CourseHomeItemQuickAdapter> courseHomeAdapterProvider;

  private javax.inject.Provider<SystemCourseHomePresenter> systemCourseHomePresenterProvider;

  private DaggerSystemCourseHomeComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  private void initialize(final Builder builder) {

    // These wrappers keep no value; each get() call asks appComponent again.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    this.systemCourseHomeModelProvider =
        dagger.internal.DoubleCheck.provider(
            SystemCourseHomeModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));

    // The module decides how the cached SystemCourseHomeModel is exposed as the contract's model
    // type, and DoubleCheck keeps that result for later calls.
    this.homeContractProvider =
        dagger.internal.DoubleCheck.provider(
            SystemCourseHomeContractFactory.create(
                builder.systemCourseHomeModule, systemCourseHomeModelProvider));

    this.homeRouterProvider =
        dagger.internal.DoubleCheck.provider(
            SystemCourseHomeViewFactory.create(builder.systemCourseHomeModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    this.courseHomeItemListProvider =
        dagger.internal.DoubleCheck.provider(
            SystemCourseHomeItemsFactory.create(builder.systemCourseHomeModule));

    this.courseHomeAdapterProvider =
        dagger.internal.DoubleCheck.provider(
            SystemCourseHomeAdapterFactory.create(builder.systemCourseHomeModule, courseHomeItemListProvider));

    // The presenter needs eight dependencies, all taken from providers assigned above, which is
    // why this step comes last.
    this.systemCourseHomePresenterProvider =
        dagger.internal.DoubleCheck.provider(
            com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.SystemCourseHomePresenterFactory
                .create(
                    homeContractProvider,
                    homeRouterProvider,
                    rxErrorHandlerProvider,
                    applicationProvider,
                    imageLoaderProvider,
                    appManagerProvider,
                    courseHomeAdapterProvider,
                    courseHomeItemListProvider));
  }

  /**
   * The presenter is fetched first, and that call creates the cached list and adapter along the
   * way. The following adapter get() therefore returns the same adapter the presenter already
   * holds. Calling inject twice on one component gives both activities the same presenter and
   * adapter.
   */
  private SystemCourseHomeActivity injectActivity(SystemCourseHomeActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, systemCourseHomePresenterProvider.get());
    SystemCourseHomeActivityMembersInjector.injectAdapter(
        instance, courseHomeAdapterProvider.get());

    return instance;
  }

  @Override
  public void inject(SystemCourseHomeActivity activity) {
    injectActivity(activity);
  }

  /**
   * Both setters reject null at once with NullPointerException, and build() rejects a value that
   * was never set with IllegalStateException.
   */
  public static final class Builder {
    private SystemCourseHomeModule systemCourseHomeModule;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder systemCourseHomeModule(SystemCourseHomeModule systemCourseHomeModule) {
      this.systemCourseHomeModule = dagger.internal.Preconditions.checkNotNull(systemCourseHomeModule);
      return this;
    }

    /**
     * The module is checked before appComponent, so if both are missing the message names
     * SystemCourseHomeModule. For example, builder().appComponent(app).build() fails naming the
     * module.
     */
    public SystemCourseHomeComponent build() {
      if (systemCourseHomeModule == null) {
        throw new IllegalStateException(
            SystemCourseHomeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSystemCourseHomeComponent(this);
    }
  }

  /**
   * Reads appComponent.appManager() on every call and passes it on with a message saying a null result is
   * not allowed.
   */
  private static class AppManagerProvider implements javax.inject.Provider {
    private final com.jess.arms.di.component.AppComponent appComponent;

    AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public com.jess.arms.integration.AppManager provideAppManager() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.appManager(),
          "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
      return provideAppManager();
    }
  }

  /**
   * Same pattern, reading appComponent.application() on every call.
   */
  private static class ApplicationProvider implements javax.inject.Provider {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Application provideApplication() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
      return provideApplication();
    }
  }

  /**
   * Same pattern, reading appComponent.gson() on every call.
   */
  private static class GsonProvider implements javax.inject.Provider {
    private final com.jess.arms.di.component.AppComponent appComponent;

    GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Gson provideGson() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
      return provideGson();
    }
  }

  /**
   * Same pattern, reading appComponent.imageLoader() on every call.
   */
  private static class ImageLoaderProvider implements javax.inject.Provider {
    private final com.jess.arms.di.component.AppComponent appComponent;

    ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public com.jess.arms.http.imageloader.ImageLoader provideImageLoader() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
      return provideImageLoader();
    }
  }

  /**
   * Same pattern, reading appComponent.repositoryManager() on every call.
   */
  private static class RepositoryManagerProvider implements javax.inject.Provider {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RepositoryManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public com.jess.arms.integration.IRepositoryManager provideRepositoryManager() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.repositoryManager(),
          "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
      return provideRepositoryManager();
    }
  }

  /**
   * Same pattern, reading appComponent.rxErrorHandler() on every call.
   */
  private static class RxErrorHandlerProvider implements javax.inject.Provider {
    private final com.jess.arms.di.component.AppComponent appComponent;

    RxErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public RxErrorHandler provideRxErrorHandler() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.rxErrorHandler(),
          "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object get() {
      return provideRxErrorHandler();
    }
  }
}
