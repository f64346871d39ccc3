/*
 * Submits a coupon code as a multipart form and reports the outcome to the view. submitCoupon
 * shows a progress dialog while the request runs. Every response it receives goes unchecked to
 * onSubmitSuccess, and errors end with onRequestDone. onDestroy releases the injected references
 * after the base teardown.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.app.Application;

import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract2.SubmitContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class CouponListPresenter extends BasePresenter<SubmitContract.Model, SubmitContract.View2> {

    RxErrorHandler mErrorHandler;

    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;

    public CouponListPresenter(SubmitContract.Model model, SubmitContract.View2 rootView) {
        super(model, rootView);
    }

    /**
     * 加载loading弹窗
     */
    private void showLoading(Disposable disposable) throws Exception {
        // Uses the view's context, so the view must still be attached when the request is
        // subscribed.
        ProgressDialogHelper.INSTANCE.showProgressDialog(mRootView.provideContext());
    }

    /**
     * 关闭loading弹窗
     */
    private static void hideLoading() throws Exception {
        // Static because it uses no instance state, which lets doFinally take it as
        // CouponListPresenter::hideLoading.
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
    }

    public void submitCoupon(String code) {
        // The form holds a single field, "code", carrying the code exactly as passed in.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                //上传参数
                .addFormDataPart("code", code)
                .build();
        // Order matters here. The first subscribeOn(io) runs the upload on an IO thread. The later
        // subscribeOn(mainThread) makes doOnSubscribe show the dialog on the main thread.
        // doFinally sits above observeOn, so it dismisses the dialog on the thread that ends the
        // upstream, and it also does so when the lifecycle binding disposes the request.
        mModel.submitRequest(requestBody)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(CouponListPresenter::hideLoading)
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(mErrorHandler) {

                    @Override
                    public void onError(Throwable e) {
                        // There is no super.onError call, so the RxErrorHandler does not handle
                        // this failure.
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson basejson) {
                        handleResponse(basejson);
                    }


                    private void handleResponse(BaseJson basejson) {
                        // There is no isSuccess() check: the view gets the whole BaseJson and
                        // decides what it means.
                        mRootView.onSubmitSuccess(basejson);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
