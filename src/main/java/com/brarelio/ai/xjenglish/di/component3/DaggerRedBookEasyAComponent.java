/*
 * Assembles a RedBookEasyAPresenter for RedBookEasyAFragment from a RedBookEasyAModule and an
 * AppComponent. Builder requires both before build. The constructor links providers in initialize:
 * AppComponent services feed the model factory, the module turns the model into a
 * RedBookReservedContract.Model data source and supplies the view, and those plus more
 * AppComponent services feed the presenter factory. The model, data source, view and presenter sit
 * behind DoubleCheck, so each is made once per component. Each AppComponent-backed provider asks
 * the AppComponent again on every get.
 */
package com.brarelio.ai.xjenglish.di.component3;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookEasyAModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookEasyAViewFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookEasyAModule;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReservedContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyAModel;
import com.brarelio.ai.xjenglish.mvp.model.redbook.RedBookEasyAModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookEasyAPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookEasyAPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyAFragment;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookPresenterInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

// Injects the presenter into RedBookEasyAFragment.
public final class DaggerRedBookEasyAComponent implements RedBookEasyAFragmentInjector {
  /**
   * Not cached: every get goes back to appComponent.repositoryManager().
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Wrapped in DoubleCheck, so the factory runs once and later gets on this component reuse that
   * model.
   */
  private Provider<RedBookEasyAModel> modelProvider;

  /**
   * Derived from modelProvider through the module, so it shares the single cached model.
   */
  private Provider<RedBookReservedContract.Model> dataSourceProvider;

  /**
   * Supplied by the module with no AppComponent input.
   */
  private Provider<RedBookReservedContract.RedBookEasyAView> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Because of DoubleCheck, injecting several fragments with one component gives them all the same
   * presenter.
   */
  private Provider<RedBookEasyAPresenter> presenterProvider;

  /**
   * Only reachable from Builder.build, which guarantees module and appComponent are non-null here.
   */
  private DaggerRedBookEasyAComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Fields are assigned before the factories that receive them are created, because each factory
    // takes the provider object held at call time; reordering would pass null.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    // The three inputs are the repository manager, Gson and Application providers; Application is
    // reused by the presenter below.
    this.modelProvider =
        DoubleCheck.provider(
            RedBookEasyAModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.dataSourceProvider =
        DoubleCheck.provider(ProvideRedBookEasyAModelFactory.create(builder.module, modelProvider));
    this.viewProvider = DoubleCheck.provider(ProvideRedBookEasyAViewFactory.create(builder.module));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // Six providers in the order RedBookEasyAPresenterFactory.create expects; swapping two of the
    // same type would still compile.
    this.presenterProvider =
        DoubleCheck.provider(
            RedBookEasyAPresenterFactory.create(dataSourceProvider,
                viewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  /**
   * The first call creates the presenter through DoubleCheck, and later calls return the same
   * instance. RedBookPresenterInjector.injectPresenter then places it into the fragment.
   */
  private RedBookEasyAFragment injectRedBookEasyAFragment(RedBookEasyAFragment instance) {
    RedBookPresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(RedBookEasyAFragment fragment) {
    injectRedBookEasyAFragment(fragment);
  }

  public static final class Builder {
    private RedBookEasyAModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * Null is rejected here with NullPointerException rather than being deferred to build.
     */
    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder module(RedBookEasyAModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Checks module first, then appComponent, throwing IllegalStateException naming whichever is
     * unset; if both are missing only the module is reported.
     */
    public RedBookEasyAFragmentInjector build() {
      if (module == null) {
        throw new IllegalStateException(RedBookEasyAModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRedBookEasyAComponent(this);
    }
  }

  /**
   * Returns the AppComponent's repository manager and throws NullPointerException with the message
   * below if it is null.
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
   * Same null-checked pass-through, for appComponent.gson(); only the model factory uses it.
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
   * Shared by the model factory and the presenter factory; every get re-reads
   * appComponent.application().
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
   * Pass-through for appComponent.imageLoader(), consumed by the presenter factory.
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
   * Pass-through for appComponent.appManager(), consumed by the presenter factory.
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
   * Pass-through for appComponent.rxErrorHandler(); a null return fails here, inside whichever get
   * triggered it.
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
