/*
 * Loads one saved evaluation result by its history id and hands it to the evaluation view.
 * loadDetail runs the model's fetch on an IO thread, delivers the result on the main thread and
 * ties the stream to the view's lifecycle. EvluationHistoryDetailPresenterInjector fills the four
 * collaborator fields after construction, and onDestroy clears them again.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class EvluationHistoryDetailPresenter
        extends BasePresenter<EvaluationContract.EvaluationModel, EvaluationContract.EvaluationView>{

    /**
     * Package-private so the injector in this package can assign it. loadDetail reads it when it
     * builds its subscriber, so it must be injected before the first call.
     */
    RxErrorHandler rxErrorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;

    public EvluationHistoryDetailPresenter(EvaluationContract.EvaluationModel model, EvaluationContract.EvaluationView rootView){
        super(model, rootView);
    }


    public void loadDetail(String historyId){
        mModel.fetchEvaluation(historyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<EvluationResultBean>>(rxErrorHandler) {

                    @Override
                    public void onNext(BaseJson<EvluationResultBean> json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson<EvluationResultBean> json){
                        // A response that is not successful is dropped without any view call;
                        // transport errors go to rxErrorHandler instead.
                        if (json.isSuccess()){
                            mRootView.showEvaluation(json.getData());
                        }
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
