/*
 * Loads the report for one exam through the model's fetchReport and gives its data to the view.
 * The request runs on the IO scheduler, its result comes back on the main thread, and the
 * subscription is bound to the view's lifecycle. A successful response reaches showReport. A
 * failed response calls nothing on the view, and a thrown error only calls onRequestDone.
 * onDestroy runs the base cleanup, then drops the four helper references.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class IeltsReportFPresenter extends BasePresenter<IeltsReportContract.Model, IeltsReportContract.View2> {
    /**
     * Handed to each ErrorHandleSubscriber this presenter creates, so it must be set before
     * loadReport runs.
     */
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public IeltsReportFPresenter(IeltsReportContract.Model model, IeltsReportContract.View2 view) {
        super(model, view);
    }

    public void loadReport(String examId) {
        mModel.fetchReport(examId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
              .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsReportBean>>(errorHandler) {

                  @Override
                  public void onNext(BaseJson<IeltsReportBean> value) {
                      handleResult(value);
                  }

                  void handleResult(BaseJson<IeltsReportBean> value) {
                      // A response that is not a success is dropped: the view gets neither
                      // showReport nor onRequestDone.
                      if (value.isSuccess()) {
                          mRootView.showReport(value.getData());
                      }
                  }

                  // Overrides the subscriber's error handling without calling super, so the
                  // throwable never reaches errorHandler and the view is only told the request
                  // ended.
                  @Override
                  public void onError(Throwable t) {
                      mRootView.onRequestDone();
                  }
              });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base cleanup still sees these fields.
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
