/*
 * Injects WordsListActivity with a presenter and then with an ArrayList of WordsListItemFragment
 * objects, both taken from providers set up once in initialize. The presenter chain reads the
 * AppComponent lazily through lambdas and caches the model, the view and the presenter with
 * DoubleCheck. The fragment list comes straight from the module's provideFragments and is cached
 * as well. As a result, any activities injected through one component instance receive the same
 * presenter and the same ArrayList object.
 */
package com.brarelio.ai.xjenglish.di.component.iwords;

import com.brarelio.ai.xjenglish.di.module.WordsListFragmentModule;
import com.brarelio.ai.xjenglish.di.module.WordsListFragmentModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.di.module.WordsListFragmentModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsListModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsListPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsListPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the graph for WordsListActivity: the model from the repository manager, Gson and Application of the
 * AppComponent, the view from the module, and a presenter with the AppComponent's error handler,
 * application, image loader and app manager.
 */
public final class WordsListComponent {

  private javax.inject.Provider<WordsListPresenter> presenterProvider;
  /**
   * Holds one ArrayList per component. It is kept separate from the presenter chain, and the
   * presenter factory is not given it.
   */
  private javax.inject.Provider<java.util.ArrayList<com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragment>> fragmentsProvider;

  private WordsListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * This method only creates providers. The module and AppComponent methods run later, when inject
   * first calls get().
   */
  private void initialize(final Builder builder) {
    final AppComponent appComponent = builder.appComponent;
    // As with its siblings, a null from the AppComponent becomes a NullPointerException carrying
    // this message on the first get().
    javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> repositoryManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.google.gson.Gson> gsonProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<android.app.Application> applicationProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<me.jessyan.rxerrorhandler.core.RxErrorHandler> rxErrorHandlerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    // The cached model factory means only one model is built per component, however many times the
    // presenter factory asks for it.
    final WordsListFragmentModule_ProvideModelFactory modelFactory = WordsListFragmentModule_ProvideModelFactory.create(builder.module, dagger.internal.DoubleCheck.provider(WordsListModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider)));
    final WordsListFragmentModule_ProvideViewFactory viewFactory = WordsListFragmentModule_ProvideViewFactory.create(builder.module);
    // The method reference defers provideFragments until the first get(). The DoubleCheck wrapper
    // then reuses that result for every later call.
    this.fragmentsProvider = dagger.internal.DoubleCheck.provider(com.brarelio.ai.xjenglish.di.module.WordsListFragmentModule_ProvideFragmentsFactory.create(builder.module)::provideFragments);
    // The presenter receives the model and view through separately cached providers, and is cached
    // in turn.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(WordsListPresenterFactory.create(
        dagger.internal.DoubleCheck.provider(modelFactory::provideModel), dagger.internal.DoubleCheck.provider(viewFactory::provideView),
        rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  /**
   * Either get() call may be the first one, so either can trigger construction from the module.
   * After that, both return cached objects.
   */
  public void inject(WordsListActivity instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    // Passes the cached ArrayList, so a second inject on this component passes the identical list
    // object.
    com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsListFragmentsBinder.setFragments(instance, fragmentsProvider.get());
  }

  public static final class Builder {
    private WordsListFragmentModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder wordsListFragmentModule(WordsListFragmentModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first missing dependency, checking the module before
     * the AppComponent.
     */
    public WordsListComponent build() {
      if (module == null) {
        throw new IllegalStateException(WordsListFragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WordsListComponent(this);
    }
  }
}
