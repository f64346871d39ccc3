/*
 * Runs two requests for one view. uploadAnswers posts a part number, a theme and a question id as
 * a multipart form and shows the returned question data, with a progress dialog open for the
 * length of the request. loadAnswerHistory fetches past answers without a dialog. Both requests
 * run on the IO scheduler, deliver on the main thread and stop with the view's lifecycle. The
 * upload path reports failure through onFinish, and the history path reports it through
 * onRequestDone.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ielts;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsQuestionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJAnsBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsQuestionData;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class IeltsJJAnsHisPresenter extends BasePresenter<IeltsQuestionContract.Model, IeltsQuestionContract.View2> {
    RxErrorHandler mErrorHandler;
    Application mApplication;
    ImageLoader mImageLoader;
    AppManager mAppManager;

    public IeltsJJAnsHisPresenter(IeltsQuestionContract.Model model, IeltsQuestionContract.View2 rootView) {
        super(model, rootView);
    }

    public void uploadAnswers(String partNumber, String theme,String questionId) {
        // MultipartBody.FORM sends the body as multipart/form-data, and each value becomes a plain
        // text part under its field name.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("partNumber", partNumber)
                .addFormDataPart("theme", theme)
                .addFormDataPart("questionId",questionId)
                .build();

        mModel.fetchQuestions(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    showLoading(disposable);
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsQuestionData>>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onFinish();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsQuestionData> baseJson) {
                        if (baseJson.isSuccess()) {
                            mRootView.showQuestions(baseJson.getData());
                        } else {
                            mRootView.onFinish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mErrorHandler = null;
        mAppManager = null;
        mImageLoader = null;
        mApplication = null;
    }

    // Shows the progress dialog once the request is subscribed.
    private void showLoading(Disposable disposable) throws Exception {
        ProgressDialogHelper.INSTANCE.showProgressDialog(mRootView.provideContext());
    }

    /**
     * Touches only the shared ProgressDialogHelper INSTANCE and no presenter state, which lets it
     * be static.
     */
    private static void hideLoading() throws Exception {
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
    }

    /**
     * Unlike uploadAnswers, this shows no dialog. A response whose isSuccess is false calls
     * onRequestDone, the same as an error.
     */
    public void loadAnswerHistory() {
        mModel.fetchJJAnswers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<IeltsJJAnsBean>>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        mRootView.onRequestDone();
                    }

                    @Override
                    public void onNext(BaseJson<IeltsJJAnsBean> baseJson) {
                        if (baseJson.isSuccess()){
                            mRootView.showJJAnswers(baseJson.getData());
                        }else{
                            mRootView.onRequestDone();
                        }
                    }
                });
    }
}
