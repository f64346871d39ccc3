/*
 * Injects a WordsNotePresenter into an activity typed as BaseActivity<WordsNotePresenter>. The
 * builder gathers a WordsNoteModule and an AppComponent, and build() rejects a missing one with
 * IllegalStateException. The constructor calls initialize once, which links lazy AppComponent
 * lookups to a cached model, the module's view and a cached presenter. inject fetches that
 * presenter and assigns it through BaseActivity_MembersInjector, so all activities injected by one
 * component instance share the same presenter.
 */
package com.brarelio.ai.xjenglish.di.component.iwords;

import com.brarelio.ai.xjenglish.di.module.WordsNoteModule;
import com.brarelio.ai.xjenglish.di.module.WordsNoteModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.di.module.WordsNoteModule_ProvideModelFactory;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsNoteModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsNotePresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsNotePresenterFactory;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the graph for WordsNoteActivity (it takes the screen as its base class, so it builds before the screen does): the model from the repository manager, Gson and Application of the
 * AppComponent, the view from the module, and a presenter with the AppComponent's error handler,
 * application, image loader and app manager.
 */
public final class WordsNoteComponent {

  /**
   * Set once in initialize and never replaced. DoubleCheck guarantees one presenter per component.
   */
  private javax.inject.Provider<WordsNotePresenter> presenterProvider;


  private WordsNoteComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * No AppComponent method is called here. Each provider below defers its call until get(), which
   * first happens during inject.
   */
  private void initialize(final Builder builder) {
    final AppComponent appComponent = builder.appComponent;
    // A null from repositoryManager() becomes a NullPointerException with this message the first
    // time the model factory asks for it.
    javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> repositoryManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.google.gson.Gson> gsonProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<android.app.Application> applicationProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<me.jessyan.rxerrorhandler.core.RxErrorHandler> rxErrorHandlerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    // The DoubleCheck around the model factory makes the model a single instance, shared by every
    // presenter request from this component.
    final WordsNoteModule_ProvideModelFactory modelFactory = WordsNoteModule_ProvideModelFactory.create(builder.module, dagger.internal.DoubleCheck.provider(WordsNoteModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider)));
    final WordsNoteModule_ProvideViewFactory viewFactory = WordsNoteModule_ProvideViewFactory.create(builder.module);

    // The presenter gets model and view through their own cached providers, and the presenter
    // itself is cached by the outer DoubleCheck.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(WordsNotePresenterFactory.create(
        dagger.internal.DoubleCheck.provider(modelFactory::provideModel), dagger.internal.DoubleCheck.provider(viewFactory::provideView),
        rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  /**
   * Accepts any BaseActivity typed with WordsNotePresenter. The first call builds the presenter,
   * and later calls reuse it.
   */
  public void inject(BaseActivity<WordsNotePresenter> instance) {
    com.jess.arms.base.BaseActivity_MembersInjector.injectMPresenter(instance, presenterProvider.get());

  }

  public static final class Builder {
    private WordsNoteModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * A null module is rejected here with NullPointerException, before build() runs its own check.
     */
    public Builder wordsNoteModule(WordsNoteModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * The module is checked before the AppComponent, so when both are missing the message names
     * WordsNoteModule.
     */
    public WordsNoteComponent build() {
      if (module == null) {
        throw new IllegalStateException(WordsNoteModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WordsNoteComponent(this);
    }
  }
}
