package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.SystemCourseHomeAdapterFactory;
import com.brarelio.ai.xjenglish.di.module.systemcourse.SystemCourseHomeContractFactory;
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
 * Builds the system course home screen from an app-level component and a SystemCourseHomeModule,
 * and fills a SystemCourseHomeActivity through inject.
 */
public final class DaggerSystemCourseHomeComponent implements SystemCourseHomeComponent {
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private javax.a.a_2<SystemCourseHomeModel> systemCourseHomeModelProvider;

  private javax.a.a_2<ActivityContract.ActivityModel> homeContractProvider;

  private javax.a.a_2<ActivityContract.ActivityView> homeRouterProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  private javax.a.a_2<List<CourseHomeItem>> courseHomeItemListProvider;

  private javax.a.a_2<CourseHomeItemQuickAdapter> courseHomeAdapterProvider;

  private javax.a.a_2<SystemCourseHomePresenter> systemCourseHomePresenterProvider;

  /**
   * Reached only through Builder.build(), which has already checked that both inputs are set.
   */
  private DaggerSystemCourseHomeComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Order matters: each provider field is assigned before a later factory takes it, so moving a
   * step down would hand a null field on. The app-level providers feed the model, the model feeds
   * the contract, and the item list feeds the adapter.
   */
  private void initialize(final Builder builder) {

    // These wrappers keep no value; each b() call asks appComponent again.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    this.systemCourseHomeModelProvider =
        b.a.a_2.a(
            SystemCourseHomeModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));

    this.homeContractProvider =
        b.a.a_2.a(
            SystemCourseHomeContractFactory.create(
                builder.systemCourseHomeModule, systemCourseHomeModelProvider));

    this.homeRouterProvider =
        b.a.a_2.a(
            SystemCourseHomeViewFactory.create(builder.systemCourseHomeModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    // The same list provider object goes to both the adapter factory and the presenter factory.
    this.courseHomeItemListProvider =
        b.a.a_2.a(
            SystemCourseHomeItemsFactory.create(builder.systemCourseHomeModule));

    this.courseHomeAdapterProvider =
        b.a.a_2.a(
            SystemCourseHomeAdapterFactory.create(builder.systemCourseHomeModule, courseHomeItemListProvider));

    // Takes the same adapter provider that injectActivity reads, and the same application provider
    // the model factory uses.
    this.systemCourseHomePresenterProvider =
        b.a.a_2.a(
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
   * The presenter is set before the adapter. The instance passed in is returned unchanged, and
   * inject ignores that return.
   */
  private SystemCourseHomeActivity injectActivity(SystemCourseHomeActivity instance) {
    com.jess.arms.base.b_2.a(instance, systemCourseHomePresenterProvider.b());
    SystemCourseHomeActivityMembersInjector.injectAdapter(
        instance, courseHomeAdapterProvider.b());

    return instance;
  }

  @Override
  public void inject(SystemCourseHomeActivity activity) {
    injectActivity(activity);
  }

  public static final class Builder {
    private SystemCourseHomeModule systemCourseHomeModule;

    private com.jess.arms.a.a.a_2 appComponent;

    private Builder() {
    }

    public Builder appComponent(com.jess.arms.a.a.a_2 appComponent) {
      this.appComponent = b.a.d.a(appComponent);
      return this;
    }

    public Builder systemCourseHomeModule(SystemCourseHomeModule systemCourseHomeModule) {
      this.systemCourseHomeModule = b.a.d.a(systemCourseHomeModule);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing input, checking the module before
     * appComponent. Setters may run in any order; calling one twice keeps the last value.
     */
    public SystemCourseHomeComponent build() {
      if (systemCourseHomeModule == null) {
        throw new IllegalStateException(
            SystemCourseHomeModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.a.a.a_2.class.getCanonicalName() + " must be set");
      }
      return new DaggerSystemCourseHomeComponent(this);
    }
  }

  /**
   * Reads appComponent.b() on every call and passes it on with a message saying a null result is
   * not allowed.
   */
  private static class AppManagerProvider implements javax.a.a_2 {
    private final com.jess.arms.a.a.a_2 appComponent;

    AppManagerProvider(com.jess.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    public com.jess.arms.integration.c_2 provideAppManager() {
      return b.a.d.a(
          appComponent.b(),
          "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object b() {
      return provideAppManager();
    }
  }

  /**
   * Same pattern, reading appComponent.a() on every call.
   */
  private static class ApplicationProvider implements javax.a.a_2 {
    private final com.jess.arms.a.a.a_2 appComponent;

    ApplicationProvider(com.jess.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    public Application provideApplication() {
      return b.a.d.a(
          appComponent.a(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object b() {
      return provideApplication();
    }
  }

  /**
   * Same pattern, reading appComponent.g() on every call.
   */
  private static class GsonProvider implements javax.a.a_2 {
    private final com.jess.arms.a.a.a_2 appComponent;

    GsonProvider(com.jess.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    public Gson provideGson() {
      return b.a.d.a(
          appComponent.g(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object b() {
      return provideGson();
    }
  }

  /**
   * Same pattern, reading appComponent.e() on every call.
   */
  private static class ImageLoaderProvider implements javax.a.a_2 {
    private final com.jess.arms.a.a.a_2 appComponent;

    ImageLoaderProvider(com.jess.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    public com.jess.arms.http.imageloader.c_2 provideImageLoader() {
      return b.a.d.a(
          appComponent.e(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object b() {
      return provideImageLoader();
    }
  }

  /**
   * Same pattern, reading appComponent.c() on every call.
   */
  private static class RepositoryManagerProvider implements javax.a.a_2 {
    private final com.jess.arms.a.a.a_2 appComponent;

    RepositoryManagerProvider(com.jess.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    public com.jess.arms.integration.f provideRepositoryManager() {
      return b.a.d.a(
          appComponent.c(),
          "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object b() {
      return provideRepositoryManager();
    }
  }

  /**
   * Same pattern, reading appComponent.d() on every call.
   */
  private static class RxErrorHandlerProvider implements javax.a.a_2 {
    private final com.jess.arms.a.a.a_2 appComponent;

    RxErrorHandlerProvider(com.jess.arms.a.a.a_2 appComponent) {
      this.appComponent = appComponent;
    }

    public RxErrorHandler provideRxErrorHandler() {
      return b.a.d.a(
          appComponent.d(),
          "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public Object b() {
      return provideRxErrorHandler();
    }
  }
}
