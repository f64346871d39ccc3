/*
 * Loads two cursor-paged collection lists and a KeFu record. The first-page loads,
 * loadWordCollection and loadFunCollection, request with cursor "0" and replace the list. The
 * load-more calls take the id of the last item held as the next cursor and append to the list.
 * Each list field changes together with its adapter, and the adapter's load-more state follows the
 * page size: fewer than 10 items ends paging. loadKeFu wraps its request in show and hide loading
 * on the view, and it reports to a callback passed by the caller instead of the view.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.KeFuBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class AnotherPresenter extends BasePresenter<CollectionContract.Model, CollectionContract.View2> {

    /**
     * Receives the KeFu result: onKeFuLoaded with the data on success, and onKeFuEmpty for a
     * non-success response or for any error.
     */
    public interface KeFuCallback{
        void onKeFuLoaded(KeFuBean bean);

        void onKeFuEmpty();
    }

    RxErrorHandler mErrorHandler;

    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    /**
     * Holds the fun items gathered so far. loadMoreFuns takes the last element's getUserIFunId()
     * as the next cursor, so the items must stay in the order they arrived.
     */
    ArrayList<UseriFunCollectionBean.IFunsBean> funList;
    UseriFunCollectAdapter funAdapter;
    /**
     * Holds the article items gathered so far. loadMoreWords takes the last element's
     * getArticleId() as the next cursor.
     */
    ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> articleList;
    UseriWordsCollectAdapter articleAdapter;

    public AnotherPresenter(CollectionContract.Model model, CollectionContract.View2 rootView) {
        super(model, rootView);
    }

    /**
     * The Disposable is ignored. The parameter and the throws clause let this be called from
     * doOnSubscribe's Consumer, whose accept may throw Exception.
     */
    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    /**
     * Declared to throw Exception so that it matches io.reactivex Action and can be passed as
     * this::hideLoading to doFinally.
     */
    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }

    /**
     * The subscriber captures the callback and calls it on the main thread. Loading is shown when
     * the subscription starts and hidden on completion, on error or on disposal.
     */
    public void loadKeFu(KeFuCallback callback) {
        mModel.fetchKeFu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The later subscribeOn(AndroidSchedulers.mainThread()) is the nearest one
                    // below doOnSubscribe, so showLoading runs on the main thread while the fetch
                    // itself still subscribes on Schedulers.io().
                    showLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideLoading)
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<KeFuBean>>(mErrorHandler) {

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to onKeFuEmpty without a call to super, so the
                        // RxErrorHandler's default handling does not run for this request.
                        callback.onKeFuEmpty();
                    }

                    @Override
                    public void onNext(BaseJson<KeFuBean> bean) {
                        handleResponse(bean);
                    }

                    private void handleResponse(BaseJson<KeFuBean> bean) {
                        if (bean.isSuccess()) {
                            callback.onKeFuLoaded(bean.getData());
                        } else {
                            callback.onKeFuEmpty();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    /**
     * Loads the first page of the word collection with cursor "0", and the result replaces
     * articleList. Example: if 7 items come back, the list holds 7, the view moves to page 1 and
     * loadMoreEnd(false) stops paging. With 10 items, loadMoreComplete is called instead and
     * loadMoreWords may follow.
     */
    public void loadWordCollection() {
        mModel.fetchWordsCollection("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<UseriWordsCollectionBean>>(mErrorHandler) {

                    @Override
                    public void onError(Throwable e) {
                        // Runs the error handler's default handling first, then hides the loading
                        // indicator so it does not stay visible after a failure.
                        super.onError(e);
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onNext(BaseJson<UseriWordsCollectionBean> bean) {
                        handleResponse(bean);
                    }

                    private void handleResponse(BaseJson<UseriWordsCollectionBean> bean) {
                        // When isSuccess() is false, the list is not touched; only the loading indicator is hidden.
                        if (bean.isSuccess()) {
                            UseriWordsCollectionBean wordsCollectionBean = bean.getData();
                            ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> articlesInfo = wordsCollectionBean.getArticlesInfo();
                            // Only a page that is non-null and non-empty replaces the list and
                            // moves the view to page 1.
                            if (articlesInfo != null && articlesInfo.size() != 0) {
                                articleList.clear();
                                articleList.addAll(articlesInfo);
                                articleAdapter.notifyDataSetChanged();
                                mRootView.hideLoading();
                                // The word list uses index 1 here, and loadFunCollection uses
                                // index 2 for the fun list.
                                mRootView.onCollectionPageChanged(1);
                                if (articlesInfo.size() < 10) {
                                    //小于10，装载为空
                                    articleAdapter.loadMoreEnd(false);
                                } else {
                                    articleAdapter.loadMoreComplete();
                                }
                            } else {
                                //需要清空数据list
                                articleList.clear();
                                articleAdapter.notifyDataSetChanged();
                                mRootView.hideLoading();
                                // A null or empty page clears the earlier items and calls
                                // onCollectionTabSelected(1) instead of onCollectionPageChanged.
                                // The adapter's load-more state is not changed on this path.
                                mRootView.onCollectionTabSelected(1);
                            }
                        } else {
                            mRootView.hideLoading();
                        }
                    }
                });
    }

    /**
     * Requests the page after the last article held and appends it. With an empty list there is no
     * cursor, so nothing is requested.
     */
    public void loadMoreWords() {
        if (articleList.size() <= 0) {
            return;
        }
        // The cursor is the article id of the last item held. For example, a list ending in an
        // item with id "a42" leads to fetchWordsCollection("a42").
        UseriWordsCollectionBean.ArticlesInfoBean bean = articleList.get(articleList.size() - 1);
        String articleId = bean.getArticleId();
        // Failures get ErrorHandleSubscriber's default handling and then mark the load-more as failed.
        mModel.fetchWordsCollection(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<UseriWordsCollectionBean>>(mErrorHandler) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        articleAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(BaseJson<UseriWordsCollectionBean> bean) {
                        handleResponse(bean);
                    }

                    private void handleResponse(BaseJson<UseriWordsCollectionBean> bean) {
                        if (bean.isSuccess()) {
                            UseriWordsCollectionBean wordsCollectionBean = bean.getData();
                            ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> articlesInfo = wordsCollectionBean.getArticlesInfo();
                            // An empty page adds nothing and ends paging through loadMoreEnd,
                            // since 0 < 10. A null page leaves both the list and the load-more
                            // state unchanged.
                            if (articlesInfo != null) {
                                articleList.addAll(articlesInfo);
                                articleAdapter.notifyDataSetChanged();
                                if (articlesInfo.size() < 10) {
                                    //小于10，装载为空
                                    articleAdapter.loadMoreEnd(false);
                                } else {
                                    articleAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A non-success response marks the load-more as failed, the same as
                            // onError.
                            articleAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Works like loadWordCollection for the fun collection: cursor "0", the result replaces
     * funList, and index 2 is used for onCollectionPageChanged and onCollectionTabSelected.
     */
    public void loadFunCollection() {
        mModel.fetchFunCollection("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<UseriFunCollectionBean>>(mErrorHandler) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Default error handling runs first, then the loading indicator is hidden.
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onNext(BaseJson<UseriFunCollectionBean> bean) {
                        handleResponse(bean);
                    }

                    private void handleResponse(BaseJson<UseriFunCollectionBean> bean) {
                        if (bean.isSuccess()) {
                            UseriFunCollectionBean collectionBean = bean.getData();
                            ArrayList<UseriFunCollectionBean.IFunsBean> iFuns = collectionBean.getIFuns();
                            if (iFuns != null && iFuns.size() != 0) {
                                funList.clear();
                                funList.addAll(iFuns);
                                funAdapter.notifyDataSetChanged();
                                mRootView.hideLoading();
                                mRootView.onCollectionPageChanged(2);
                                // Follows the same page-size rule as for words. For example, 3
                                // items call loadMoreEnd(false), while 10 or more call
                                // loadMoreComplete so that loadMoreFuns may follow.
                                if (iFuns.size() < 10) {
                                    //小于10，装载为空
                                    funAdapter.loadMoreEnd(false);
                                } else {
                                    funAdapter.loadMoreComplete();
                                }
                            } else {
                                funList.clear();
                                funAdapter.notifyDataSetChanged();
                                mRootView.hideLoading();
                                mRootView.onCollectionTabSelected(2);
                            }
                        } else {
                            mRootView.hideLoading();
                        }
                    }
                });
    }

    /**
     * Appends the next fun page, using the last item's getUserIFunId() as the cursor. While
     * funList is empty it returns without a request.
     */
    public void loadMoreFuns() {
        if (funList.size() <= 0) {
            return;
        }
        UseriFunCollectionBean.IFunsBean bean = funList.get(funList.size() - 1);
        String userIFunId = bean.getUserIFunId();
        mModel.fetchFunCollection(userIFunId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<UseriFunCollectionBean>>(mErrorHandler) {

                    @Override
                    public void onError(Throwable e) {
                        // This delegates to super and marks the load-more as failed. Unlike
                        // loadFunCollection, o_() is not called on failure here.
                        super.onError(e);
                        funAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(BaseJson<UseriFunCollectionBean> bean) {
                        handleResponse(bean);
                    }

                    private void handleResponse(BaseJson<UseriFunCollectionBean> bean) {
                        if (bean.isSuccess()) {
                            UseriFunCollectionBean collectionBean = bean.getData();
                            ArrayList<UseriFunCollectionBean.IFunsBean> iFuns = collectionBean.getIFuns();
                            // An empty page adds nothing and ends paging, since 0 < 10. A null
                            // page changes neither the list nor the load-more state.
                            if (iFuns != null) {
                                funList.addAll(iFuns);
                                funAdapter.notifyDataSetChanged();
                                if (iFuns.size() < 10) {
                                    //小于10，装载为空
                                    funAdapter.loadMoreEnd(false);
                                } else {
                                    funAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A non-success response marks the load-more as failed, the same as
                            // onError.
                            funAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
