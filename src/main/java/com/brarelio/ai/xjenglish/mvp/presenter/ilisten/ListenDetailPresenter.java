/*
 * Loads one listening item's detail into the listen-detail view and reports listen actions back
 * through the model. loadDetail and recordListen each take an id and run the model call on an io
 * thread. They deliver the result on the main thread and bind to the view's lifecycle. Only
 * loadDetail's subscriber uses the injected error handler. Fields are set by
 * ListenDetailPresenterInjector after construction and cleared in onDestroy.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ilisten;

import android.app.Application;

import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.listen.ListenDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenDetailBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class ListenDetailPresenter extends BasePresenter<ListenDetailContract.ListenDetailContractModel, ListenDetailContract.ListenDetailView> {

    /**
     * Null until injected. loadDetail hands it to its subscriber, so injection must happen before
     * that call.
     */
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;//用于加载图片的管理类
    AppManager appManager;

    public ListenDetailPresenter(ListenDetailContract.ListenDetailContractModel model, ListenDetailContract.ListenDetailView rootView) {

        super(model, rootView);
    }

    public void loadDetail(String id) {
        mModel.getListenDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<ListenDetailBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<ListenDetailBean> data) {
                        // A response that is not successful is dropped: the view gets no data and
                        // no completion call.
                        if (data.isSuccess()) {
                            ListenDetailBean bean = data.getData();
                            mRootView.showListenDetail(bean);
                        }
                    }

                    // Replaces the subscriber's own error handling, so a failed request only calls
                    // onListenDetailComplete on the view.
                    @Override
                    public void onError(Throwable e) {
                        mRootView.onListenDetailComplete();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These references are cleared after super.onDestroy, so a loadDetail call made later
        // would give its subscriber a null handler.
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    /**
     * Bound to the view lifecycle like loadDetail, so the request is dropped once that lifecycle
     * ends.
     */
    public void recordListen(String id){
        // Fire-and-forget: the response is ignored and errors are only logged.
        mModel.postListenAction(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(data -> { }, Throwable::printStackTrace);
    }
}
