/*
 * Static setters that write framework services, the fun and article collection lists and their
 * adapters into an AnotherPresenter's fields. CollectPresenterFactory calls them right after it
 * constructs the presenter, so these fields are not yet set while the presenter's constructor
 * runs.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;

import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class AnotherPresenterInjector {
  public static void setApplication(AnotherPresenter instance, Application application) {
    instance.mApplication = application;
  }

  public static void setImageLoader(AnotherPresenter instance, ImageLoader imageLoader) {
    instance.mImageLoader = imageLoader;
  }

  public static void setAppManager(AnotherPresenter instance, AppManager appManager) {
    instance.mAppManager = appManager;
  }

  public static void setFunAdapter(AnotherPresenter instance, UseriFunCollectAdapter funAdapter) {
    instance.funAdapter = funAdapter;
  }

  /**
   * Writes to articleAdapter, not to a field named after words, so any rename of that field must
   * be matched here.
   */
  public static void setWordsAdapter(AnotherPresenter instance,
      UseriWordsCollectAdapter wordsAdapter) {
    instance.articleAdapter = wordsAdapter;
  }

  public static void setFunList(AnotherPresenter instance,
      ArrayList<UseriFunCollectionBean.IFunsBean> funList) {
    instance.funList = funList;
  }

  public static void setErrorHandler(AnotherPresenter instance, RxErrorHandler errorHandler) {
    instance.mErrorHandler = errorHandler;
  }

  /**
   * This setter also targets an article field, articleList, and the list is stored by reference,
   * so later edits to it are visible to the presenter.
   */
  public static void setWordsList(AnotherPresenter instance,
      ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> wordsList) {
    instance.articleList = wordsList;
  }
}
