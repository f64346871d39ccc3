/*
 * Fetches the last-exam data from the model and passes it to the view. loadLastExam subscribes on
 * the IO scheduler, observes on the main thread and is bound to the view's lifecycle, so delivery
 * stops once the view is torn down. No dialog is shown.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsExamContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsExamLast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class IeltsLastExamPresenter extends BasePresenter<IeltsExamContract.Model, IeltsExamContract.View2> {
    /**
     * These fields are package-private so they can be assigned from outside after construction.
     * They are null before that and again after onDestroy.
     */
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    public IeltsLastExamPresenter(IeltsExamContract.Model model, IeltsExamContract.View2 rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mErrorHandler = null;
        mAppManager = null;
        mImageLoader = null;
        mApplication = null;
    }

    /**
     * Requires the injected error handler, so call it only between injection and onDestroy. When
     * isSuccess is true the data goes to showLastExam. When it is false, and on any error,
     * onRequestDone is called.
     */
    public void loadLastExam() {
        mModel.fetchLastExam()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsExamLast>>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsExamLast> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showLastExam(baseJson.getData());
                        } else {
                            mRootView.onRequestDone();
                        }
                    }
                });
    }
}
