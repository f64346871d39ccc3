/*
 * Submits a study goal, made of a duration, a current score and a target score, as a multipart
 * form through submitSign. A progress dialog shows while the request runs. doOnSubscribe shows the
 * dialog, doFinally dismisses it, and both run on the main thread. A success gives the view back
 * the caller's target date and score. A failed response and a thrown error both end in
 * onRequestDone.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsSignContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class IeltsSetFlagPresenter extends BasePresenter<IeltsSignContract.Model, IeltsSignContract.View2> {
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public IeltsSetFlagPresenter(IeltsSignContract.Model model, IeltsSignContract.View2 view) {
        super(model, view);
    }

    /**
     * Takes a Disposable and declares Exception so it fits the Consumer that doOnSubscribe
     * expects. It needs the view's activity to anchor the dialog.
     */
    private void showLoading(Disposable disposable) throws Exception {
        ProgressDialogHelper.INSTANCE.showProgressDialog(mRootView.provideActivity());
    }

    /**
     * Being static and parameterless lets it serve as the Action for doFinally without capturing
     * the presenter.
     */
    private static void hideLoading() throws Exception {
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
    }

    public void setFlag(String targetDate, String currentScore, String targetScore) {
        MultipartBody requestBody = new MultipartBody.Builder()
          .setType(MultipartBody.FORM)
          .addFormDataPart("duration", targetDate)
          .addFormDataPart("currentScore", currentScore)
          .addFormDataPart("targetScore", targetScore)
          .build();

        mModel.submitSign(requestBody)
              .subscribeOn(Schedulers.io())
              .doOnSubscribe(IeltsSetFlagPresenter.this::showLoading)
              .subscribeOn(AndroidSchedulers.mainThread())
              .observeOn(AndroidSchedulers.mainThread())
              .doFinally(IeltsSetFlagPresenter::hideLoading)
              .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
              .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {

                  @Override
                  public void onNext(BaseJson value) {
                      handleResult(value);
                  }

                  void handleResult(BaseJson value) {
                      if (value.isSuccess()) {
                          // Echoes the values captured from setFlag and reads nothing from the
                          // response body.
                          mRootView.showSignResult(targetDate, targetScore);
                      } else {
                          mRootView.onRequestDone();
                      }
                  }

                  // Overriding without super keeps this error away from errorHandler.
                  @Override
                  public void onError(Throwable t) {
                      mRootView.onRequestDone();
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
