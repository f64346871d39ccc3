/*
 * Fetches the user's quiz status for the evaluation home screen. loadQuizStatus runs the model
 * call on an IO thread, delivers on the main thread under the view's lifecycle, and shows the
 * status only for successful responses. When the stream fails, the error first goes through
 * rxErrorHandler and then the view is told through onQuizFinished.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class EvluationHomePresenter
        extends BasePresenter<
                QuizStatusContract.QuizStatusModel,
                QuizStatusContract.QuizStatusView>{

    RxErrorHandler rxErrorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;


    public EvluationHomePresenter(QuizStatusContract.QuizStatusModel model, QuizStatusContract.QuizStatusView rootView){
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        // Clears the injected collaborators after the base teardown, so the presenter no longer
        // holds the Application or the managers.
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }


    public void loadQuizStatus(){
        mModel.fetchQuizStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<UserQuizStatusBean>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseJson<UserQuizStatusBean> json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson<UserQuizStatusBean> json){
                        if (json.isSuccess()){
                            mRootView.showQuizStatus(json.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Calling super first keeps the shared error handling. onQuizFinished then
                        // runs for every stream failure, but a non-success response that arrives
                        // without an error does not trigger it.
                        super.onError(t);
                        mRootView.onQuizFinished();
                    }
                });
    }
}
