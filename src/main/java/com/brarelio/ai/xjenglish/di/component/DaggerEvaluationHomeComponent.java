/*
 * Assembles the dependencies of EvluationHomeActivity. The Builder takes an EvluationHomeModule
 * and the app-wide AppComponent, initialize wires the providers once, and injectMembers fills
 * three activity members: the presenter, an RxPermissions object and an RxErrorHandler. The model,
 * contract model, view, presenter and RxPermissions are each wrapped in DoubleCheck, so a
 * component makes at most one of each, on first request. The AppComponent-backed services are
 * fetched again on every request. The RxErrorHandler reaches the activity straight from the stored
 * AppComponent instead of through the error-handler provider that the presenter uses.
 */
package com.brarelio.ai.xjenglish.di.component;

import android.app.Application;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHomeModule;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHomeModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHomeModule_ProvideRxPermissionsFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHomeModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHomeModel;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHomeModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHomePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHomePresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeMembersInjector;
import com.tbruyelle.rxpermissions2.RxPermissions;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerEvaluationHomeComponent implements EvluationHomeInjector {

  /**
   * Assigned as the last step of initialize and read only by injectActivity.
   */
  private AppComponent armsComponent;

  /**
   * Like the other AppComponent-backed providers here, this one holds no value and asks the
   * AppComponent on each get().
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Concrete home model, memoized per component and built from the repository manager, Gson and
   * application providers.
   */
  private javax.inject.Provider<EvluationHomeModel> evaluationHomeModelProvider;

  /**
   * Typed by QuizStatusContract. The module turns the concrete home model into this model type and
   * also supplies the matching view.
   */
  private javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract.QuizStatusModel> homeModelProvider;

  private javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract.QuizStatusView> homeViewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  private javax.inject.Provider<EvluationHomePresenter> evaluationHomePresenterProvider;

  /**
   * Memoized per component and built by the module alone, with no other dependency from this
   * graph.
   */
  private javax.inject.Provider<RxPermissions> rxPermissionsProvider;

  private DaggerEvaluationHomeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Providers are assigned in dependency order because each create() call captures the current
   * field values. A provider used before it is assigned would be passed as null. The model must
   * come before the contract model, and both contract providers must come before the presenter.
   */
  private void initialize(final Builder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.armsComponent);

    this.gsonProvider = new GsonProvider(builder.armsComponent);

    this.applicationProvider = new ApplicationProvider(builder.armsComponent);

    this.evaluationHomeModelProvider =
        dagger.internal.DoubleCheck.provider(EvluationHomeModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

    this.homeModelProvider =
        dagger.internal.DoubleCheck.provider(EvluationHomeModule_ProvideModelFactory.create(builder.evaluationHomeModule, evaluationHomeModelProvider));

    this.homeViewProvider =
        dagger.internal.DoubleCheck.provider(EvluationHomeModule_ProvideViewFactory.create(builder.evaluationHomeModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.armsComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.armsComponent);

    this.appManagerProvider = new AppManagerProvider(builder.armsComponent);

    // Wraps the presenter factory in DoubleCheck, so every injection through one component sees
    // the same presenter.
    this.evaluationHomePresenterProvider =
        dagger.internal.DoubleCheck.provider(EvluationHomePresenterFactory.create(homeModelProvider, homeViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));

    // RxPermissions does not feed the presenter chain, so it only has to be assigned before any
    // injection.
    this.rxPermissionsProvider =
        dagger.internal.DoubleCheck.provider(EvluationHomeModule_ProvideRxPermissionsFactory.create(builder.evaluationHomeModule));

    // kept for the unscoped RxErrorHandler injected into the activity
    this.armsComponent = builder.armsComponent;
  }

  @Override
  public void injectMembers(EvluationHomeActivity instance) {
    injectActivity(instance);
  }

  /**
   * The presenter is injected first; its get() builds the model and view on the first call.
   * RxPermissions follows as a memoized instance. The error handler is fetched fresh on each
   * injection and checked, raising NullPointerException if the AppComponent returns null.
   */
  private EvluationHomeActivity injectActivity(EvluationHomeActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, evaluationHomePresenterProvider.get());
    EvluationHomeMembersInjector.injectRxPermissions(instance, rxPermissionsProvider.get());
    EvluationHomeMembersInjector.injectRxErrorHandler(instance, dagger.internal.Preconditions.checkNotNull(armsComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));

    return instance;
  }

  /**
   * Both inputs are required. The setters throw NullPointerException on null, and build() throws
   * IllegalStateException when an input was never set.
   */
  public static final class Builder {
    private EvluationHomeModule evaluationHomeModule;

    private AppComponent armsComponent;

    private Builder() {
    }

    public Builder armsComponent(AppComponent appComponent) {
      this.armsComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder evaluationHomeModule(EvluationHomeModule evaluationHomeModule) {
      this.evaluationHomeModule = dagger.internal.Preconditions.checkNotNull(evaluationHomeModule);
      return this;
    }

    /**
     * The module is checked before the AppComponent, so if both are missing only the module is
     * named.
     */
    public EvluationHomeInjector build() {
      if (evaluationHomeModule == null) {
        throw new IllegalStateException(EvluationHomeModule.class.getCanonicalName() + " must be set");
      }
      if (armsComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEvaluationHomeComponent(this);
    }
  }

  /**
   * This and the following adapters forward each get() to the AppComponent and reject a null
   * result with NullPointerException, leaving any caching to the AppComponent.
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
