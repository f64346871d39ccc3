/*
 * Marks an exam as reported by posting a multipart form through the model's submitAction. The form
 * carries the exam id and a fixed flag. The request runs on IO, its result comes back on the main
 * thread, and it is bound to the view's lifecycle. A success calls onActionDone, and a response
 * whose code is "401" calls onActionError. Any other failing code leaves the view untouched.
 * Thrown errors go only to the base subscriber's handling through errorHandler.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class IeltsReportPresenter extends BasePresenter<IeltsActionContract.Model, IeltsActionContract.View2> {
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public IeltsReportPresenter(IeltsActionContract.Model model, IeltsActionContract.View2 view) {
        super(model, view);
    }

    public void submitReport(String examId) {
        // Both parts are plain form fields, and isReported is always the string "true", whatever
        // the exam.
        MultipartBody requestBody = new MultipartBody.Builder()
          .setType(MultipartBody.FORM)
          .addFormDataPart("examId", examId)
          .addFormDataPart("isReported", "true")
          .build();

        mModel.submitAction(requestBody)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
          .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {
              @Override
              public void onNext(BaseJson value) {
                  handleResult(value);
              }

              @Override
              public void onError(Throwable t) {
                  // Calling super hands the throwable to errorHandler. The view gets no callback
                  // on this path.
                  super.onError(t);
              }

              void handleResult(BaseJson value) {
                  if (value.isSuccess()) {
                      mRootView.onActionDone();
                  } else if (value.getCode().equals("401")) {
                      mRootView.onActionError();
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
}
