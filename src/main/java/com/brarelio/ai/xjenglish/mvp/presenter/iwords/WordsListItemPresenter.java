/*
 * Loads the items of one part for a list screen. loadItems posts the id as partId and, on success,
 * replaces the contents of the items list in place and tells adapter to redraw. This class never
 * assigns items or adapter, so the code that owns the presenter must assign both before a
 * successful response arrives. The request runs on IO, delivers on the main thread and is bound to
 * the view's lifecycle, and stream failures go to onItemReset. The injected fields are cleared in
 * onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/**
 * ClassName: WordsListItemPresenter
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public class WordsListItemPresenter
        extends BasePresenter<WordsItemContract.WordsListItemContractModel,WordsItemContract.WordsListItemContract_View> {

    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    Application application;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;

    /**
     * handleResult changes this list in place rather than replacing it, so any other holder of the
     * same list object sees the new rows.
     */
    List<WordsItemBean.ReturnInfoBean> items;
    /**
     * notifyDataSetChanged is called on it on the main thread, right after items is refilled.
     */
    WordsItemListAdapter adapter;
    public WordsListItemPresenter(WordsItemContract.WordsListItemContractModel model, WordsItemContract.WordsListItemContract_View view) {
        super(model,view);
    }

    /**
     * 根据id加载列表内容
     */
    public void loadItems(String typeId){
        // typeId is sent as the only form field, partId.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("partId",typeId)
                .build();
        mModel.getWordsItem(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WordsItemBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<WordsItemBean> wordsItemBeanBaseJson) {
                        handleResult(wordsItemBeanBaseJson);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Stream failures call onItemReset and leave items untouched.
                        mRootView.onItemReset();

                    }

                    private void handleResult(BaseJson<WordsItemBean> wordsItemBeanBaseJson){
                        if (wordsItemBeanBaseJson.isSuccess()){
                            // onItemSelected is called before the list is refilled, so at that
                            // moment items still holds the old rows.
                            mRootView.onItemSelected();
                           // clear followed by addAll swaps the whole content. Example: 5 old rows
                           // and 3 returned ones leave exactly those 3, in the order the response
                           // returned them.
                           items.clear();
                           items.addAll(wordsItemBeanBaseJson.getData().getReturnInfo());
                           adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Only the four injected references are cleared; items and adapter keep their values.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

}
