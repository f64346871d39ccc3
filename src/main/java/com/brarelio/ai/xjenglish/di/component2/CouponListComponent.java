/*
 * Wires a CouponListPresenter into a CouponListActivity. The Builder takes a CouponListModule and
 * an AppComponent, and build() fails unless both are set. initialize() then builds providers in
 * dependency order. Plain providers read shared objects from the AppComponent. Memoized providers
 * hold the model, the two SubmitContract pieces taken from the module, and the presenter. inject()
 * calls presenterProvider.get(), which builds the presenter on its first call, and stores the
 * result in the activity's mPresenter through BaseActivity_MembersInjector.
 */
package com.brarelio.ai.xjenglish.di.component2;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.home.CouponListModelProvider;
import com.brarelio.ai.xjenglish.di.home.CouponListModule;
import com.brarelio.ai.xjenglish.di.home.CouponListViewProvider;
import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponListModel;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponListModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.home.CouponListPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.CouponListPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger component that injects the presenter into {@link CouponListActivity}.
 */
public final class CouponListComponent implements CouponListInjector {
  /**
   * Memoized model. It is read only through viewProvider, so it is created the first time that
   * provider is asked for a value.
   */
  private Provider<CouponListModel> couponModelProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Despite its name, this supplies the SubmitContract.Model. It is the first argument to the
   * presenter factory.
   */
  private Provider<SubmitContract.Model> viewProvider;

  /**
   * Supplies SubmitContract.View2 and is the second argument to the presenter factory.
   */
  private Provider<SubmitContract.View2> listProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized, so every inject call on one component hands out the same presenter instance.
   */
  private Provider<CouponListPresenter> presenterProvider;

  /**
   * Private, so instances come only from Builder.build(), after both inputs have been checked.
   */
  private CouponListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The providers over appComponent do not memoize. Each get() asks appComponent again.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider =
        new GsonProvider(builder.appComponent);

    this.applicationProvider =
        new ApplicationProvider(builder.appComponent);

    // Memoized, so one CouponListModel exists per component, created on the first get().
    this.couponModelProvider =
        DoubleCheck.provider(
            CouponListModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));


    // Supplies SubmitContract.Model by passing the memoized model through the module.
    this.viewProvider =
        DoubleCheck.provider(
                CouponListModelProvider.create(
                builder.module, couponModelProvider));

    // Supplies SubmitContract.View2 from the module alone; it is memoized.
    this.listProvider =
        DoubleCheck.provider(
                CouponListViewProvider.create(
                        builder.module));

    // These three providers feed only the presenter factory, not the model.
    this.rxErrorHandlerProvider =
            new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider =
            new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider =
            new AppManagerProvider(builder.appComponent);

    // Must run last. Each factory keeps the provider references it is given, so a field still
    // unassigned at this point would stay null inside the factory.
    this.presenterProvider =
        DoubleCheck.provider(
            CouponListPresenterFactory.create(
              viewProvider, listProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  /**
   * The first presenterProvider.get() builds the presenter, and through viewProvider the model as
   * well. Later calls reuse both.
   */
  private CouponListActivity injectActivity(CouponListActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(CouponListActivity activity) {
    // The return value is dropped because the activity is changed in place.
    injectActivity(activity);
  }

  public static final class Builder {
    private CouponListModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must be called first. A missing one throws IllegalStateException naming the
     * class that was not set.
     */
    public CouponListInjector build() {
      if (module == null) {
        throw new IllegalStateException(CouponListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CouponListComponent(this);
    }

    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
        // checkNotNull throws NullPointerException at set time. This means build()'s null checks
        // catch only a setter that was never called, not a null that was passed in.
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    public Builder module(CouponListModule module) {
        this.module = Preconditions.checkNotNull(module);
        return this;
    }
  }

  /**
   * Wraps appComponent.appManager(); a null result throws NullPointerException instead of being injected.
   */
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.AppManager> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        AppManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.AppManager get() {
            // Each get() asks appComponent again, so the result is whatever appManager() returns
            // at that moment.
            return provideAppManager();
        }

        public com.jess.arms.integration.AppManager provideAppManager() {
            return Preconditions.checkNotNull(
                    appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern as AppManagerProvider, over appComponent.imageLoader().
     */
    private static class ImageLoaderProvider implements Provider<com.jess.arms.http.imageloader.ImageLoader> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        ImageLoaderProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.http.imageloader.ImageLoader get() {
            return provideImageLoader();
        }

        public com.jess.arms.http.imageloader.ImageLoader provideImageLoader() {
            return Preconditions.checkNotNull(
                    appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.rxErrorHandler().
     */
    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        RxErrorHandlerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return provideRxErrorHandler();
        }

        public RxErrorHandler provideRxErrorHandler() {
            return Preconditions.checkNotNull(
                    appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.application(); passed to both the model and presenter factories.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        ApplicationProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return provideApplication();
        }

        public Application provideApplication() {
            return Preconditions.checkNotNull(
                    appComponent.application(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.gson().
     */
    private static class GsonProvider implements Provider<Gson> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        GsonProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            return provideGson();
        }

        /**
         * Gson reaches only the model factory, together with the repository manager and the
         * application.
         */
        public Gson provideGson() {
            return Preconditions.checkNotNull(
                    appComponent.gson(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.repositoryManager().
     */
    private static class RepositoryManagerProvider implements Provider<com.jess.arms.integration.IRepositoryManager> {
        private final com.jess.arms.di.component.AppComponent appComponent;

        RepositoryManagerProvider(com.jess.arms.di.component.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.IRepositoryManager get() {
            return provideRepositoryManager();
        }

        /**
         * Passed only to the model factory, so it is asked for when the memoized model is first
         * created.
         */
        public com.jess.arms.integration.IRepositoryManager provideRepositoryManager() {
            return Preconditions.checkNotNull(
                    appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
