/*
 * Loads a node's quest list and a topic's info through RedBookContract's model and passes
 * successful payloads to the NodeListView. Each load subscribes to the model's observable on an IO
 * thread, delivers results on the Android main thread and is bound to the view's lifecycle. The
 * four package-private fields are set after construction by NodeListPresenterInjector and cleared
 * in onDestroy, so loads should run between injection and destruction.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.redbook;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookTopicInfoBean;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class NodeListPresenter extends BasePresenter<RedBookContract.Model, RedBookContract.NodeListView> {
    /**
     * Read each time a load subscribes. It is set only through the injector, so it stays null
     * until the factory has filled it.
     */
    RxErrorHandler mErrorHandler;
    Application mApplication;
    com.jess.arms.http.imageloader.ImageLoader mImageLoader;
    com.jess.arms.integration.AppManager mAppManager;


    public NodeListPresenter(RedBookContract.Model model, RedBookContract.NodeListView view) {
        super(model, view);
    }

    public void loadQuestList(String node_id) {
        // The request runs on the IO scheduler while onNext and onError run on the main thread,
        // where the view may be touched. bindToLifecycle stops the stream when mRootView's
        // lifecycle ends.
        mModel.getRedBookQuestList(node_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<RedBookQuestListBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<RedBookQuestListBean> redBookQuestListBeanBaseJson) {
                        // A response that is not a success makes no view call, so the shown list
                        // stays as it was.
                        if (redBookQuestListBeanBaseJson.isSuccess()){
                            mRootView.showRedBookQuestList(redBookQuestListBeanBaseJson.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // This override replaces the subscriber's own onError, so a failed quest
                        // list request only calls onRedBookRefresh. A failed topic info request
                        // calls onRedBookError instead.
                        mRootView.onRedBookRefresh();
                    }
                });

    }

    public void loadTopicInfo(String topic_id, String node_id) {
        mModel.getRedBookTopicInfo(topic_id, node_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(com.jess.arms.utils.RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<RedBookTopicInfoBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseJson<RedBookTopicInfoBean> redBookTopicInfoBeanBaseJson) {
                        if (redBookTopicInfoBeanBaseJson.isSuccess()){
                            mRootView.showRedBookTopicInfo(redBookTopicInfoBeanBaseJson.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.onRedBookError();
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and drops the injected references. A load started after
        // this would give its subscriber a null error handler.
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
