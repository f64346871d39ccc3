/*
 * Loads the IELTS plan list for a given date and passes it to the view. loadPlanList posts the
 * date as the single form field targetDate, runs the request on the IO scheduler, delivers on the
 * main thread and stops with the view's lifecycle. onDestroy clears the injected fields.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsJJPlanContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class IeltsJiJingPlanListActivityPresenter extends BasePresenter<IeltsJJPlanContract.Model, IeltsJJPlanContract.View2> {
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    public IeltsJiJingPlanListActivityPresenter(IeltsJJPlanContract.Model model, IeltsJJPlanContract.View2 rootView) {
        super(model, rootView);
    }

    /**
     * The date string is sent unchanged, with no format check here. showJJPlans receives the data
     * only when isSuccess is true. A false flag and a transport error both end in onRequestDone,
     * so the view gets one callback for either kind of failure.
     */
    public void loadPlanList(String date) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("targetDate", date)
                .build();
        mModel.fetchJJPlans(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsJJPlanListBean>>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsJJPlanListBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showJJPlans(baseJson.getData());
                        } else {
                            mRootView.onRequestDone();
                        }
                    }
                });
    }

    /**
     * Clears the four injected fields after the base cleanup. A later loadPlanList call would then
     * pass a null error handler to the subscriber.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mErrorHandler = null;
        mAppManager = null;
        mImageLoader = null;
        mApplication = null;
    }
}
