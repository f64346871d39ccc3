/*
 * Wires EvluationHistoryActivity's dependencies. A Builder requires an EvaluationHistoryModule and
 * the AppComponent, initialize links the providers once, and inject gives the activity its
 * presenter and its list adapter. The module supplies one List<EvluationHistoryBean>, which is
 * memoized and passed both to the adapter factory and to the presenter factory. The adapter itself
 * is memoized and passed both to the presenter and to the activity, so both are handed the same
 * adapter object. The AppComponent services are fetched anew on each request.
 */
package com.brarelio.ai.xjenglish.di.evaluation;

import android.app.Application;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.brarelio.ai.xjenglish.evaluation.di.EvaluationHistoryAdapterFactory;
import com.brarelio.ai.xjenglish.evaluation.di.EvaluationHistoryContractFactory;
import com.brarelio.ai.xjenglish.evaluation.di.EvaluationHistoryListFactory;
import com.brarelio.ai.xjenglish.evaluation.di.EvaluationHistoryModule;
import com.brarelio.ai.xjenglish.evaluation.di.EvaluationHistoryViewFactory;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryModel;
import com.brarelio.ai.xjenglish.mvp.model.evluation.activity.EvluationHistoryModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHistoryPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHistoryPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryMembersInjector;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHistoryAdapter;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class DaggerEvaluationHistoryComponent implements EvaluationHistoryInjector {

  /**
   * This and the other AppComponent-backed providers store nothing and call the AppComponent again
   * on each get().
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private GsonProvider gsonProvider;

  private ApplicationProvider applicationProvider;

  /**
   * Concrete history model, memoized. The module converts it into the QuizHistoryContract model
   * held below.
   */
  private javax.inject.Provider<EvluationHistoryModel> evaluationHistoryModelProvider;

  /**
   * The contract model and view come from the module and are memoized, so the presenter receives
   * one of each per component.
   */
  private javax.inject.Provider<QuizHistoryContract.QuizHistoryModel> historyModelProvider;

  private javax.inject.Provider<QuizHistoryContract.QuizHistoryView> historyViewProvider;

  private RxErrorHandlerProvider rxErrorHandlerProvider;

  private ImageLoaderProvider imageLoaderProvider;

  private AppManagerProvider appManagerProvider;

  /**
   * Memoized list from the module. Whichever of the adapter or the presenter asks first fixes the
   * instance that both receive.
   */
  private javax.inject.Provider<List<EvluationHistoryBean>> historyBeansProvider;

  /**
   * Memoized adapter built from the module and the shared list provider, so it must be assigned
   * after that provider.
   */
  private javax.inject.Provider<EvluationHistoryAdapter> historyAdapterProvider;

  /**
   * The presenter factory takes eight providers. The last two are the shared list and the shared
   * adapter.
   */
  private javax.inject.Provider<EvluationHistoryPresenter> historyPresenterProvider;

  private DaggerEvaluationHistoryComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * Assignment order follows the dependencies, because each create() call receives the provider
   * fields as they are at that moment. The list must exist before the adapter, and both must exist
   * before the presenter, or a null provider would be handed to the factory.
   */
  private void initialize(final Builder builder) {

    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.armsComponent);

    this.gsonProvider = new GsonProvider(builder.armsComponent);

    this.applicationProvider = new ApplicationProvider(builder.armsComponent);

    this.evaluationHistoryModelProvider =
        dagger.internal.DoubleCheck.provider(EvluationHistoryModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider));

    this.historyModelProvider =
        dagger.internal.DoubleCheck.provider(EvaluationHistoryContractFactory.create(builder.historyModule, evaluationHistoryModelProvider));

    this.historyViewProvider =
        dagger.internal.DoubleCheck.provider(EvaluationHistoryViewFactory.create(builder.historyModule));

    this.rxErrorHandlerProvider = new RxErrorHandlerProvider(builder.armsComponent);

    this.imageLoaderProvider = new ImageLoaderProvider(builder.armsComponent);

    this.appManagerProvider = new AppManagerProvider(builder.armsComponent);

    this.historyBeansProvider =
        dagger.internal.DoubleCheck.provider(EvaluationHistoryListFactory.create(builder.historyModule));

    this.historyAdapterProvider =
        dagger.internal.DoubleCheck.provider(EvaluationHistoryAdapterFactory.create(builder.historyModule, historyBeansProvider));

    this.historyPresenterProvider =
        dagger.internal.DoubleCheck.provider(EvluationHistoryPresenterFactory.create(historyModelProvider, historyViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, historyBeansProvider, historyAdapterProvider));
  }

  @Override
  public void inject(EvluationHistoryActivity activity) {
    injectActivity(activity);
  }

  /**
   * Whatever order objects are first created in, the adapter given to the activity here is the
   * same memoized instance that the presenter's adapter provider hands out. A second inject on the
   * same component reuses both the presenter and the adapter.
   */
  private EvluationHistoryActivity injectActivity(EvluationHistoryActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, historyPresenterProvider.get());
    EvluationHistoryMembersInjector.injectHistoryAdapter(instance, historyAdapterProvider.get());
    return instance;
  }

  /**
   * Needs both the module and the AppComponent. The setters fail fast on null with
   * NullPointerException, and build() throws IllegalStateException for a missing input.
   */
  public static final class Builder {
    private EvaluationHistoryModule historyModule;

    private AppComponent armsComponent;

    private Builder() {
    }

    public Builder armsComponent(AppComponent appComponent) {
      this.armsComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder historyModule(EvaluationHistoryModule historyModule) {
      this.historyModule = dagger.internal.Preconditions.checkNotNull(historyModule);
      return this;
    }

    /**
     * The module check runs first, so it decides the message when both inputs are absent.
     */
    public EvaluationHistoryInjector build() {
      if (historyModule == null) {
        throw new IllegalStateException(EvaluationHistoryModule.class.getCanonicalName() + " must be set");
      }
      if (armsComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEvaluationHistoryComponent(this);
    }
  }

  /**
   * This and each adapter below hold the AppComponent and re-read it on every get(). A null result
   * throws NullPointerException with the same fixed message.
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
