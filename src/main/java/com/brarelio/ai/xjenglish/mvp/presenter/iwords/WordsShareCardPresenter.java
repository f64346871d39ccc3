/*
 * Requests a WordsCollectNumberBean for one id. fetchShareCount posts the id as the form field
 * iWordsId, runs the request on the IO scheduler and delivers on the main thread, bound to the
 * view's lifecycle. A successful response's data goes to showCollectNumber. A stream failure calls
 * onCollectNumberError, and an unsuccessful response makes no view call. The four dependency
 * fields are set from outside and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsCollectNumberContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsCollectNumberBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/**
 * ClassName: WordsShareCardPresenter
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public class WordsShareCardPresenter
        extends BasePresenter<WordsCollectNumberContract.WordsShareCardContractModel,WordsCollectNumberContract.WordsShareCardView> {
	/**
	 * Package-private so that a class in the same package can set it after construction. It is the
	 * handler of the subscriber in fetchShareCount.
	 */
	RxErrorHandler errorHandler;
	com.jess.arms.integration.AppManager appManager;
	Application application;
	com.jess.arms.http.imageloader.ImageLoader imageLoader;

	public WordsShareCardPresenter(WordsCollectNumberContract.WordsShareCardContractModel model,
                               WordsCollectNumberContract.WordsShareCardView view) {
		super(model,view);
	}

	/**
	 * 获取单词卡片收藏数量
	 */
	public void fetchShareCount(String iWordsId){
       // A new multipart form is built on every call, with the given id as its only field.
       MultipartBody body = new MultipartBody.Builder()
               .setType(MultipartBody.FORM)
               .addFormDataPart("iWordsId",iWordsId)
               .build();
       // bindToLifecycle disposes the stream when the view's lifecycle ends, so neither view
       // callback runs on a finished view.
       mModel.getCollectNumber(body)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
               .subscribe(new ErrorHandleSubscriber<BaseJson<WordsCollectNumberBean>>(errorHandler) {
                   @Override
                   public void onNext(BaseJson<WordsCollectNumberBean> wordsCollectNumberBeanBaseJson) {
                     handleResult(wordsCollectNumberBeanBaseJson);
                   }

                   @Override
                   public void onError(Throwable t) {
                      // Overriding onError sends stream failures to the view instead of the
                      // default handling of ErrorHandleSubscriber.
                      mRootView.onCollectNumberError();
                   }
                   private void handleResult(BaseJson<WordsCollectNumberBean> wordsCollectNumberBeanBaseJson){
                        // Only a successful response reaches showCollectNumber, which receives the
                        // data unchanged and without a null check.
                        if (wordsCollectNumberBeanBaseJson.isSuccess()){
                            mRootView.showCollectNumber(wordsCollectNumberBeanBaseJson.getData());
                        }
                   }
               });
	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs first, then the injected references are dropped.
		super.onDestroy();
		this.errorHandler = null;
		this.appManager = null;
		this.imageLoader = null;
		this.application = null;
	}
}
