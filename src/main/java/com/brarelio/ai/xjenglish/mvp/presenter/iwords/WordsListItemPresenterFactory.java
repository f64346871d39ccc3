/*
 * Creates word-list-item presenters on demand from eight stored providers, none of which is called
 * before get(). The model and view typed by WordsItemContract go to the constructor. Six values
 * are then written into the presenter: the error handler, application, image loader, app manager,
 * a list of WordsItemBean.ReturnInfoBean entries and a WordsItemListAdapter. The list and adapter
 * arrive through providers like everything else, so which objects they are depends entirely on
 * what the providers return.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a WordsListItemPresenter from the model and view, then sets its package-private fields (with the list and adapter the fragment shares), as
 * WordsCardPresenterFactory does for the card screen.
 */
public final class WordsListItemPresenterFactory implements Factory<WordsListItemPresenter> {
  /**
   * Two constructor providers and four common field providers, as in the sibling factories.
   */
  private final Provider<WordsItemContract.WordsListItemContractModel> modelProvider;
  private final Provider<WordsItemContract.WordsListItemContract_View> viewProvider;
  private final Provider<RxErrorHandler> errorHandlerProvider;
  private final Provider<Application> applicationProvider;
  private final Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider;
  private final Provider<com.jess.arms.integration.AppManager> appManagerProvider;
  /**
   * Extra providers for this presenter only: the item list and the adapter. Both are assigned
   * after the four common fields.
   */
  private final Provider<List<WordsItemBean.ReturnInfoBean>> itemsProvider;
  private final Provider<WordsItemListAdapter> adapterProvider;

  /**
   * Takes eight providers. The last two are the list and adapter providers, so callers must pass
   * them in that order after the app manager provider.
   */
  public WordsListItemPresenterFactory(Provider<WordsItemContract.WordsListItemContractModel> modelProvider, Provider<WordsItemContract.WordsListItemContract_View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider,
      Provider<List<WordsItemBean.ReturnInfoBean>> itemsProvider, Provider<WordsItemListAdapter> adapterProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.appManagerProvider = appManagerProvider;
    this.itemsProvider = itemsProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Forwards all eight providers, in the same order, to the public constructor.
   */
  public static WordsListItemPresenterFactory create(Provider<WordsItemContract.WordsListItemContractModel> modelProvider, Provider<WordsItemContract.WordsListItemContract_View> viewProvider,
      Provider<RxErrorHandler> errorHandlerProvider, Provider<Application> applicationProvider,
      Provider<com.jess.arms.http.imageloader.ImageLoader> imageLoaderProvider,
      Provider<com.jess.arms.integration.AppManager> appManagerProvider,
      Provider<List<WordsItemBean.ReturnInfoBean>> itemsProvider, Provider<WordsItemListAdapter> adapterProvider) {
    return new WordsListItemPresenterFactory(modelProvider, viewProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider, itemsProvider, adapterProvider);
  }

  @Override
  public WordsListItemPresenter get() {
    // Each call builds a new presenter and calls all eight providers once. The six fields are set
    // in a fixed order after the constructor returns, so none of them is available inside it. The
    // list and adapter are assigned last, after the four common fields.
    WordsListItemPresenter instance = new WordsListItemPresenter(modelProvider.get(), viewProvider.get());
    instance.errorHandler = errorHandlerProvider.get();
    instance.application = applicationProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
    instance.appManager = appManagerProvider.get();
    instance.items = itemsProvider.get();
    instance.adapter = adapterProvider.get();
    return instance;
  }
}
