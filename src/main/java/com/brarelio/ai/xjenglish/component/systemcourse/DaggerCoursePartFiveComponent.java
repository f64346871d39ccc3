/*
 * Assembles the objects CoursePartFiveActivity needs. Builder collects an AppComponent and a
 * CoursePartFiveModule, build() checks both, the constructor runs initialize once to link every
 * provider, and inject then pulls the presenter, fragment list and adapter into the activity.
 * Module-made objects are created on their first get and reused for this component's life, so
 * calling inject on two activities with one component gives both the same presenter, list and
 * adapter.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.CoursePartFiveModule;
import com.brarelio.ai.xjenglish.di.course.CoursePartFivePagerAdapterFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartFiveFragmentManagerFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartFiveFragmentsFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartFiveViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseContract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFiveModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartFiveModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartFivePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFiveActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFiveInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Wires CoursePartFiveActivity to its presenter, fragment list and pager adapter from an app-level
 * component and a CoursePartFiveModule. DoubleCheck-wrapped providers give one instance per
 * component, so the activity's adapter pages over the same list it receives.
 */
public final class DaggerCoursePartFiveComponent {
  /**
   * Cached, and read only by contractModelProvider.
   */
  private Provider<CoursePartFiveModel> modelProvider;

  private Provider<CourseContract.CourseModel> contractModelProvider;

  private Provider<CourseContract.CourseView> contractViewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<List<Fragment>> fragmentListProvider;

  private Provider<FragmentManager> fragmentManagerProvider;

  private Provider<EvluationHotPagerAdapter> adapterProvider;

  /**
   * Cached presenter; its factory receives the contract model, the view and four app-level
   * providers.
   */
  private Provider<CoursePartFivePresenter> presenterProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Private; build() is the only caller, and it calls only after both inputs pass its checks.
   */
  private DaggerCoursePartFiveComponent(Builder builder) {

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

    // These three must exist before the model factory below takes them. Each only wraps
    // appComponent, so nothing is fetched from it yet.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    this.modelProvider =
        DoubleCheck.provider(
            CoursePartFiveModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

    // Built from the module and the cached model, then cached itself, so the presenter factory
    // reuses one instance.
    this.contractModelProvider =
        DoubleCheck.provider(
            com.brarelio.ai.xjenglish.di.course.CoursePartFivePresenterFactory.create(
                builder.coursePartFiveModule, modelProvider));

    // Comes from the module alone.
    this.contractViewProvider =
        DoubleCheck.provider(CoursePartFiveViewFactory.create(builder.coursePartFiveModule));

    // These three are read only by the presenter factory, so they just have to be assigned before
    // it.
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    this.fragmentListProvider =
        DoubleCheck.provider(CoursePartFiveFragmentsFactory.create(builder.coursePartFiveModule));

    // Read only by the adapter factory, and cached like the other module-made objects.
    this.fragmentManagerProvider =
        DoubleCheck.provider(CoursePartFiveFragmentManagerFactory.create(builder.coursePartFiveModule));

    // If this ran before fragmentListProvider was assigned, it would pass null in place of the
    // list provider, and the factory would keep that null.
    this.adapterProvider =
        DoubleCheck.provider(
            CoursePartFivePagerAdapterFactory.create(
                builder.coursePartFiveModule, fragmentManagerProvider, fragmentListProvider));

    // The presenter gets six providers and no list or adapter; DoubleCheck makes the factory build
    // it once, on the first get.
    this.presenterProvider =
        DoubleCheck.provider(
            com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartFivePresenterFactory.create(
                contractModelProvider,
                contractViewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  /**
   * The presenter is set first, then the cached fragment list and the adapter built over it.
   */
  private CoursePartFiveActivity injectActivity(CoursePartFiveActivity instance) {
    // Runs only on a fully initialized component, since the constructor calls initialize and
    // build() is the only way to construct one.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    CoursePartFiveInjector.injectFragments(instance, fragmentListProvider.get());
    // Getting the list before the adapter does not change what the adapter holds, since both use
    // the one cached list provider.
    CoursePartFiveInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * The activity's fields are set in place; nothing is returned to the caller.
   */
  public void inject(CoursePartFiveActivity activity) {
    injectActivity(activity);
  }

  public static final class Builder {
    private com.jess.arms.di.component.AppComponent appComponent;

    private CoursePartFiveModule coursePartFiveModule;

    private Builder() {}

    /**
     * Both inputs must be set; the module is checked first.
     */
    public DaggerCoursePartFiveComponent build() {
      // If only appComponent was given, this throws with the module's canonical class name
      // followed by "must be set".
      if (coursePartFiveModule == null) {
        throw new IllegalStateException(CoursePartFiveModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoursePartFiveComponent(this);
    }

    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      // A null argument throws NullPointerException here, so build() only reports inputs whose
      // setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Calling a setter again replaces the earlier value; build() uses the last one.
     */
    public Builder coursePartFiveModule(CoursePartFiveModule coursePartFiveModule) {
      this.coursePartFiveModule = Preconditions.checkNotNull(coursePartFiveModule);
      return this;
    }
  }

  /**
   * Every app-level provider below follows this shape. It keeps appComponent, queries it on each
   * get() with no caching, and throws NullPointerException if it returns null.
   */
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.AppManager> {
    /**
     * Set once in the constructor from the Builder's appComponent; all six nested providers wrap
     * that same object.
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
