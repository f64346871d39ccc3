/*
 * Assembles the objects CoursePartOneActivity and its presenter need. Builder takes an
 * AppComponent and a CoursePartOneModule, build() checks both, the constructor wires every
 * provider in initialize, and inject gives the activity its presenter and adapter. The presenter
 * also receives the fragment list, adapter and bean through its factory. Each module-made object
 * is created on its first get and kept for this component's life, so injecting two activities from
 * one component gives both the same presenter and adapter.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneModule;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneAdapterFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneBeanFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneFragmentManagerFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneFragmentsFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartOneViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseCallbackContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartOneModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartOnePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires CoursePartOneActivity to its presenter and pager adapter from an app-level component and a
 * CoursePartOneModule. DoubleCheck-wrapped providers give one instance per component, so the activity
 * and the presenter hold the same adapter, fragment list and bean.
 */
public final class DaggerCoursePartOneComponent {
  /**
   * Cached, and read only by contractModelProvider.
   */
  private Provider<CoursePartOneModel> modelProvider;

  private Provider<CourseCallbackContract.CourseCallbackModel> contractModelProvider;

  private Provider<CourseCallbackContract.CourseCallbackView> contractViewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Cached and read by both the adapter factory and the presenter factory, so the two share one
   * list object.
   */
  private Provider<List<Fragment>> fragmentListProvider;

  private Provider<FragmentManager> fragmentManagerProvider;

  private Provider<EvluationHotPagerAdapter> adapterProvider;

  /**
   * Cached bean from CoursePartOneBeanFactory; only the presenter factory receives it.
   */
  private Provider<CoursePartOneBean> beanProvider;

  private Provider<CoursePartOnePresenter> presenterProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Private; build() is the only caller, and it calls only after both inputs pass its checks.
   */
  private DaggerCoursePartOneComponent(Builder builder) {

    initialize(builder);

  }

  /**
   * This is the only way to get a Builder, as the Builder constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: factories keep the provider references passed at create time.
   */
  private void initialize(final Builder builder) {

    // These three must exist before the model factory takes them. Each only wraps appComponent, so
    // nothing is fetched from it yet.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    // Built once from the repository manager, Gson and Application providers.
    this.modelProvider =
        DoubleCheck.provider(
            CoursePartOneModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

    // Built from the module and the cached model, then cached itself, so the presenter factory
    // reuses one instance.
    this.contractModelProvider =
        DoubleCheck.provider(
            com.brarelio.ai.xjenglish.di.course.CoursePartOnePresenterFactory.create(
                builder.coursePartOneModule, modelProvider));

    this.contractViewProvider =
        DoubleCheck.provider(CoursePartOneViewFactory.create(builder.coursePartOneModule));

    // These three are read only by the presenter factory, so they just have to be assigned before
    // it.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    this.fragmentListProvider =
        DoubleCheck.provider(CoursePartOneFragmentsFactory.create(builder.coursePartOneModule));

    // Read only by the adapter factory.
    this.fragmentManagerProvider =
        DoubleCheck.provider(CoursePartOneFragmentManagerFactory.create(builder.coursePartOneModule));

    // Needs the fragment manager and list providers assigned above; if this ran earlier, it would
    // receive null in their place.
    this.adapterProvider =
        DoubleCheck.provider(
            CoursePartOneAdapterFactory.create(
                builder.coursePartOneModule, fragmentManagerProvider, fragmentListProvider));

    // Depends only on the module, so it only has to come before the presenter factory.
    this.beanProvider = DoubleCheck.provider(CoursePartOneBeanFactory.create(builder.coursePartOneModule));

    // Nine providers feed the presenter: the contract model and view, four app-level providers,
    // and the cached list, adapter and bean.
    this.presenterProvider =
        DoubleCheck.provider(
            com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartOnePresenterFactory.create(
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
   * The presenter is fetched first; building it already creates the adapter the activity receives.
   */
  private CoursePartOneActivity injectActivity(CoursePartOneActivity instance) {
    // First use of the presenter provider; its factory runs once here, and later injections reuse
    // the result.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    // adapterProvider is cached, so this is the same adapter object that the presenter factory's
    // adapter provider yields.
    CoursePartOneInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * Fields are set in place; the activity gets no fragment list or bean from here.
   */
  public void inject(CoursePartOneActivity activity) {
    injectActivity(activity);
  }

  public static final class Builder {
    private com.jess.arms.di.component.AppComponent appComponent;

    private CoursePartOneModule coursePartOneModule;

    private Builder() {}

    /**
     * Both inputs must be set; the module is checked first.
     */
    public DaggerCoursePartOneComponent build() {
      // If only appComponent was given, this throws with the module's canonical class name
      // followed by "must be set".
      if (coursePartOneModule == null) {
        throw new IllegalStateException(CoursePartOneModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoursePartOneComponent(this);
    }

    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      // A null argument throws NullPointerException here, so build() only reports inputs whose
      // setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder coursePartOneModule(CoursePartOneModule coursePartOneModule) {
      // Calling a setter again replaces the earlier value; build() uses the last one.
      this.coursePartOneModule = Preconditions.checkNotNull(coursePartOneModule);
      return this;
    }
  }

  /**
   * Every app-level provider below follows this shape. It keeps appComponent, queries it on each
   * get() with no caching, and throws NullPointerException if it returns null.
   */
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.AppManager> {
    /**
     * Set once from the Builder's appComponent; all six nested providers wrap that same object.
     */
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
   * Read only by the presenter factory.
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
   * Read only by the presenter factory, like the image loader and app manager providers.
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
   * Shared by the model and presenter factories, which both reach appComponent.application()
   * through it.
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
   * Read only by the model factory.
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
   * Read only by the model factory, together with the Gson and Application providers.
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
