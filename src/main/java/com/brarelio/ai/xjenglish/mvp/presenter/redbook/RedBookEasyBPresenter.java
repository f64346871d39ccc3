/*
 * Fetches JingDou info for the RedBookEasyBView through JingDouContract's model. The request runs
 * on an IO thread, results come back on the main thread and the stream is bound to the view's
 * lifecycle. Its four package-private fields are set by RedBookEasyBPresenterInjector after
 * construction and nulled in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.JingDouBean;
import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class RedBookEasyBPresenter extends BasePresenter<JingDouContract.Model, JingDouContract.RedBookEasyBView>{
    RxErrorHandler mErrorHandler;
    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    public RedBookEasyBPresenter(JingDouContract.Model model, JingDouContract.RedBookEasyBView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

    public void loadJingDouInfo(){
        // mErrorHandler is read here when the subscriber is built, so this must be called after
        // injection and before onDestroy.
        mModel.getJingDouInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<JingDouBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<JingDouBean> redBookQuestListBeanBaseJson) {
                        // There are three outcomes. Success shows the data, and a failure with
                        // code "402" shows the response message. Any other failure code, for
                        // example "500", makes no view call.
                        if (redBookQuestListBeanBaseJson.isSuccess()){
                            mRootView.showJingDou(redBookQuestListBeanBaseJson.getData());
                        }else {
                            // With the literal first, a null code does not throw; it simply falls
                            // through to no call.
                            if("402".equals(redBookQuestListBeanBaseJson.getCode())){
                                mRootView.showJingDouMessage(redBookQuestListBeanBaseJson.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A thrown or transport error reaches only onJingDouRefresh, because this
                        // override replaces the subscriber's onError.
                        mRootView.onJingDouRefresh();
                    }
                });
    }
}
