/*
 * Fetches the one-action list from a Retrofit service obtained through the app component of the
 * given Context, rather than through a presenter model. It reports the outcome to a
 * caller-supplied callback on the main thread, and each emission or error ends in one callback
 * call.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.content.Context;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.brarelio.ai.xjenglish.mvp.contract.BaseViewContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.OneActionListService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionListActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OneActionListPresenter extends BasePresenter<BaseViewContract, OneActionListActivity> {

    /**
     * The context is used only to reach the app component. The callback must be non-null, since it
     * is called without a check on every path.
     */
    public void loadOneActionList(Context context, OneActionCallback callback) {
        //-网络请求-获取one行动列表
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(OneActionListService.class)
                .getOneActionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseJson<List<OneActionBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseJson<List<OneActionBean>> oneActionBeanBaseResult) {
                        // 执行回调
                        if (oneActionBeanBaseResult != null && oneActionBeanBaseResult.getData() != null) {
                            callback.onLoadSucceeded(oneActionBeanBaseResult.getData());
                        } else {
                            callback.onLoadFailed(new Exception("data is null"));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The stack trace is printed and the same Throwable is passed on
                        // unchanged.
                        e.printStackTrace();
                        callback.onLoadFailed(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the non-null list on success, or on failure the Throwable from the network or from
     * the null-data check.
     */
    public interface OneActionCallback {
        void onLoadSucceeded(List<OneActionBean> data);

        void onLoadFailed(Throwable e);
    }
}
