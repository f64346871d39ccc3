/*
 * Builds SetTagActivity's dependencies. The Builder takes a SetTagModule and the AppComponent,
 * initialize links the providers once, and inject gives the activity its presenter. The concrete
 * SetTagModel is memoized and passed through the module, which exposes it as the TagContract model
 * and also supplies the TagContract view. Both are memoized and handed, with the
 * AppComponent-backed services, to the presenter factory. The presenter is likewise made once per
 * component on its first request, so every inject call on one component receives the same
 * presenter.
 */
package com.brarelio.ai.xjenglish.di.evaluation;

import android.app.Application;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.brarelio.ai.xjenglish.evaluation.di.SetTagContractFactory;
import com.brarelio.ai.xjenglish.evaluation.di.SetTagModule;
import com.brarelio.ai.xjenglish.evaluation.di.SetTagViewFactory;
import com.brarelio.ai.xjenglish.mvp.model.evluation.SetTagModel;
import com.brarelio.ai.xjenglish.mvp.model.evluation.SetTagModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.SetTagPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.SetTagPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.SetTagActivity;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerSetTagComponent implements SetTagInjector {

  /**
   * Each AppComponent-backed provider field is a pass-through with no cache, so every get() calls
   * the AppComponent.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Concrete tag model, memoized and built from the repository manager, Gson and application
   * providers.
   */
  private javax.inject.Provider<SetTagModel> setTagModelProvider;

  /**
   * The module maps the concrete model to the TagContract model type. The view provider below
   * needs only the module.
   */
  private javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract.TagModel> tagModelProvider;

  private javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract.TagView> tagViewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized presenter at the end of the chain, fed by the contract model, view and the four
   * service providers.
   */
  private javax.inject.Provider<SetTagPresenter> setTagPresenterProvider;

  private DaggerSetTagComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Order follows dependencies, because each create() receives the provider fields as they
   * currently stand. The concrete model must be set before the contract model, and both contract
   * providers must be set before the presenter.
   */
  private void initialize(final Builder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.armsComponent);

    this.gsonProvider = new GsonProvider(builder.armsComponent);

    this.applicationProvider = new ApplicationProvider(builder.armsComponent);

    this.setTagModelProvider =
        dagger.internal.DoubleCheck.provider(SetTagModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

    this.tagModelProvider =
        dagger.internal.DoubleCheck.provider(SetTagContractFactory.create(builder.setTagModule, setTagModelProvider));

    this.tagViewProvider =
        dagger.internal.DoubleCheck.provider(SetTagViewFactory.create(builder.setTagModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.armsComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.armsComponent);

    this.appManagerProvider = new AppManagerProvider(builder.armsComponent);

    this.setTagPresenterProvider =
        dagger.internal.DoubleCheck.provider(SetTagPresenterFactory.create(tagModelProvider, tagViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(SetTagActivity activity) {
    injectActivity(activity);
  }

  /**
   * The presenter's first get() builds the model and view. Later injections from the same
   * component reuse every memoized object.
   */
  private SetTagActivity injectActivity(SetTagActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, setTagPresenterProvider.get());
    return instance;
  }

  /**
   * Both inputs are mandatory. A null argument to a setter throws NullPointerException, and
   * build() throws IllegalStateException for an input never set.
   */
  public static final class Builder {
    private SetTagModule setTagModule;

    private AppComponent armsComponent;

    private Builder() {
    }

    public Builder armsComponent(AppComponent appComponent) {
      this.armsComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setTagModule(SetTagModule setTagModule) {
      this.setTagModule = dagger.internal.Preconditions.checkNotNull(setTagModule);
      return this;
    }

    /**
     * The module is checked first, so it is the one named when both inputs are missing.
     */
    public SetTagInjector build() {
      if (setTagModule == null) {
        throw new IllegalStateException(SetTagModule.class.getCanonicalName() + " must be set");
      }
      if (armsComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSetTagComponent(this);
    }
  }

  /**
   * This and the following adapters forward get() to the AppComponent each time and reject a null
   * result with NullPointerException.
   */
  private static class AppManagerProvider implements javax.inject.Provider<AppManager> {
    private final AppComponent appComponent;

    AppManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ImageLoaderProvider implements javax.inject.Provider<ImageLoader> {
    private final AppComponent appComponent;

    ImageLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxErrorHandlerProvider implements javax.inject.Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    RxErrorHandlerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApplicationProvider implements javax.inject.Provider<Application> {
    private final AppComponent appComponent;

    ApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GsonProvider implements javax.inject.Provider<com.google.gson.Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.google.gson.Gson get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryManagerProvider implements javax.inject.Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
