/*
 * Builds a NodeListPresenter from a RedBookNodeListModule and an app-wide AppComponent, then hands
 * it to a NodeListActivity. Builder collects both inputs and will not build until each is set. The
 * constructor then wires a chain of providers in initialize. Shared services (repository manager,
 * Gson, Application, error handler, image loader, app manager) come from AppComponent through
 * small pass-through providers. The model, data source, view and presenter are wrapped in
 * DoubleCheck, so each is made once per component, on its first request.
 */
package com.brarelio.ai.xjenglish.di.component3;

import android.app.Application;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookNodeListModelFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.ProvideRedBookNodeListViewFactory;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookNodeListModule;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;
import com.brarelio.ai.xjenglish.mvp.model.redbook.NodeListModel;
import com.brarelio.ai.xjenglish.mvp.model.redbook.NodeListModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.NodeListPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.NodeListPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.NodeListActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

// Injects the node list presenter into NodeListActivity.
public final class DaggerNodeListComponent implements NodeListActivityInjector {
  /**
   * Caches nothing: every get calls appComponent.repositoryManager() again, unlike the
   * DoubleCheck-wrapped fields below.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * DoubleCheck runs the factory only on the first get and returns that same model on every later
   * get from this component.
   */
  private Provider<NodeListModel> modelProvider;

  private Provider<RedBookContract.Model> dataSourceProvider;

  /**
   * Comes from the module alone, with no AppComponent service behind it.
   */
  private Provider<RedBookContract.NodeListView> viewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Cached like the model, so repeated inject calls on one component receive the same presenter
   * instance.
   */
  private Provider<NodeListPresenter> presenterProvider;

  /**
   * Private so that a component can only be created by Builder.build, after both of its null
   * checks have passed.
   */
  private DaggerNodeListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters because each factory is handed the provider objects held in these fields at
    // that moment. A provider must be assigned before any factory that takes it is created, or the
    // factory would receive null.
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.gsonProvider = new GsonProvider(builder.appComponent);
    this.applicationProvider = new ApplicationProvider(builder.appComponent);
    this.modelProvider =
        DoubleCheck.provider(
            NodeListModelFactory.create(
                repositoryManagerProvider, gsonProvider, applicationProvider));
    // Takes modelProvider, so the data source wraps the single cached model instead of a fresh
    // one.
    this.dataSourceProvider =
        DoubleCheck.provider(
            ProvideRedBookNodeListModelFactory.create(builder.module, modelProvider));
    this.viewProvider =
        DoubleCheck.provider(ProvideRedBookNodeListViewFactory.create(builder.module));
    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.appComponent);
    this.imageLoaderProvider = new ImageLoaderProvider(builder.appComponent);
    this.appManagerProvider = new AppManagerProvider(builder.appComponent);
    // applicationProvider is shared with the model factory above. The six providers are passed in
    // the order NodeListPresenterFactory.create declares them.
    this.presenterProvider =
        DoubleCheck.provider(
            NodeListPresenterFactory.create(
                dataSourceProvider,
                viewProvider,
                rxErrorHandlerProvider,
                applicationProvider,
                imageLoaderProvider,
                appManagerProvider));
  }

  /**
   * presenterProvider.get() builds the presenter on the first call and returns the cached one
   * afterwards; the activity then receives it through BaseActivity_MembersInjector.
   */
  private NodeListActivity injectNodeListActivity(NodeListActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(NodeListActivity activity) {
    injectNodeListActivity(activity);
  }

  public static final class Builder {
    private RedBookNodeListModule module;

    private com.jess.arms.di.component.AppComponent appComponent;

    private Builder() {}

    /**
     * checkNotNull throws NullPointerException at once for a null argument, so build never sees an
     * explicitly nulled value.
     */
    public Builder appComponent(com.jess.arms.di.component.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder module(RedBookNodeListModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * module is checked before appComponent, so when neither was set the message names the module.
     * A skipped setter gives IllegalStateException here, while a null argument has already failed
     * in the setter.
     */
    public NodeListActivityInjector build() {
      if (module == null) {
        throw new IllegalStateException(RedBookNodeListModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(com.jess.arms.di.component.AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNodeListComponent(this);
    }
  }

  /**
   * Each get re-reads the AppComponent. A null result throws NullPointerException with the message
   * below, at the point of this call.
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
   * Same pass-through pattern, for appComponent.gson(); used only by the model factory.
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
   * Read by both the model factory and the presenter factory. Each get fetches
   * appComponent.application() anew.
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
   * Pass-through for appComponent.imageLoader(); only the presenter factory takes it.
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
   * Pass-through for appComponent.appManager(), with the same null check as the others.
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
   * Pass-through for appComponent.rxErrorHandler(); only the presenter factory uses it.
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
