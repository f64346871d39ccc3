/*
 * Loads a homework's questions by id and submits a finished homework, then reports each result to
 * the view. Both requests run on an io thread and deliver on the main thread. They are bound to
 * the view's lifecycle, so a result that arrives after the view is gone is dropped. The envelope's
 * isSuccess (code "200") decides whether the view gets the data or only the server's msg.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsHomeworkContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJHomeworkQuestBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Loads a homework's questions and submits the homework, for ieltsHomeWorkQuestActivity.
 */
public class ieltsHomeWorkQuestPresenter extends BasePresenter<IeltsHomeworkContract.Model, IeltsHomeworkContract.View2> {
    /**
     * Passed to every subscriber so that request errors go to this handler; the field is set from
     * outside the constructor and cleared in onDestroy.
     */
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public ieltsHomeWorkQuestPresenter(IeltsHomeworkContract.Model model, IeltsHomeworkContract.View2 rootView) {
        super(model, rootView);
    }

    public void requestHomeworkQuest(String homeworkId) {
        mModel.fetchHomework(homeworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsJJHomeworkQuestBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<IeltsJJHomeworkQuestBean> baseJson) {
                        // A well-formed answer with a code other than "200" is not an error: its
                        // msg is shown and no data is passed on.
                        if (baseJson.isSuccess()) {
                            mRootView.showHomework(baseJson.getData());
                        } else {
                            mRootView.showHomeworkMessage(baseJson.getMsg());
                        }
                    }

                    // super.onError still hands the failure to errorHandler, and onRequestDone
                    // then lets the view end its waiting state. Only a failed load calls it here;
                    // a successful load does not.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onRequestDone();
                    }
                });
    }

    /**
     * The raw BaseJson is read only for its code and msg. A failed submit has no onError override,
     * so only errorHandler sees it and onRequestDone is not called.
     */
    public void submitHomework(String homeworkId) {
        mModel.submitHomework(homeworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {
                    @Override
                    public void onNext(BaseJson baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.onHomeworkSaved();
                        } else {
                            mRootView.showHomeworkMessage(baseJson.getMsg());
                        }
                    }
                });
    }

    /**
     * Drops the held references after the base teardown, so the presenter keeps none of them once
     * its view is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }
}
