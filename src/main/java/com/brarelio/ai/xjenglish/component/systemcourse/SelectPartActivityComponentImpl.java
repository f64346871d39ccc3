/*
 * Wires the dependencies of SelectPartActivityActivity and injects three of its members: the
 * presenter, RxPermissions and the error handler. Its builder needs an AppComponent and a
 * SelectPartModule. initialize then connects the providers, caching module-backed objects with
 * DoubleCheck and reading app services from the AppComponent per request. Unlike the other
 * members, the error handler is not taken from rxErrorHandlerProvider; it is read from the stored
 * appComponent field during each inject, a field that initialize sets before any inject can run.
 * The model is built by SelectPartActivityModelFactory and handed to SelectPartPresenterFactory,
 * whose result is the contract model given to the presenter.
 */
package com.brarelio.ai.xjenglish.component.systemcourse;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.course.SelectPartModule;
import com.brarelio.ai.xjenglish.di.course.SelectPartPresenterFactory;
import com.brarelio.ai.xjenglish.di.course.SelectPartRxPermissionsFactory;
import com.brarelio.ai.xjenglish.di.course.SelectPartViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.Md5Contract;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SelectPartActivityModel;
import com.brarelio.ai.xjenglish.mvp.model.systemcourse.SelectPartActivityModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.SelectPartActivityPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.SelectPartActivityPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.SelectPartActivityActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.SelectPartActivityMembersInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SelectPartActivityComponentImpl implements SelectPartComponent {
  /**
   * Model from the repository manager, Gson and Application; one per component.
   */
  private Provider<SelectPartActivityModel> modelProvider;

  /**
   * Md5Model produced by SelectPartPresenterFactory from the module and the cached model.
   */
  private Provider<Md5Contract.Md5Model> contractModelProvider;

  /**
   * Md5View supplied by the module and cached.
   */
  private Provider<Md5Contract.Md5View> contractViewProvider;

  /**
   * Passed to the presenter factory; injectActivity does not use it.
   */
  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Non-caching lookup used only by the model factory.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Presenter, created on first get and reused for every activity this component injects.
   */
  private Provider<SelectPartActivityPresenter> presenterProvider;

  private GsonProvider gsonProvider;

  /**
   * The AppComponent itself, kept after initialize; it stays null until the last step of
   * initialize.
   */
  private com.jess.arms.di.component.AppComponent appComponent;

  /**
   * RxPermissions from the module, one per component; the presenter factory does not receive it.
   */
  private Provider<RxPermissions> rxPermissionsProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Only build() calls this, after both inputs have been checked.
   */
  private SelectPartActivityComponentImpl(SelectPartActivityComponentBuilder builder) {

    initialize(builder);

  }

  public static SelectPartActivityComponentBuilder newBuilder() {
    return new SelectPartActivityComponentBuilder();
  }

  /**
   * Providers are assigned before the factories that capture them: the lookups, then the model,
   * then the contract model and view, then the presenter. rxPermissionsProvider depends only on
   * the module, so its position is free. No wrapped factory runs here, because DoubleCheck waits
   * for get.
   */
  private void initialize(final SelectPartActivityComponentBuilder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider = new GsonProvider(builder.appComponent);

    this.applicationProvider = new ApplicationProvider(builder.appComponent);

    this.modelProvider =
        DoubleCheck.provider(
            SelectPartActivityModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));

    this.contractModelProvider =
        DoubleCheck.provider(
            SelectPartPresenterFactory.create(builder.selectPartActivityModule, modelProvider));

    this.contractViewProvider =
        DoubleCheck.provider(SelectPartViewFactory.create(builder.selectPartActivityModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider = new AppManagerProvider(builder.appComponent);

    this.presenterProvider =
        DoubleCheck.provider(
            SelectPartActivityPresenterFactory.create(
                contractModelProvider,
                contractViewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));

    // Cached, so a second inject from this component gives the same RxPermissions.
    this.rxPermissionsProvider =
        DoubleCheck.provider(SelectPartRxPermissionsFactory.create(builder.selectPartActivityModule));

    // Kept for injectActivity, which reads the error handler from appComponent.rxErrorHandler() directly rather
    // than through rxErrorHandlerProvider.
    this.appComponent = builder.appComponent;
  }

  private SelectPartActivityActivity injectActivity(SelectPartActivityActivity instance) {
    // Members are set in the order presenter, RxPermissions, error handler. If rxErrorHandler()
    // returns null, the exception is thrown after the first two are already on the activity.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    SelectPartActivityMembersInjector.injectRxPermissions(instance, rxPermissionsProvider.get());
    // Nothing is cached here. Each inject calls appComponent.rxErrorHandler() again, and a null result throws
    // NullPointerException with this message.
    SelectPartActivityMembersInjector.injectErrorHandler(
        instance,
        Preconditions.checkNotNull(
            appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The result of injectActivity is not used.
   */
  @Override
  public void inject(SelectPartActivityActivity activity) {
    injectActivity(activity);
  }

  /**
   * Holds the AppComponent and module until build; the setters chain, and their order is free.
   */
  public static final class SelectPartActivityComponentBuilder {
    private com.jess.arms.di.component.AppComponent appComponent;

    private SelectPartModule selectPartActivityModule;

    private SelectPartActivityComponentBuilder() {}

    public SelectPartActivityComponentBuilder setAppComponent(
        com.jess.arms.di.component.AppComponent appComponent) {
      // Throws NullPointerException on null here, so build only has to catch setters that were
      // never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SelectPartActivityComponentBuilder setSelectPartActivityModule(
        SelectPartModule selectPartActivityModule) {
      this.selectPartActivityModule = Preconditions.checkNotNull(selectPartActivityModule);
      return this;
    }

    /**
     * The module is checked before the AppComponent; with neither set, the message names
     * SelectPartModule.
     */
    public SelectPartComponent build() {
      if (selectPartActivityModule == null) {
        throw new IllegalStateException(SelectPartModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new SelectPartActivityComponentImpl(this);
    }
  }

  /**
   * Every get re-reads appManager() from the AppComponent and throws NullPointerException with the
   * message on null.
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
   * Image loader read on each get, with null rejected.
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
   * Error handler read on each get, with null rejected; used only as a presenter factory input.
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
   * Application read on each get; both the model and presenter factories use it.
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
   * Gson read on each get; only the model factory uses it.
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
   * Repository manager read on each get, with null rejected.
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
