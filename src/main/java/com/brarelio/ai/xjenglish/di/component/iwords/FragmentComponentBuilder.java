/*
 * Builds one WordsCardPresenter per component and injects it into a fragment typed as
 * BaseFragment<WordsCardPresenter>. The builder takes a WordsCardModule and an AppComponent, and
 * build() rejects either one if it is missing. The constructor then runs initialize once, which
 * links lazy AppComponent lookups to a cached model, the module's view and a cached presenter.
 * Because DoubleCheck caches the presenter, every fragment injected through the same component
 * instance gets the same presenter object.
 */
package com.brarelio.ai.xjenglish.di.component.iwords;

import com.brarelio.ai.xjenglish.di.module.WordsCardModule;
import com.brarelio.ai.xjenglish.di.module.WordsCardModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.di.module.WordsCardModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsCardModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsCardPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsCardPresenterFactory;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the graph for WordsCardFragment (it takes the screen as its base class, so it builds before the screen does): the model from the repository manager, Gson and Application of the
 * AppComponent, the view from the module, and a presenter with the AppComponent's error handler,
 * application, image loader and app manager.
 */
public final class FragmentComponentBuilder {

  /**
   * Assigned only in initialize. DoubleCheck makes every get() after the first return the same
   * presenter.
   */
  private javax.inject.Provider<WordsCardPresenter> presenterProvider;


  private FragmentComponentBuilder(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * build() has already checked that appComponent is non-null. The lambdas below do not call it
   * until a provider is first asked, so no AppComponent method runs during construction.
   */
  private void initialize(final Builder builder) {
    final AppComponent appComponent = builder.appComponent;
    // If the AppComponent returns null, get() throws NullPointerException with this message, so
    // the failure appears at first use rather than as a null inside the model or presenter.
    javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> repositoryManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.google.gson.Gson> gsonProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<android.app.Application> applicationProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<me.jessyan.rxerrorhandler.core.RxErrorHandler> rxErrorHandlerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    // DoubleCheck around the model factory means the repository manager, Gson and Application are
    // read once per component, and one model instance reaches provideModel.
    final WordsCardModule_ProvideModelFactory modelFactory = WordsCardModule_ProvideModelFactory.create(builder.module, dagger.internal.DoubleCheck.provider(WordsCardModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider)));
    final WordsCardModule_ProvideViewFactory viewFactory = WordsCardModule_ProvideViewFactory.create(builder.module);

    // The model and view each get their own DoubleCheck, so the presenter factory sees a single
    // model and a single view. The outer DoubleCheck caches the presenter that is built from them.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(WordsCardPresenterFactory.create(
        dagger.internal.DoubleCheck.provider(modelFactory::provideModel), dagger.internal.DoubleCheck.provider(viewFactory::provideView),
        rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  /**
   * The first call to get() builds the whole chain: model, view, then presenter. Later calls
   * return the cached presenter without rebuilding anything.
   */
  public void inject(BaseFragment<WordsCardPresenter> instance) {
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());

  }

  public static final class Builder {
    private WordsCardModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // checkNotNull throws NullPointerException immediately, so a null argument fails here rather
      // than later in build().
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder wordsCardModule(WordsCardModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * The module is checked before the AppComponent. If both are missing, the exception names
     * WordsCardModule.
     */
    public FragmentComponentBuilder build() {
      if (module == null) {
        throw new IllegalStateException(WordsCardModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentBuilder(this);
    }
  }
}
