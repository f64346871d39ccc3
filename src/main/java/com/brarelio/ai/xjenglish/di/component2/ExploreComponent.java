/*
 * Wires the graph behind ExploreFragment once, in the constructor, and injects its presenter. Thin
 * providers over appComponent feed a memoized ExploreModel, which the module exposes as
 * GenericContract.Model. That model and the module's GenericContract.View2 go to a memoized
 * ExplorePresenter. Every inject call on one component instance therefore hands out the same
 * presenter. Builder.build refuses to create the component until both the module and appComponent
 * are set.
 */
package com.brarelio.ai.xjenglish.di.component2;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.home.ExploreModelProvider;
import com.brarelio.ai.xjenglish.di.home.ExploreModule;
import com.brarelio.ai.xjenglish.di.home.ExploreProvideModule;
import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;
import com.brarelio.ai.xjenglish.mvp.model.home.ExploreModel;
import com.brarelio.ai.xjenglish.mvp.model.home.ExploreModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.home.ExplorePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.ExplorePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.ExploreFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.home.ExploreFragmentInjector;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger component that injects the presenter into {@link ExploreFragment}, in the form of
 * CouponComponent.
 */
public final class ExploreComponent {
  /**
   * Memoized, so there is one ExploreModel per component, created on the first get().
   */
  private Provider<ExploreModel> exploreModelProvider;

  /**
   * Not memoized. Every get() asks appComponent again, and the same holds for gsonProvider and
   * applicationProvider.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * The memoized model as the module binds it to the contract type. This is what the presenter
   * receives.
   */
  private Provider<GenericContract.Model> modelProvider;

  /**
   * Taken from the module alone and memoized.
   */
  private Provider<GenericContract.View2> viewProvider;

  private Provider<ExplorePresenter> presenterProvider;

  /**
   * Reached only through Builder.build, so module and appComponent are non-null here.
   */
  private ExploreComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters, because each provider must be assigned before a later factory takes it as an
   * argument. The annotation covers the unchecked cast on viewProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    // Repository manager, Gson and Application are read from appComponent only when the first
    // get() builds the model.
    this.exploreModelProvider =
        DoubleCheck.provider(
            ExploreModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.modelProvider =
        DoubleCheck.provider(ExploreModelProvider.create(builder.module, exploreModelProvider));
    this.viewProvider =
        DoubleCheck.provider((Provider<GenericContract.View2>) ExploreProvideModule.create(builder.module));
    // The presenter depends only on the model and view providers. Memoization keeps it the same
    // for repeated injections.
    this.presenterProvider =
        DoubleCheck.provider(ExplorePresenterFactory.create(modelProvider, viewProvider));
  }

  /**
   * The first call resolves the whole graph. The same presenter instance then goes both to the
   * base fragment's field and to ExploreFragmentInjector.
   */
  public void inject(ExploreFragment fragment) {
    ExplorePresenter presenter = presenterProvider.get();
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(fragment, presenter);
    ExploreFragmentInjector.setPresenter(fragment, presenter);
  }

  public static final class Builder {
    private ExploreModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * Both values are mandatory, and module is checked first. If both are missing, the message
     * names ExploreModule.
     */
    public ExploreComponent build() {
      if (module == null) {
        throw new IllegalStateException(ExploreModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ExploreComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once. A second call overwrites the earlier
     * value.
     */
    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Same null and overwrite rules as appComponent().
     */
    public Builder module(ExploreModule module) {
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
            return provideAppManager();
        }

        /**
         * Asks appComponent on every call and caches nothing. Each wrapper below follows this
         * pattern.
         */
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
        /**
         * In this component it is handed only to ExploreModelFactory.
         */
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

        public com.jess.arms.integration.IRepositoryManager provideRepositoryManager() {
            // A null repository manager fails here, when the model is first built, rather than
            // being passed on.
            return Preconditions.checkNotNull(
                    appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
