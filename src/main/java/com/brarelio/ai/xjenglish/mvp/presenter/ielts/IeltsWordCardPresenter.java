/*
 * Sends word-study requests as multipart forms and relays the results to the view. loadWordDetail
 * posts a word id and, on success, reports that same id back through onWordSelected.
 * submitWordChoice and submitWordAction post book, word and choice or action fields, and pass the
 * returned IeltsWordDetailNewBean together with the caller's type to showWordDetail. Each request
 * runs on IO, comes back on the main thread and is bound to the view's lifecycle. Every callback
 * checks mRootView for null first. Failures fall back to onRequestDone or to onWordPageChanged
 * with the same type.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;
import android.util.Log;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class IeltsWordCardPresenter extends BasePresenter<IeltsWordDetailContract.Model, IeltsWordDetailContract.View2> {
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public IeltsWordCardPresenter(IeltsWordDetailContract.Model model, IeltsWordDetailContract.View2 view) {
        super(model, view);
    }

    public void loadWordDetail(int wordId) {
        MultipartBody requestBody = new MultipartBody.Builder()
          .setType(MultipartBody.FORM)
          .addFormDataPart("wordId", "" + wordId)
          .build();

        mModel.submitWord(requestBody)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
              .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {

                  @Override public void onNext(BaseJson value) {
                      handleResult(value);
                  }

                  void handleResult(BaseJson value) {
                      // mRootView may be null by the time the response arrives, so nothing is
                      // called unless it is still set.
                      if (mRootView != null) {
                          if (value.isSuccess()) {
                              // The view receives the wordId passed to this method, not data from
                              // the response.
                              mRootView.onWordSelected(wordId);
                          } else {
                              mRootView.onRequestDone();
                          }
                      }
                  }

                  // super is skipped, so errorHandler is not told of the failure. The view just
                  // ends its request state.
                  @Override
                  public void onError(Throwable t) {
                      if (mRootView != null) {
                          mRootView.onRequestDone();
                      }
                  }
              });
    }

    /**
     * type is captured by the anonymous subscriber, so the callbacks report the same type the
     * request was sent with.
     */
    public void submitWordChoice(final int bookId, int wordId, final int type, final String firstLevelChoice, final String secondLevelChoice) {
        // Logs the three numeric ids at debug level before the form is built.
        Log.d("======", "======bookid=" + bookId + "====wordid=" + wordId + "====type=" + type);
        MultipartBody requestBody = new MultipartBody.Builder()
          .setType(MultipartBody.FORM)
          .addFormDataPart("userIeltsBookId", bookId + "")
          .addFormDataPart("wordId", wordId + "")
          .addFormDataPart("type", type + "")
          .addFormDataPart("firstLevelChoice", firstLevelChoice)
          .addFormDataPart("secondLevelChoice", secondLevelChoice)
          .build();

        mModel.fetchWordDetail(requestBody)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
              .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsWordDetailNewBean>>(errorHandler) {

                  @Override
                  public void onNext(BaseJson<IeltsWordDetailNewBean> value) {
                      handleResult(value);
                  }

                  void handleResult(BaseJson<IeltsWordDetailNewBean> value) {
                      if (mRootView != null) {
                          if (value.isSuccess()) {
                              // Passing type along lets the view tell which page this detail
                              // belongs to.
                              mRootView.showWordDetail(type, value.getData());
                          } else {
                              // A failing response and a thrown error both call onWordPageChanged
                              // with the same type, so the view handles them alike.
                              mRootView.onWordPageChanged(type);
                          }
                      }
                  }

                  @Override
                  public void onError(Throwable t) {
                      if (mRootView != null) {
                          mRootView.onWordPageChanged(type);
                      }
                  }
              });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    /**
     * Works like submitWordChoice but sends a different set of fields: currentWordId, actionType,
     * date and wordType. The result goes to the same view methods, keyed by actionType.
     */
    public void submitWordAction(final int bookId, int wordId, final int actionType, final String date, final String wordType) {
        Log.d("======", "======bookid=" + bookId + "====wordid=" + wordId + "====type=" + actionType);
        MultipartBody requestBody = new MultipartBody.Builder()
          .setType(MultipartBody.FORM)
          .addFormDataPart("userIeltsBookId", bookId + "")
          .addFormDataPart("currentWordId", wordId + "")
          .addFormDataPart("actionType", actionType + "")
          .addFormDataPart("date", date + "")
          .addFormDataPart("wordType", wordType + "")
          .build();

        mModel.fetchWordDetailNew(requestBody)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
              .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsWordDetailNewBean>>(errorHandler) {

                  @Override
                  public void onNext(BaseJson<IeltsWordDetailNewBean> value) {
                      handleResult(value);
                  }

                  void handleResult(BaseJson<IeltsWordDetailNewBean> value) {
                      if (mRootView != null) {
                          if (value.isSuccess()) {
                              // On success, actionType plays the role that type plays in
                              // submitWordChoice.
                              mRootView.showWordDetail(actionType, value.getData());
                          } else {
                              mRootView.onWordPageChanged(actionType);
                          }
                      }
                  }

                  // The view is told the page changed for actionType, and errorHandler is
                  // bypassed.
                  @Override
                  public void onError(Throwable t) {
                      if (mRootView != null) {
                          mRootView.onWordPageChanged(actionType);
                      }
                  }
              });
    }
}
