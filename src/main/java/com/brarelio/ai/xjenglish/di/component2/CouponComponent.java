package com.brarelio.ai.xjenglish.di.component2;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.home.CouponModelProvider;
import com.brarelio.ai.xjenglish.di.home.CouponModule;
import com.brarelio.ai.xjenglish.di.home.CouponViewProvider;
import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponModel;
import com.brarelio.ai.xjenglish.mvp.model.home.CouponModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.home.CouponPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.CouponPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.CouponFragment;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger component that injects the presenter into {@link CouponFragment}.
 */
public final class CouponComponent implements CouponFragmentInjector {
  private Provider<CouponModel> couponModelProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  private Provider<CouponContract.Model> viewProvider;

  private Provider<CouponContract.View2> listProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  private Provider<CouponPresenter> presenterProvider;

  /**
   * Only reachable through Builder.build, so module and appComponent are non-null here.
   */
  private CouponComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before a later factory call takes it as an
   * argument.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Not memoized; every get() asks appComponent again.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider =
        new GsonProvider(builder.appComponent);

    this.applicationProvider =
        new ApplicationProvider(builder.appComponent);

    // Memoized, so one CouponModel exists per component, created on the first get().
    this.couponModelProvider =
        DoubleCheck.provider(
            CouponModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));


    // Supplies CouponContract.Model by passing the memoized model through the module.
    this.viewProvider =
        DoubleCheck.provider(
                CouponModelProvider.create(
                builder.module, couponModelProvider));

    // Supplies CouponContract.View2 from the module alone; it is memoized.
    this.listProvider =
        DoubleCheck.provider(
                CouponViewProvider.create(
                        builder.module));

    this.rxErrorHandlerProvider =
            new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider =
            new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider =
            new AppManagerProvider(builder.appComponent);

    // Memoized, so repeated injections on one component share one presenter. Arguments are
    // positional and must match the factory's parameter order.
    this.presenterProvider =
        DoubleCheck.provider(
            CouponPresenterFactory.create(
              viewProvider, listProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  /**
   * The first call resolves the whole graph through presenterProvider.get(); later calls reuse it.
   */
  private CouponFragment injectFragment(CouponFragment instance) {
    com.jess.arms.base.c_2.a(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(CouponFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private CouponModule module;

    private com.jess.arms.a.a.a_2 appComponent;

    private Builder() {}

    /**
     * Both module and appComponent are mandatory; a missing one raises IllegalStateException
     * naming its class.
     */
    public CouponFragmentInjector build() {
      if (module == null) {
        throw new IllegalStateException(CouponModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.a.a.a_2.class.getCanonicalName() + " must be set");
      }
      return new CouponComponent(this);
    }

    /**
     * Null throws NullPointerException at once; a second call overwrites the earlier value.
     */
    public Builder appComponent(com.jess.arms.a.a.a_2 appComponent) {
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    /**
     * Same null rule as appComponent().
     */
    public Builder module(CouponModule module) {
        this.module = Preconditions.checkNotNull(module);
        return this;
    }
  }

  /**
   * Wraps appComponent.b(); a null result throws NullPointerException instead of being injected.
   */
  private static class AppManagerProvider implements Provider<com.jess.arms.integration.c_2> {
        private final com.jess.arms.a.a.a_2 appComponent;

        AppManagerProvider(com.jess.arms.a.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.c_2 get() {
            return provideAppManager();
        }

        public com.jess.arms.integration.c_2 provideAppManager() {
            return Preconditions.checkNotNull(
                    appComponent.b(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern as AppManagerProvider, over appComponent.e().
     */
    private static class ImageLoaderProvider implements Provider<com.jess.arms.http.imageloader.c_2> {
        private final com.jess.arms.a.a.a_2 appComponent;

        ImageLoaderProvider(com.jess.arms.a.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.http.imageloader.c_2 get() {
            return provideImageLoader();
        }

        public com.jess.arms.http.imageloader.c_2 provideImageLoader() {
            return Preconditions.checkNotNull(
                    appComponent.e(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.d().
     */
    private static class RxErrorHandlerProvider implements Provider<RxErrorHandler> {
        private final com.jess.arms.a.a.a_2 appComponent;

        RxErrorHandlerProvider(com.jess.arms.a.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxErrorHandler get() {
            return provideRxErrorHandler();
        }

        public RxErrorHandler provideRxErrorHandler() {
            return Preconditions.checkNotNull(
                    appComponent.d(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.a(); passed to both the model and presenter factories.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final com.jess.arms.a.a.a_2 appComponent;

        ApplicationProvider(com.jess.arms.a.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Application get() {
            return provideApplication();
        }

        public Application provideApplication() {
            return Preconditions.checkNotNull(
                    appComponent.a(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.g().
     */
    private static class GsonProvider implements Provider<Gson> {
        private final com.jess.arms.a.a.a_2 appComponent;

        GsonProvider(com.jess.arms.a.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Gson get() {
            return provideGson();
        }

        public Gson provideGson() {
            return Preconditions.checkNotNull(
                    appComponent.g(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern, over appComponent.c().
     */
    private static class RepositoryManagerProvider implements Provider<com.jess.arms.integration.f> {
        private final com.jess.arms.a.a.a_2 appComponent;

        RepositoryManagerProvider(com.jess.arms.a.a.a_2 appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.jess.arms.integration.f get() {
            return provideRepositoryManager();
        }

        public com.jess.arms.integration.f provideRepositoryManager() {
            return Preconditions.checkNotNull(
                    appComponent.c(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
