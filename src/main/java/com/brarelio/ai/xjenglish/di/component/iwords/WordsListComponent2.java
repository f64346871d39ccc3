/*
 * Wires WordsListItemFragment with a presenter, an item list and an adapter built around that same
 * list. initialize creates one cached provider for the ReturnInfoBean list and feeds that same
 * provider into the adapter provider. It then passes both providers, along with the model, the
 * view and the AppComponent services, into the presenter factory. inject sets the presenter first
 * and then gives the list and adapter to WordsListItemFragmentInjector. Because every provider is
 * wrapped in DoubleCheck, the list and adapter the fragment receives are the same objects the
 * presenter factory was given.
 */
package com.brarelio.ai.xjenglish.di.component.iwords;

import com.brarelio.ai.xjenglish.di.module.WordsListItemModule;
import com.brarelio.ai.xjenglish.di.module.WordsListItemModule_ProvideViewFactory;
import com.brarelio.ai.xjenglish.di.module.WordsListItemModule_ProvideItemModelFactory;
import com.brarelio.ai.xjenglish.mvp.model.iwords.WordsListItemModelFactory;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsListItemPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsListItemPresenterFactory;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragment;
import com.jess.arms.di.component.AppComponent;

/**
 * Builds the graph for WordsListItemFragment: the model from the repository manager, Gson and Application of the
 * AppComponent, the view from the module, and a presenter with the AppComponent's error handler,
 * application, image loader and app manager.
 */
public final class WordsListComponent2 {

  private javax.inject.Provider<WordsListItemPresenter> presenterProvider;
  /**
   * Cached per component. This one provider supplies the adapter factory, the presenter factory
   * and the fragment.
   */
  private javax.inject.Provider<java.util.List<com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean.ReturnInfoBean>> itemsProvider;
  /**
   * Built from itemsProvider, so the adapter's list argument is the cached list rather than a
   * freshly created one.
   */
  private javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter> adapterProvider;

  private WordsListComponent2(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order inside this method matters: the items provider must exist before the adapter
   * provider, and both must exist before the presenter provider.
   */
  private void initialize(final Builder builder) {
    final AppComponent appComponent = builder.appComponent;
    javax.inject.Provider<com.jess.arms.integration.IRepositoryManager> repositoryManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.google.gson.Gson> gsonProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<android.app.Application> applicationProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<me.jessyan.rxerrorhandler.core.RxErrorHandler> rxErrorHandlerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    javax.inject.Provider<com.jess.arms.integration.AppManager> appManagerProvider = () -> dagger.internal.Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    // DoubleCheck makes the item model a single instance per component, built from the
    // AppComponent's repository manager, Gson and Application.
    final WordsListItemModule_ProvideItemModelFactory modelFactory = WordsListItemModule_ProvideItemModelFactory.create(builder.module, dagger.internal.DoubleCheck.provider(WordsListItemModelFactory.create(repositoryManagerProvider, gsonProvider, applicationProvider)));
    final WordsListItemModule_ProvideViewFactory viewFactory = WordsListItemModule_ProvideViewFactory.create(builder.module);
    // The local variable and the field hold the same DoubleCheck instance. The adapter factory
    // below captures the local, so the field must stay pointing at this exact provider, or the
    // fragment would get a different list from the one the adapter wraps.
    final javax.inject.Provider<java.util.List<com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean.ReturnInfoBean>> itemsProvider = dagger.internal.DoubleCheck.provider(com.brarelio.ai.xjenglish.di.module.WordsListItemModule_ProvideItemListFactory.create(builder.module)::provideItemList);
    this.itemsProvider = itemsProvider;
    // The adapter factory is created with itemsProvider, so that provider has to be initialized on
    // the line above first.
    final javax.inject.Provider<com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter> adapterProvider = dagger.internal.DoubleCheck.provider(com.brarelio.ai.xjenglish.di.module.WordsListItemModule_ProvideAdapterFactory.create(builder.module, itemsProvider)::provideAdapter);
    this.adapterProvider = adapterProvider;
    // Unlike the other presenter factories in this package, this one also takes the items and
    // adapter providers. It receives the same cached instances that inject later passes to the
    // fragment.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(WordsListItemPresenterFactory.create(
        dagger.internal.DoubleCheck.provider(modelFactory::provideItemModel), dagger.internal.DoubleCheck.provider(viewFactory::provideView),
        rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, itemsProvider, adapterProvider));
  }

  /**
   * Whichever get() runs first builds the list and the adapter, and later calls reuse them.
   * Swapping these two lines does not change which objects are shared.
   */
  public void inject(WordsListItemFragment instance) {
    com.jess.arms.base.BaseFragment_MembersInjector.injectMPresenter(instance, presenterProvider.get());
    com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords.WordsListItemFragmentInjector.inject(instance, itemsProvider.get(), adapterProvider.get());
  }

  public static final class Builder {
    private WordsListItemModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder wordsListItemModule(WordsListItemModule module) {
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * The module is checked first. If both the module and the AppComponent are unset, the
     * exception names WordsListItemModule.
     */
    public WordsListComponent2 build() {
      if (module == null) {
        throw new IllegalStateException(WordsListItemModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WordsListComponent2(this);
    }
  }
}
