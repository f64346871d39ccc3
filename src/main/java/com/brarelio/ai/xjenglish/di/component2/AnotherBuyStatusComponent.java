/*
 * Builds the object graph for one AnotherBuyStatusActivity and ends by setting that activity's
 * presenter. Builder takes a module and the app-wide AppComponent, and build() rejects a missing
 * one before the private constructor runs initialize() once. initialize() only links providers.
 * The AppComponent wrappers ask AppComponent again on every get(), while the model, contract
 * Model, View2 and presenter providers are memoized by DoubleCheck. Nothing is built until
 * inject() first calls presenterProvider.get(), and later inject() calls on the same component
 * reuse that presenter.
 */
package com.brarelio.ai.xjenglish.di.component2;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.di.home.AnotherBuyStatusModelProvider;
import com.brarelio.ai.xjenglish.di.home.AnotherBuyStatusModule;
import com.brarelio.ai.xjenglish.di.home.AnotherBuyStatusViewProvider;
import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherBuyStatusModel;
import com.brarelio.ai.xjenglish.mvp.model.home.AnotherBuyStatusModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.home.AnotherBuyStatusPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.BuyStatusPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.AnotherBuyStatusActivity;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Dagger component that injects the presenter into {@link AnotherBuyStatusActivity}.
 */
public final class AnotherBuyStatusComponent implements AnotherBuyStatusInjector {
  /**
   * Memoized, so at most one AnotherBuyStatusModel exists per component; its only consumer is the
   * module-based provider stored in viewProvider.
   */
  private Provider<AnotherBuyStatusModel> anotherBuyStatusModelProvider;

  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Supplies BuyStatusContract.Model, which the module builds from the memoized model, and is the
   * first argument to the presenter factory.
   */
  private Provider<BuyStatusContract.Model> viewProvider;

  /**
   * Supplies BuyStatusContract.View2 from the module alone; because it is memoized, the presenter
   * factory always sees one View2 per component.
   */
  private Provider<BuyStatusContract.View2> listProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized, so every inject() through this component receives the same presenter object.
   */
  private Provider<AnotherBuyStatusPresenter> presenterProvider;

  /**
   * Private: the only way in is Builder.build(), which has already checked module and
   * appComponent, so initialize() reads both without null checks.
   */
  private AnotherBuyStatusComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns providers in dependency order. Each create() stores the provider references it is
   * given, so a field must be assigned before it is used as an argument. If the model assignment
   * moved below viewProvider, for example, AnotherBuyStatusModelProvider.create would receive
   * null. No model or presenter is constructed here; each is built lazily on its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The three AppComponent wrappers come first because the model factory takes all of them.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);

    this.gsonProvider =
        new GsonProvider(builder.appComponent);

    this.applicationProvider =
        new ApplicationProvider(builder.appComponent);

    // DoubleCheck creates the model on the first get(), under a lock, and returns that same
    // instance on every later call.
    this.anotherBuyStatusModelProvider =
        DoubleCheck.provider(
            AnotherBuyStatusModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));


    this.viewProvider =
        DoubleCheck.provider(
            AnotherBuyStatusModelProvider.create(
                builder.module, anotherBuyStatusModelProvider));

    this.listProvider =
        DoubleCheck.provider(
            AnotherBuyStatusViewProvider.create(
                builder.module));

    // These three wrappers feed only the presenter factory here, so their order among themselves
    // does not matter, but they must precede presenterProvider.
    this.rxErrorHandlerProvider =
            new RxErrorHandlerProvider(builder.appComponent);

    this.imageLoaderProvider =
            new ImageLoaderProvider(builder.appComponent);

    this.appManagerProvider =
            new AppManagerProvider(builder.appComponent);

    // The arguments are positional: contract Model, View2, error handler, application, image
    // loader, app manager; applicationProvider is the same wrapper the model factory received.
    this.presenterProvider =
        DoubleCheck.provider(
            BuyStatusPresenterFactory.create(
               viewProvider, listProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  /**
   * presenterProvider.get() creates the presenter on the first call and pulls what it needs from
   * the providers above; a null returned by an AppComponent method surfaces here as
   * NullPointerException from the wrappers.
   */
  private AnotherBuyStatusActivity injectActivity(AnotherBuyStatusActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  /**
   * Public entry point from AnotherBuyStatusInjector; injectActivity's return value is not used.
   */
  @Override
  public void inject(AnotherBuyStatusActivity activity) {
    injectActivity(activity);
  }

  /**
   * Fluent builder: both setters must be called, in any order, before build().
   */
  public static final class Builder {
    private AnotherBuyStatusModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * Checks module before appComponent, so when neither is set the message names the module;
     * returns the interface type, not the component class.
     */
    public AnotherBuyStatusInjector build() {
      if (module == null) {
        throw new IllegalStateException(AnotherBuyStatusModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AnotherBuyStatusComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once rather than at build(); calling the
     * setter again replaces the earlier value.
     */
    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }

    /**
     * Same null rule as appComponent(); the module is read by both the contract Model and the
     * View2 factories.
     */
    public Builder module(AnotherBuyStatusModule module) {
        this.module = Preconditions.checkNotNull(module);
        return this;
    }
  }

  /**
   * Wraps appComponent.appManager(); a null result throws NullPointerException with the message below and
   * is never injected.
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
     * Same pattern, over appComponent.rxErrorHandler(); the result is not cached.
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
     * Same pattern, over appComponent.application(); it is also passed to both the model and presenter
     * factories.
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
            return Preconditions.checkNotNull(
                    appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
