/*
 * Creates a RedBookQAPresenter for RedBookQAFragment out of a RedBookQAModule and an AppComponent.
 * Builder will not build until both are given. initialize links the providers: AppComponent
 * services feed RedBookQAModelFactory, the module turns that model into a
 * RedBookSpareContract.Model data source and provides the view, and the presenter factory combines
 * them with more AppComponent services. The model, data source, view and presenter are each
 * wrapped in DoubleCheck, so one component holds a single instance of each.
 */
package com.brarelio.ai.xjenglish.di.component3;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookQAModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookQAViewFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookQAModule;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookSpareContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookQAModel;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookQAModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookQAPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookQAPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookQAFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

// Injects the presenter into RedBookQAFragment.
public final class DaggerRedBookQAComponent implements RedBookQAFragmentInjector {
  /**
   * Uncached: each get makes a fresh call to appComponent.repositoryManager().
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * DoubleCheck runs RedBookQAModelFactory only on the first get and returns the stored model
   * after that.
   */
  private Provider<RedBookQAModel> modelProvider;

  /**
   * Obtained through the module from modelProvider, so it wraps the one cached model.
   */
  private Provider<RedBookSpareContract.Model> dataSourceProvider;

  /**
   * Provided by the module without any AppComponent service.
   */
  private Provider<RedBookSpareContract.RedBookQAView> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoised, so every inject on this component receives the same presenter.
   */
  private Provider<RedBookQAPresenter> presenterProvider;

  /**
   * Private; only Builder.build can call it, after both fields are verified non-null.
   */
  private DaggerRedBookQAComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // A factory gets whatever provider object a field holds when create is called, so every field
    // must be filled before the factory that uses it; otherwise null would be passed.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    // Uses the repository manager, Gson and Application providers; the Application provider is
    // passed to the presenter factory too.
    this.modelProvider =
        DoubleCheck.provider(
            RedBookQAModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.dataSourceProvider =
        DoubleCheck.provider(ProvideRedBookQAModelFactory.create(builder.module, modelProvider));
    this.viewProvider = DoubleCheck.provider(ProvideRedBookQAViewFactory.create(builder.module));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // The six providers go in the order RedBookQAPresenterFactory.create declares.
    this.presenterProvider =
        DoubleCheck.provider(
            RedBookQAPresenterFactory.create(dataSourceProvider,
                viewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  /**
   * The first get builds the presenter through DoubleCheck, and later gets reuse it.
   * BaseFragment_MembersInjector.injectMPresenter hands it to the fragment, unlike the EasyA and
   * EasyB fragments, which use RedBookPresenterInjector.
   */
  private RedBookQAFragment injectRedBookQAFragment(RedBookQAFragment instance) {
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(RedBookQAFragment fragment) {
    injectRedBookQAFragment(fragment);
  }

  public static final class Builder {
    private RedBookQAModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * A null argument throws NullPointerException here rather than surfacing at build.
     */
    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder module(RedBookQAModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * module is checked first, then appComponent; a missing value throws IllegalStateException
     * naming its class.
     */
    public RedBookQAFragmentInjector build() {
      if (module == null) {
        throw new IllegalStateException(RedBookQAModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRedBookQAComponent(this);
    }
  }

  /**
   * Returns the AppComponent's repository manager on every get, throwing NullPointerException with
   * the message below on null.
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
   * Null-checked pass-through for appComponent.gson(); only the model factory receives it.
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
   * The only AppComponent-backed provider shared by both the model and presenter factories.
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
   * Pass-through for appComponent.imageLoader(), taken by the presenter factory.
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
   * Pass-through for appComponent.appManager(), taken by the presenter factory.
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
   * Pass-through for appComponent.rxErrorHandler(); a null return fails at this get.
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
