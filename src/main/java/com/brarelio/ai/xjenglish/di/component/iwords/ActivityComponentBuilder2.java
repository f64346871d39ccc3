/*
 * Builds, once at construction, a provider graph for WordsShareCardActivity. The graph yields a
 * presenter and an RxPermissions instance, each memoized with DoubleCheck. inject sets three
 * things in order: the presenter, the RxPermissions and the AppComponent's RxErrorHandler. The
 * AppComponent is kept as a field because the error handler is fetched from it anew on every
 * inject call rather than through a cached provider. Every AppComponent lookup is wrapped in a
 * null check that throws instead of passing null along.
 */
package com.brarelio.ai.xjenglish.di.component.iwords;

import com.brarelio.ai.xjenglish.di.module.WordsShareCardModule;
import com.brarelio.ai.xjenglish.di.module.WordsShareCardModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.di.module.WordsShareCardModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsShareCardModel_Factory;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsShareCardPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsShareCardPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsShareCardActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the graph for WordsShareCardActivity: the model from the repository manager, Gson and Application of the
 * AppComponent, the view from the module, and a presenter with the AppComponent's error handler,
 * application, image loader and app manager.
 */
public final class ActivityComponentBuilder2 {

  /**
   * Memoized, so every inject on this component sets the same presenter instance.
   */
  private javax.inject.Provider<WordsShareCardPresenter> presenterProvider;
  /**
   * Also memoized: the module's RxPermissions is produced on the first inject and reused
   * afterwards.
   */
  private javax.inject.Provider<com.tbruyelle.rxpermissions2.RxPermissions> rxPermissionsProvider;
  /**
   * Kept only so inject can read rxErrorHandler directly; the other AppComponent services are
   * reached through the lambdas built in initialize.
   */
  private AppComponent appComponent;

  private ActivityComponentBuilder2(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // This local shadows the field; the lambdas capture the local, and it is copied into the field
    // further down.
    final AppComponent appComponent = builder.appComponent;
    javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> repositoryManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.google.gson.Gson> gsonProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<android.app.Application> applicationProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<me.jessyan.rxerrorhandler.core.RxErrorHandler> rxErrorHandlerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    // The concrete model factory is memoized before the module factory adapts it, so at most one
    // concrete model is created.
    final WordsShareCardModule_ProvideModelFactory modelFactory = WordsShareCardModule_ProvideModelFactory.create(builder.module, dagger.internal.DoubleCheck.provider(WordsShareCardModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider)));
    final WordsShareCardModule_ProvideViewFactory viewFactory = WordsShareCardModule_ProvideViewFactory.create(builder.module);
    // The module factory's provide method is wrapped in DoubleCheck, so the module is asked for
    // RxPermissions only once.
    this.rxPermissionsProvider = dagger.internal.DoubleCheck.provider(com.brarelio.ai.xjenglish.di.module.WordsShareCardModule_ProvideRxPermissionsFactory.create(builder.module)::provideRxPermissions);
    // Assigned before presenterProvider, but nothing in initialize reads the field; only inject
    // does.
    this.appComponent = appComponent;
    // Model, view and presenter are each cached. The first presenter request builds one model and
    // one view, and every later request returns that same presenter.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(WordsShareCardPresenterFactory.create(
        dagger.internal.DoubleCheck.provider(modelFactory::provideModel), dagger.internal.DoubleCheck.provider(viewFactory::provideView),
        rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  public void inject(WordsShareCardActivity instance) {
    // The presenter is set first, then the two activity-specific fields below.
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsShareCardInjector.setRxPermissions(instance, rxPermissionsProvider.get());
    // Unlike the presenter and RxPermissions, the error handler is requested from the AppComponent
    // on each call, and a null result throws with the message given.
    com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsShareCardInjector.setErrorHandler(instance, dagger.internal.Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private WordsShareCardModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder wordsShareCardModule(WordsShareCardModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    public ActivityComponentBuilder2 build() {
      // The module is checked before the AppComponent, so a builder missing both reports
      // WordsShareCardModule.
      if (module == null) {
        throw new IllegalStateException(WordsShareCardModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentBuilder2(this);
    }
  }
}
