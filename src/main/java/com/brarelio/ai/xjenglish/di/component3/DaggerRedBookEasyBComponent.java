/*
 * Produces a RedBookEasyBPresenter for RedBookEasyBFragment from a RedBookEasyBModule and an
 * AppComponent. Builder insists on both before building. initialize then connects the providers:
 * AppComponent services feed RedBookEasyBModelFactory, the module maps that model to a
 * JingDouContract.Model data source and supplies the view, and the presenter factory draws on
 * those plus further AppComponent services. Model, data source, view and presenter are memoised by
 * DoubleCheck, so one component yields one of each.
 */
package com.brarelio.ai.xjenglish.di.component3;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookEasyBModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookEasyBViewFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookEasyBModule;
import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyBModel;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyBModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookEasyBPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookEasyBPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyBFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookPresenterInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

// Injects the presenter into RedBookEasyBFragment.
public final class DaggerRedBookEasyBComponent implements RedBookEasyBFragmentInjector {
  /**
   * Plain pass-through with no caching; each get calls appComponent.repositoryManager().
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * The DoubleCheck wrapper makes the first get build the model and every later get return it.
   */
  private Provider<RedBookEasyBModel> modelProvider;

  /**
   * Built by the module from modelProvider, so it reuses the one cached model.
   */
  private Provider<JingDouContract.Model> dataSourceProvider;

  /**
   * Supplied by the module alone.
   */
  private Provider<JingDouContract.RedBookEasyBView> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoised, so two inject calls on the same component pass the same presenter to both fragments.
   */
  private Provider<RedBookEasyBPresenter> presenterProvider;

  /**
   * Private; build has already confirmed that both builder fields are set.
   */
  private DaggerRedBookEasyBComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each provider is stored before any factory that takes it is created, since a factory is
    // given the current field value; creating one earlier would hand it null.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(
            RedBookEasyBModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Depends only on the module and the cached model provider.
    this.dataSourceProvider =
        DoubleCheck.provider(ProvideRedBookEasyBModelFactory.create(builder.module, modelProvider));
    this.viewProvider = DoubleCheck.provider(ProvideRedBookEasyBViewFactory.create(builder.module));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // Receives six providers, applicationProvider being the same object given to the model
    // factory.
    this.presenterProvider =
        DoubleCheck.provider(
            RedBookEasyBPresenterFactory.create(dataSourceProvider,
                viewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  /**
   * presenterProvider.get() creates the presenter once and returns it on each later call. The
   * result is passed to RedBookPresenterInjector.injectPresenter for the fragment.
   */
  private RedBookEasyBFragment injectRedBookEasyBFragment(RedBookEasyBFragment instance) {
    RedBookPresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(RedBookEasyBFragment fragment) {
    injectRedBookEasyBFragment(fragment);
  }

  public static final class Builder {
    private RedBookEasyBModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * checkNotNull makes a null argument throw NullPointerException immediately.
     */
    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder module(RedBookEasyBModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Reports a missing module before a missing appComponent, via IllegalStateException with the
     * canonical class name.
     */
    public RedBookEasyBFragmentInjector build() {
      if (module == null) {
        throw new IllegalStateException(RedBookEasyBModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRedBookEasyBComponent(this);
    }
  }

  /**
   * Fetches the repository manager on each get and throws NullPointerException with the message
   * below if the AppComponent returns null.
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

  /**
   * Null-checked pass-through for appComponent.gson(), used by the model factory.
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
   * Used twice, by the model factory and the presenter factory; each get asks the AppComponent
   * again.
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
   * Pass-through for appComponent.imageLoader(); the presenter factory is its only user here.
   */
  private static class ImageLoaderProvider implements Provider<com.jess.arms.http.imageloader.ImageLoader> {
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
   * Pass-through for appComponent.appManager(), for the presenter factory.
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
   * Pass-through for appComponent.rxErrorHandler(), null-checked like the rest.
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
}
