/*
 * Requests revive data through the model for the evaluation hot screen. loadHotList fetches on an
 * IO thread, observes on the main thread, binds to the view's lifecycle and retries failed
 * attempts through RetryWithDelay before errors reach rxErrorHandler. onDestroy clears the
 * injected collaborators.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.app.RetryWithDelay;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.ReviveContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class EvluationHotPresenter
        extends BasePresenter<
                ReviveContract.ReviveModel,
                ReviveContract.ReviveView>{

    /**
     * loadHotList reads this when it builds its subscriber, so it must be injected before that
     * call.
     */
    RxErrorHandler rxErrorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;


    public EvluationHotPresenter(ReviveContract.ReviveModel model, ReviveContract.ReviveView rootView){
        super(model, rootView);
    }


    public void loadHotList(){
        mModel.fetchRevive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .retryWhen(new RetryWithDelay(3, 100L, 0L))
                .subscribe(new ErrorHandleSubscriber<BaseJson>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseJson json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson json){

                    }
                });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

}
