/*
 * Assembles the objects CoursePartFourActivity and its presenter need. Builder takes an
 * AppComponent and a CoursePartFourModule, build() checks both, the constructor links every
 * provider in initialize, and inject hands the presenter and adapter to the activity. The fragment
 * list, adapter and bean reach the presenter through its factory, while the activity receives only
 * the adapter directly. Module-made objects are created on first get and kept for this component's
 * life, so one component injecting two activities gives both the same presenter.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.CoursePartFourModule;
import com.brarelio.ai.xjenglish.di.course.CoursePartFourAdapterFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartFourFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartFourFragmentManagerFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartFourFragmentsFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartFourViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFourModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFourModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartFourPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFourActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFourInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires CoursePartFourActivity to its presenter and pager adapter from an app-level component and a
 * CoursePartFourModule. DoubleCheck-wrapped providers give one instance per component, so the activity
 * and the presenter hold the same adapter, fragment list and bean.
 */
public final class DaggerCoursePartFourComponent {
  /**
   * Cached, and read only by contractModelProvider.
   */
  private Provider<CoursePartFourModel> modelProvider;

  private Provider<CourseDetailContract.CourseDetailModel> contractModelProvider;

  private Provider<CourseDetailContract.CourseDetailView> contractViewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Cached and read by both the adapter factory and the presenter factory, so the two see one list
   * object.
   */
  private Provider<List<Fragment>> fragmentListProvider;

  private Provider<FragmentManager> fragmentManagerProvider;

  private Provider<EvluationHotPagerAdapter> adapterProvider;

  /**
   * Cached bean from the module; only the presenter factory receives it.
   */
  private Provider<CoursePartFourBean> beanProvider;

  private Provider<CoursePartFourPresenter> presenterProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Private; build() is the only caller, and it calls only after both inputs pass its checks.
   */
  private DaggerCoursePartFourComponent(Builder builder) {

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
            CoursePartFourModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

    // Built from the module and the cached model, then cached itself, so the presenter factory
    // reuses one instance.
    this.contractModelProvider =
        DoubleCheck.provider(
            com.brarelio.ai.xjenglish.di.course.CoursePartFourPresenterFactory.create(
                builder.coursePartFourModule, modelProvider));

    this.contractViewProvider =
        DoubleCheck.provider(CoursePartFourViewFactory.create(builder.coursePartFourModule));

    // These three are read only by the presenter factory, so they just have to be assigned before
    // it.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    this.fragmentListProvider =
        DoubleCheck.provider(CoursePartFourFragmentsFactory.create(builder.coursePartFourModule));

    // Read only by the adapter factory.
    this.fragmentManagerProvider =
        DoubleCheck.provider(CoursePartFourFragmentManagerFactory.create(builder.coursePartFourModule));

    // Needs the fragment manager and list providers assigned above; if this ran earlier, it would
    // receive null in their place.
    this.adapterProvider =
        DoubleCheck.provider(
            CoursePartFourAdapterFactory.create(
                builder.coursePartFourModule, fragmentManagerProvider, fragmentListProvider));

    // Depends only on the module, so it only has to come before the presenter factory.
    this.beanProvider = DoubleCheck.provider(CoursePartFourFactory.create(builder.coursePartFourModule));

    // Nine providers feed the presenter: the contract model and view, four app-level providers,
    // and the cached list, adapter and bean.
    this.presenterProvider =
        DoubleCheck.provider(
            com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartFourPresenterFactory.create(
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
  private CoursePartFourActivity injectActivity(CoursePartFourActivity instance) {
    // First use of the presenter provider; its factory runs once here, and later injections reuse
    // the result.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    // adapterProvider is cached, so this is the same adapter object that the presenter factory's
    // adapter provider yields.
    CoursePartFourInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * Fields are set in place; the activity gets no fragment list or bean from here.
   */
  public void inject(CoursePartFourActivity activity) {
    injectActivity(activity);
  }

  public static final class Builder {
    private com.jess.arms.di.component.AppComponent appComponent;

    private CoursePartFourModule coursePartFourModule;

    private Builder() {}

    /**
     * Both inputs must be set; the module is checked first.
     */
    public DaggerCoursePartFourComponent build() {
      // If only appComponent was given, this throws with the module's canonical class name
      // followed by "must be set".
      if (coursePartFourModule == null) {
        throw new IllegalStateException(CoursePartFourModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoursePartFourComponent(this);
    }

    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      // A null argument throws NullPointerException here, so build() only reports inputs whose
      // setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder coursePartFourModule(CoursePartFourModule coursePartFourModule) {
      // Calling a setter again replaces the earlier value; build() uses the last one.
      this.coursePartFourModule = Preconditions.checkNotNull(coursePartFourModule);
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
