/*
 * Drives two requests for a TagView through the TagModel: loadTags fetches SetTagBean data and
 * shows it, while submitTag posts a duration and target level as a multipart form, shows a
 * progress dialog, and reports a successful save. Both requests subscribe on the IO scheduler,
 * deliver on the main thread, are bound to the view's lifecycle and pass failures to the injected
 * RxErrorHandler through ErrorHandleSubscriber.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation;

import android.app.Application;

import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.contract.tag.TagContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.SetTagBean;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class SetTagPresenter extends BasePresenter<TagContract.TagModel,TagContract.TagView>{
    /**
     * Package-access fields assigned by SetTagPresenterInjector after construction; each request
     * method gives errorHandler to its subscriber.
     */
    RxErrorHandler errorHandler;
    Application application;
    com.jess.arms.http.imageloader.ImageLoader imageLoader;
    com.jess.arms.integration.AppManager appManager;

    public SetTagPresenter(TagContract.TagModel model, TagContract.TagView rootView) {
        super(model, rootView);
    }

    /**
     * Both ints are sent as decimal text; for example, duration 30 and targetLevel 2 become form
     * parts "30" and "2".
     */
    public void submitTag(int duration,int targetLevel){
        MultipartBody params =new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("duration",duration+"")
                .addFormDataPart("targetLevel",targetLevel+"")
                .build();

        // The progress dialog is shown when the request subscribes and is dismissed in onNext,
        // onError and onComplete, so any outcome closes it.
        mModel.submitTags(params).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable ->SetTagPresenter.this.onSubscribe(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(errorHandler) {
                    // For a response that emits and then completes, dismissProgressDialog runs
                    // twice, once here and again in onComplete.
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseJson o) {
                        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
                        // Only a response whose isSuccess is true reaches the view; a false one
                        // just closes the dialog.
                        if (o.isSuccess()){
                            SetTagPresenter.this.mRootView.onTagsSaved();
                        }
                    }

                    @Override
                    public void onComplete() {
                        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // super.onError keeps ErrorHandleSubscriber's own error handling before
                        // the dialog is closed.
                        super.onError(t);
                        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
                    }
                });
    }

    /**
     * Ignores the disposable; its only job is to show the dialog over the view's host activity
     * when submitTag subscribes.
     */
    private void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable)
            throws Exception {
        ProgressDialogHelper.INSTANCE.showProgressDialog(mRootView.getHostActivity());
    }

    /**
     * Clears the injected references after super.onDestroy(). The request methods read errorHandler when
     * they subscribe, so they rely on it still being set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    /**
     * Unlike submitTag, this shows no progress dialog, and a response whose isSuccess is false
     * leaves the view unchanged.
     */
    public void loadTags(){
        mModel.fetchTags().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<SetTagBean>>(errorHandler) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BaseJson<SetTagBean> o) {
                        if (o.isSuccess()){
                            // The SetTagBean from getData is passed to the view as it is.
                            SetTagPresenter.this.mRootView.showTags(o.getData());
                        }
                    }
                });
    }
}
