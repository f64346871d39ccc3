/*
 * Builds the object graph for EvluationHistoryDetailActivity. A Builder collects an
 * EvluationHistoryDetailModule and the app-wide AppComponent, the private constructor wires a
 * chain of providers once, and injectMembers gives the activity its presenter. The shared services
 * (repository manager, Gson, application, error handler, image loader and app manager) are fetched
 * from the AppComponent on every request. The concrete model, the contract model, the view and the
 * presenter are each wrapped in DoubleCheck, so each is made once per component on first use and
 * reused after that. No model, view or presenter is created until the presenter is first
 * requested.
 */
package com.brarelio.ai.xjenglish.di.component;

import android.app.Application;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHistoryDetailModule;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHistoryDetailModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHistoryDetailModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryDetailModel;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryDetailModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHistoryDetailPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHistoryDetailPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryDetailActivity;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerEvaluationDetailComponent implements EvluationHistoryDetailInjector {

  /**
   * This and the other AppComponent-backed provider fields do not cache anything, so each get()
   * asks the AppComponent again.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Concrete model, memoized. It is fed into the module's model factory to obtain the
   * contract-typed model below.
   */
  private javax.inject.Provider<EvluationHistoryDetailModel> evaluationDetailModelProvider;

  /**
   * The contract-typed model and view come from the module. The view factory needs only the
   * module, so it depends on nothing else in this graph.
   */
  private javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract.EvaluationModel> detailModelProvider;

  private javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract.EvaluationView> detailViewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Top of the chain: one presenter per component, built on its first get() from the six providers
   * assigned before it.
   */
  private javax.inject.Provider<EvluationHistoryDetailPresenter> evaluationDetailPresenterProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked that both
   * inputs are set.
   */
  private DaggerEvaluationDetailComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Order matters here. Each create() call receives the provider fields as they are at that
   * moment, so every field must be assigned before a later factory uses it. Moving the concrete
   * model assignment below the contract-model one would hand that factory a null.
   */
  private void initialize(final Builder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.armsComponent);

    this.gsonProvider = new GsonProvider(builder.armsComponent);

    this.applicationProvider = new ApplicationProvider(builder.armsComponent);

    // Memoized: the first get() builds the model from the three AppComponent-backed providers, and
    // later calls return that same model.
    this.evaluationDetailModelProvider =
        dagger.internal.DoubleCheck.provider(EvluationHistoryDetailModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

    this.detailModelProvider =
        dagger.internal.DoubleCheck.provider(EvluationHistoryDetailModule_ProvideModelFactory.create(builder.evaluationDetailModule, evaluationDetailModelProvider));

    this.detailViewProvider =
        dagger.internal.DoubleCheck.provider(EvluationHistoryDetailModule_ProvideViewFactory.create(builder.evaluationDetailModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.armsComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.armsComponent);

    this.appManagerProvider = new AppManagerProvider(builder.armsComponent);

    // The presenter receives the contract model and view, not the concrete model. Because those
    // providers are memoized, the presenter gets the single model and view this component makes.
    this.evaluationDetailPresenterProvider =
        dagger.internal.DoubleCheck.provider(EvluationHistoryDetailPresenterFactory.create(detailModelProvider, detailViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void injectMembers(EvluationHistoryDetailActivity instance) {
    injectActivity(instance);
  }

  /**
   * The first injection triggers construction of the whole chain through the presenter's get(). A
   * second injection through the same component receives the same presenter instance.
   */
  private EvluationHistoryDetailActivity injectActivity(EvluationHistoryDetailActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, evaluationDetailPresenterProvider.get());
    return instance;
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once with a
   * NullPointerException, and build() rejects a missing input with an IllegalStateException.
   */
  public static final class Builder {
    private EvluationHistoryDetailModule evaluationDetailModule;

    private AppComponent armsComponent;

    private Builder() {
    }

    public Builder armsComponent(AppComponent appComponent) {
      this.armsComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder evaluationDetailModule(EvluationHistoryDetailModule evaluationDetailModule) {
      this.evaluationDetailModule = dagger.internal.Preconditions.checkNotNull(evaluationDetailModule);
      return this;
    }

    /**
     * The module is checked first, so when both inputs are missing the exception names the module.
     */
    public EvluationHistoryDetailInjector build() {
      if (evaluationDetailModule == null) {
        throw new IllegalStateException(EvluationHistoryDetailModule.class.getCanonicalName() + " must be set");
      }
      if (armsComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEvaluationDetailComponent(this);
    }
  }

  /**
   * This and each adapter below hold the AppComponent and call it again on every get(). Each
   * throws NullPointerException if the AppComponent returns null, and any caching is left to the
   * AppComponent.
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
