/*
 * Loads score descriptions for the view while a styled progress dialog is open. loadProgress
 * fetches on the IO scheduler, shows the dialog from the main thread at subscription, hides it in
 * doFinally, delivers results on the main thread and binds to the view's lifecycle. Success goes
 * to showScoreDesc, while a false isSuccess flag and an error both go to onRequestDone.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsScoreDescBean;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class IeltsJiJingProgressPresenter extends BasePresenter<IeltsScoreContract.Model, IeltsScoreContract.View2> {
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    public IeltsJiJingProgressPresenter(IeltsScoreContract.Model model, IeltsScoreContract.View2 rootView) {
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

    public void loadProgress() {
        mModel.fetchScoreDesc()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsScoreDescBean>>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsScoreDescBean> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showScoreDesc(baseJson.getData());
                        } else {
                            mRootView.onRequestDone();
                        }
                    }
                });
    }

    // Shows the styled progress dialog once the request is subscribed.
    private void showLoading(Disposable disposable) throws Exception {
        ProgressDialogHelper.INSTANCE.showProgressDialogWithStyle(
                mRootView.provideContext(), R.style.DialogActivity);
    }

    private static void hideLoading() throws Exception {
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
    }
}
