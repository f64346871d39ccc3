/*
 * Assembles the objects CoursePartTwoActivity needs and injects its presenter and pager adapter.
 * The builder insists on an AppComponent and a CoursePartTwoModule before construction; initialize
 * then links the providers in dependency order. Shared services come from the AppComponent through
 * small non-caching adapters. The model, contract model, view, fragment list, FragmentManager,
 * adapter, CoursePartTwoBean and presenter are wrapped in DoubleCheck and created at most once per
 * component. The adapter is typed EvluationHotPagerAdapter but made by
 * CoursePartTwoPagerAdapterFactory from this module's fragment manager and fragment list. The same
 * cached adapter provider reaches both the presenter factory and injectActivity.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoBeanFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoContractModelFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoFragmentManagerFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoFragmentsFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoModule;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoPagerAdapterFactory;
import com.brarelio.ai.xjenglish.di.course.CoursePartTwoViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.CourseTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartTwoModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.CoursePartTwoModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartTwoPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.CoursePartTwoPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHotPagerAdapter;

import java.util.List;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class CoursePartTwoActivityComponentImpl implements CoursePartTwoComponent {
  /**
   * Created on first use from the repository manager, Gson and Application, then reused.
   */
  private Provider<CoursePartTwoModel> coursePartTwoModelProvider;

  /**
   * Module-supplied contract model, fed the cached model.
   */
  private Provider<CourseTestContract.CourseTestModel> contractModelProvider;

  /**
   * View provided by the module; one per component.
   */
  private Provider<CourseTestContract.CourseTestView> contractViewProvider;

  /**
   * Read from the AppComponent each time and passed only to the presenter factory.
   */
  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Module-built fragment list, cached so the adapter factory and presenter factory see one list.
   */
  private Provider<List<Fragment>> fragmentListProvider;

  /**
   * Module-built FragmentManager, consumed only by the adapter factory.
   */
  private Provider<FragmentManager> fragmentManagerProvider;

  /**
   * Pager adapter, created lazily from the module, fragment manager and fragment list.
   */
  private Provider<EvluationHotPagerAdapter> adapterProvider;

  /**
   * CoursePartTwoBean from the module, used by the presenter factory.
   */
  private Provider<CoursePartTwoBean> beanProvider;

  /**
   * Presenter, wired last; its factory takes the model, view, error handler, Application, image
   * loader, app manager, fragment list, adapter and bean.
   */
  private Provider<CoursePartTwoPresenter> presenterProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Private so that construction always passes through the checks in build().
   */
  private CoursePartTwoActivityComponentImpl(CoursePartTwoActivityComponentBuilder builder) {

    initialize(builder);

  }

  /**
   * Start of the only construction path: newBuilder, then both setters, then build.
   */
  public static CoursePartTwoActivityComponentBuilder newBuilder() {
    return new CoursePartTwoActivityComponentBuilder();
  }

  /**
   * Factories take provider fields by value at the moment of each create call, so dependencies are
   * assigned first: the three lookups before the model, the model before the contract model, the
   * fragment manager and list before the adapter, and everything before the presenter. Reordering
   * would leave a factory holding null. DoubleCheck postpones every wrapped factory until its
   * first get.
   */
  private void initialize(final CoursePartTwoActivityComponentBuilder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    this.coursePartTwoModelProvider =
        DoubleCheck.provider(
            CoursePartTwoModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));

    this.contractModelProvider =
        DoubleCheck.provider(
            CoursePartTwoContractModelFactory.create(
                builder.coursePartTwoModule, coursePartTwoModelProvider));

    this.contractViewProvider =
        DoubleCheck.provider(CoursePartTwoViewFactory.create(builder.coursePartTwoModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    // The module fixes the fragment set, and DoubleCheck keeps it to a single list.
    this.fragmentListProvider =
        DoubleCheck.provider(CoursePartTwoFragmentsFactory.create(builder.coursePartTwoModule));

    this.fragmentManagerProvider =
        DoubleCheck.provider(
            CoursePartTwoFragmentManagerFactory.create(builder.coursePartTwoModule));

    // Whichever caller asks first, the presenter factory or injectActivity, creates the adapter;
    // the other gets the same one.
    this.adapterProvider =
        DoubleCheck.provider(
            CoursePartTwoPagerAdapterFactory.create(
                builder.coursePartTwoModule, fragmentManagerProvider, fragmentListProvider));

    this.beanProvider =
        DoubleCheck.provider(CoursePartTwoBeanFactory.create(builder.coursePartTwoModule));

    this.presenterProvider =
        DoubleCheck.provider(
            CoursePartTwoPresenterFactory.create(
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
   * Sets the presenter before the adapter. A second activity injected by the same component
   * receives the same presenter and adapter objects, because both providers are cached.
   */
  private CoursePartTwoActivity injectActivity(CoursePartTwoActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    CoursePartTwoInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  /**
   * Delegates to injectActivity and ignores its result.
   */
  @Override
  public void inject(CoursePartTwoActivity activity) {
    injectActivity(activity);
  }

  /**
   * Stores the two required inputs; the setters chain and may come in either order.
   */
  public static final class CoursePartTwoActivityComponentBuilder {
    private com.jess.arms.di.component.AppComponent appComponent;

    private CoursePartTwoModule coursePartTwoModule;

    private CoursePartTwoActivityComponentBuilder() {}

    /**
     * The module check runs first, so with nothing set the error names CoursePartTwoModule.
     */
    public CoursePartTwoComponent build() {
      if (coursePartTwoModule == null) {
        throw new IllegalStateException(CoursePartTwoModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CoursePartTwoActivityComponentImpl(this);
    }

    public CoursePartTwoActivityComponentBuilder setAppComponent(
        com.jess.arms.di.component.AppComponent appComponent) {
      // Null is rejected here with NullPointerException, which leaves build's checks to cover only
      // unset fields.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CoursePartTwoActivityComponentBuilder setCoursePartTwoModule(
        CoursePartTwoModule coursePartTwoModule) {
      this.coursePartTwoModule = Preconditions.checkNotNull(coursePartTwoModule);
      return this;
    }
  }

  /**
   * Per-call lookup of the app manager with nothing cached; a null answer throws
   * NullPointerException with the message.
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
   * Per-call image loader lookup with the same null check.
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
   * Per-call error handler lookup with the same null check.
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
   * Per-call Application lookup, used by both the model and presenter factories.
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
   * Per-call Gson lookup, used by the model factory.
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
   * Per-call repository manager lookup, used by the model factory.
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
