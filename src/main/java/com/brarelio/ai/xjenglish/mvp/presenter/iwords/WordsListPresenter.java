/*
 * Loads the top-level word list types. loadTypes calls the model with no arguments, runs on the IO
 * scheduler and delivers on the main thread, bound to the view's lifecycle. It passes the
 * IWordsList of a successful response to showWordsList. A stream failure calls onWordsListEmpty,
 * while an unsuccessful response makes no view call. The injected dependency fields are set from
 * outside the class and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsListContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsListTypeBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * ClassName: WordsListPresenter
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public class WordsListPresenter extends BasePresenter<WordsListContract.WordsListContractModel,WordsListContract.View2> {

    /**
     * Package-private so that a class in the same package can set it after construction. It is the
     * handler given to the subscriber in loadTypes.
     */
    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    Application application;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;

    public WordsListPresenter(WordsListContract.WordsListContractModel model, WordsListContract.View2 view) {
        super(model,view);

    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before the references are cleared.
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    /**
     * 加载初始化数据
     */
    public void loadTypes(){
        // The lifecycle compose disposes the request when the view's lifecycle ends, so neither
        // callback reaches a finished view.
        mModel.getWordsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WordsListTypeBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<WordsListTypeBean> wordsListTypeBeanBaseJson) {
                       handleResult(wordsListTypeBeanBaseJson);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.onWordsListEmpty();

                    }

                    private void handleResult(BaseJson<WordsListTypeBean> wordsListTypeBeanBaseJson){
                        if (wordsListTypeBeanBaseJson.isSuccess()){
                            // getData() is dereferenced without a null check, so a successful
                            // response must carry data.
                            mRootView.showWordsList(wordsListTypeBeanBaseJson.getData().getIWordsList());
                        }
                    }
                });
    }
}
