/*
 * Drives the word-card screen. fetchCards posts a partId form to the model and hands a successful
 * card payload to the view. collectWord posts a wordId and type form and returns the result to the
 * view together with the caller's list position. Both requests run on the IO scheduler, deliver on
 * the Android main thread and are bound to the view's lifecycle, so view callbacks happen on the
 * UI thread and stop once the view ends. The four dependency fields are filled after construction
 * by WordsCardPresenterInjector and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCardContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCardBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectionBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/**
 * ClassName: WordsCardPresenter
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public class WordsCardPresenter extends BasePresenter<WordsCardContract.WordsCardContractModel,WordsCardContract.WordsCardView> {

    /**
     * Package-private rather than private so that WordsCardPresenterInjector, in the same package,
     * can assign it after construction. It is the handler passed to the ErrorHandleSubscriber of
     * each request here.
     */
    RxErrorHandler errorHandler;
    com.jess.arms.integration.AppManager appManager;
    Application application;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;

    /**
     * Only the model and view go through the constructor. The other four fields stay null until
     * the injector sets them.
     */
    public WordsCardPresenter(WordsCardContract.WordsCardContractModel model, WordsCardContract.WordsCardView view) {
        super(model,view);

    }

    /**
     * 获取单词学习卡片
     */
    public void fetchCards(String typeId){
        // typeId is sent as the form field partId. A new multipart form body is built on every
        // call, so requests share nothing.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("partId", typeId)
                .build();
        // subscribeOn moves the request off the main thread, and observeOn brings results back to
        // it so the view can be touched. The lifecycle compose disposes the stream when the view's
        // lifecycle ends, so no callback reaches a view that is gone.
        mModel.getWordsCard(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WordsCardBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<WordsCardBean> wordsCardBeanBaseJson) {
                        handleResult(wordsCardBeanBaseJson);
                    }

                    // Overriding onError sends stream failures to the view's onWordsRefresh
                    // instead of the default error handling of ErrorHandleSubscriber.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onWordsRefresh();
                    }

                    private void handleResult(BaseJson<WordsCardBean> wordsCardBeanBaseJson){
                        // A response whose isSuccess is false is dropped with no view call, so the
                        // view keeps whatever it showed before.
                        if (wordsCardBeanBaseJson.isSuccess()){
                            mRootView.showWordsCard(wordsCardBeanBaseJson.getData());
                        }
                    }
                });
    }

    /**
     * 单词卡片收藏或者取消
     */
    public void collectWord(String wordId, String style,int position){
        // style travels as the form field type next to wordId. position is not sent; the
        // subscriber only captures it for the view callback.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("wordId",wordId)
                .addFormDataPart("type",style)
                .build();
        mModel.getWordsCollection(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<WordsCollectionBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<WordsCollectionBean> collectionBeanBaseJson) {
                        handleResult(collectionBeanBaseJson);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Stream failures end here, in the same view call that handleResult makes
                        // for an unsuccessful response.
                        mRootView.onWordsError();
                    }

                    private void handleResult(BaseJson<WordsCollectionBean> collectionBeanBaseJson){
                          // The view receives getData() and position only for a successful
                          // response; a failed one is reported as an error.
                          if (collectionBeanBaseJson.isSuccess()){
                              mRootView.showWordsCollection(collectionBeanBaseJson.getData(),position);
                          } else {
                              mRootView.onWordsError();
                          }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. The injected references are dropped after it, so the
        // presenter holds none of them after destruction.
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }



}
