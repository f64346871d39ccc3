/*
 * Loads word notes. loadNotes calls the model without arguments on the IO scheduler and delivers
 * on the main thread, bound to the view's lifecycle. It passes the words info of a successful
 * response to showWordsNotes. A stream failure calls onNotesEmpty, and an unsuccessful response
 * makes no view call. The injected fields are set from outside and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.iwords;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsNoteContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsNoteBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * ClassName: WordsNotePresenter
 * Package: com.brarelio.ai.xjenglish.mvp.presenter.iwords
 */
public class WordsNotePresenter extends BasePresenter<WordsNoteContract.WordsNoteContractModel,WordsNoteContract.View2> {
	/**
	 * Package-private so that a class in the same package can set it. It is the handler of the
	 * subscriber in loadNotes.
	 */
	RxErrorHandler errorHandler;
	com.jess.arms.integration.AppManager appManager;
	Application application;
	com.jess.arms.http.imageloader.ImageLoader imageLoader;
	
	public WordsNotePresenter(WordsNoteContract.WordsNoteContractModel model, WordsNoteContract.View2 view) {
		super(model,view);
	}
	@Override
	public void onDestroy() {
		// super.onDestroy runs first, then the four injected references are dropped.
		super.onDestroy();
      this.errorHandler = null;
      this.appManager = null;
      this.imageLoader = null;
      this.application = null;
	}
	/**
	 * 获取笔记内容
	 */
	public void loadNotes(){
       mModel.getWordsNotes()
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
               .subscribe(new ErrorHandleSubscriber<BaseJson<WordsNoteBean>>(errorHandler) {
                   @Override
                   public void onNext(BaseJson<WordsNoteBean> wordsNoteBeanBaseJson) {
                     handleResult(wordsNoteBeanBaseJson);
                   }

                   @Override
                   public void onError(Throwable t) {
                     // Failures reach the view as onNotesEmpty rather than through the default
                     // handling of ErrorHandleSubscriber.
                     mRootView.onNotesEmpty();
                   }

                   private void handleResult(BaseJson<WordsNoteBean> wordsNoteBeanBaseJson){
                      if (wordsNoteBeanBaseJson.isSuccess()){
                        // getData() is dereferenced without a null check, so a successful response
                        // must carry data.
                        mRootView.showWordsNotes(wordsNoteBeanBaseJson.getData().getWordsInfo());
                      }
                   }
               });
	}
}
