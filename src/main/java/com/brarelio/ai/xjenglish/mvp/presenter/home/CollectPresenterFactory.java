/*
 * Assembles an AnotherPresenter for the collection screen. The collection model and view are
 * passed to its constructor, then four framework services, the fun-collection list and adapter,
 * and the words-collection list and adapter are taken from their providers and written in through
 * AnotherPresenterInjector. Each get() builds a new presenter and calls every provider once more,
 * so whether two presenters share a list or adapter is decided by the providers, not here.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CollectPresenterFactory implements Factory<AnotherPresenter> {
  private final Provider<CollectionContract.Model> modelProvider;

  private final Provider<CollectionContract.View2> viewProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<AppManager> appManagerProvider;

  // Supplies the ArrayList of IFunsBean entries that ends up in the presenter's funList field.
  private final Provider<ArrayList<UseriFunCollectionBean.IFunsBean>> funListProvider;

  private final Provider<UseriFunCollectAdapter> funAdapterProvider;

  // Supplies the list that lands in articleList; the provider is named for words but the presenter
  // field is not.
  private final Provider<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> wordsListProvider;

  private final Provider<UseriWordsCollectAdapter> wordsAdapterProvider;

  public CollectPresenterFactory(Provider<CollectionContract.Model> modelProvider,
      Provider<CollectionContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider,
      Provider<ArrayList<UseriFunCollectionBean.IFunsBean>> funListProvider,
      Provider<UseriFunCollectAdapter> funAdapterProvider,
      Provider<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> wordsListProvider,
      Provider<UseriWordsCollectAdapter> wordsAdapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
    this.funListProvider = funListProvider;
    this.funAdapterProvider = funAdapterProvider;
    this.wordsListProvider = wordsListProvider;
    this.wordsAdapterProvider = wordsAdapterProvider;
  }

  // Only stores the ten providers without resolving any. The two ArrayList providers differ only
  // in element type, so keep their order aligned with the constructor when editing.
  public static CollectPresenterFactory create(Provider<CollectionContract.Model> modelProvider,
      Provider<CollectionContract.View2> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<ImageLoader> imageLoaderProvider, Provider<AppManager> appManagerProvider,
      Provider<ArrayList<UseriFunCollectionBean.IFunsBean>> funListProvider,
      Provider<UseriFunCollectAdapter> funAdapterProvider,
      Provider<ArrayList<UseriWordsCollectionBean.ArticlesInfoBean>> wordsListProvider,
      Provider<UseriWordsCollectAdapter> wordsAdapterProvider) {
    return new CollectPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, funListProvider, funAdapterProvider, wordsListProvider, wordsAdapterProvider);
  }

  // Model and view are resolved first for the constructor; the eight remaining providers are then
  // each called once, in the order listed, and their values assigned through
  // AnotherPresenterInjector. If a provider throws, the partly filled instance is never returned.
  public AnotherPresenter newInstance() {
    AnotherPresenter instance = new AnotherPresenter(modelProvider.get(), viewProvider.get());
    AnotherPresenterInjector.setErrorHandler(instance, errorHandlerProvider.get());
    AnotherPresenterInjector.setApplication(instance, applicationProvider.get());
    AnotherPresenterInjector.setImageLoader(instance, imageLoaderProvider.get());
    AnotherPresenterInjector.setAppManager(instance, appManagerProvider.get());
    AnotherPresenterInjector.setFunList(instance, funListProvider.get());
    AnotherPresenterInjector.setFunAdapter(instance, funAdapterProvider.get());
    AnotherPresenterInjector.setWordsList(instance, wordsListProvider.get());
    AnotherPresenterInjector.setWordsAdapter(instance, wordsAdapterProvider.get());
    return instance;
  }

  // Delegates to newInstance(), so every caller of get() receives a new presenter.
  @Override
  public AnotherPresenter get() {
    return newInstance();
  }
}
