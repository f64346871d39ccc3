/*
 * Loads the review for one exam through the model's fetchReview and passes its data to the view's
 * showReview. The call runs on the IO scheduler, its result is observed on the main thread, and
 * the subscription ends with the view's lifecycle. A response that is not a success is ignored. A
 * thrown error bypasses errorHandler and only calls onRequestDone. onDestroy clears the helper
 * references after the base cleanup.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReviewBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class IeltsReviewPresenter extends BasePresenter<IeltsReviewContract.Model, IeltsReviewContract.View2> {
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public IeltsReviewPresenter(IeltsReviewContract.Model model, IeltsReviewContract.View2 view) {
        super(model, view);
    }

    public void loadReview(String examId) {
        mModel.fetchReview(examId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
              .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsReviewBean>>(errorHandler) {
                  @Override
                  public void onNext(BaseJson<IeltsReviewBean> value) {
                      handleResult(value);
                  }

                  void handleResult(BaseJson<IeltsReviewBean> value) {
                      // When isSuccess is false, the view hears nothing: no showReview and no
                      // onRequestDone.
                      if (value.isSuccess()) {
                          mRootView.showReview(value.getData());
                      }
                  }

                  // super is not called, so errorHandler never sees this failure.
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
