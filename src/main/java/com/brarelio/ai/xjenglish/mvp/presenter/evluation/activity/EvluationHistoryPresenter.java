/*
 * Drives the quiz history screen: loadHistory fills the list adapter with past evaluations and
 * sets its load-more state, and loadQuizStatus fetches the user's quiz status for the view. Both
 * calls fetch on an IO thread, show the view's loading indicator on subscription, hide it when the
 * stream ends, and are bound to the view's lifecycle. Errors go to the injected rxErrorHandler,
 * which must be set before either call; onDestroy clears it along with the other collaborators.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationHistoryBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHistoryAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class EvluationHistoryPresenter
        extends BasePresenter<
                QuizHistoryContract.QuizHistoryModel,
                QuizHistoryContract.QuizHistoryView>{

    RxErrorHandler rxErrorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appManager;
    List<EvluationHistoryBean> historyList;
    /**
     * Read inside loadHistory's response handler, so it has to be assigned before a successful
     * history response arrives.
     */
    EvluationHistoryAdapter adapter;


    public EvluationHistoryPresenter(QuizHistoryContract.QuizHistoryModel model, QuizHistoryContract.QuizHistoryView rootView){
        super(model, rootView);
    }


    public void loadHistory(){
        mModel.fetchQuizHistory()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable -> showHistoryLoading(disposable)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()->hideHistoryLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<List<EvluationHistoryBean>>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseJson<List<EvluationHistoryBean>> json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson<List<EvluationHistoryBean>> json) {
                        // A null list is handled like a failed response and leaves the adapter
                        // untouched.
                        if (json.isSuccess() && json.getData()!=null){
                            adapter.setNewData(json.getData());
                            adapter.notifyDataSetChanged();
                            // Fewer than 10 items marks the list as fully loaded. For example, 7
                            // items calls loadMoreEnd(true), while exactly 10 calls
                            // loadMoreComplete so further paging stays possible.
                            if (json.getData().size() < 10){
                                adapter.loadMoreEnd(true);
                            }else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    private void showHistoryLoading(Disposable disposable)throws  Exception{
        mRootView.showLoading();
    }

    private void hideHistoryLoading()throws  Exception{
        mRootView.hideLoading();
    }


    public void loadQuizStatus(){
        mModel.fetchQuizStatus()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((disposable -> showStatusLoading(disposable)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()->hideStatusLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<UserQuizStatusBean>>(rxErrorHandler) {
                    @Override
                    public void onNext(BaseJson<UserQuizStatusBean> json) {
                        handleResponse(json);
                    }

                    private void handleResponse(BaseJson<UserQuizStatusBean> json){
                        // Only successful responses reach showQuizStatus, and their data is passed
                        // on even when it is null.
                        if (json.isSuccess()){
                            mRootView.showQuizStatus(json.getData());
                        }
                    }
                });
    }

    private void showStatusLoading(Disposable disposable)throws  Exception{
        mRootView.showLoading();
    }

    private void hideStatusLoading()throws  Exception{
        mRootView.hideLoading();
    }


    public void doNothing(){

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
