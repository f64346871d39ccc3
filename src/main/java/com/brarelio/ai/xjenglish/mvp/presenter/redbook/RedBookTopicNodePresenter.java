/*
 * Submits a report for a topic, with a remark, through RedBookReportContract's model and tells the
 * RedBookTopicNodeView the outcome. The submit runs on an IO thread, its results arrive on the
 * main thread and the stream is bound to the view's lifecycle. The four package-private fields are
 * set from outside the class after construction and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedbookReportBean;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class RedBookTopicNodePresenter extends BasePresenter<RedBookReportContract.RedBookTopicNodeModel2, RedBookReportContract.RedBookTopicNodeView> {
    RxErrorHandler mErrorHandler;
    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    public RedBookTopicNodePresenter(RedBookReportContract.RedBookTopicNodeModel2 model, RedBookReportContract.RedBookTopicNodeView rootView) {
        super(model, rootView);
    }

    public void loadTopicReport(String topic_id, String remark) {
        // mErrorHandler is captured here when the subscriber is created, so a submit needs the
        // fields to have been set first.
        mModel.submitRedBookReport(topic_id, remark).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<RedbookReportBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<RedbookReportBean> redbookReportBeanBaseJson) {
                        // Only a success response reaches showReportResult. Any other response
                        // ends with no view call.
                        if (redbookReportBeanBaseJson.isSuccess()){
                            mRootView.showReportResult(redbookReportBeanBaseJson.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed submit calls onReportSubmitted whichever way the request
                        // failed, because this override replaces the subscriber's onError.
                        mRootView.onReportSubmitted();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown. A submit started after this would give its subscriber a
        // null handler.
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
