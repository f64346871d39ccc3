/*
 * Loads banners, home content and a list of OneActionBean items, and checks each response the same
 * way before it calls the caller's callback. A response that is null, or whose data is null, fails
 * with "data is null". A response whose code is not the string "200" fails with its message, or
 * with "data is null" when the message is null. Otherwise the data goes to the success method.
 * loadBanners and loadHomeContent return without calling the callback when DensityUtils reports no
 * network, while loadOneActions has no such check.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;
import com.brarelio.ai.xjenglish.mvp.model.api.service.HomeService;
import com.brarelio.ai.xjenglish.mvp.model.api.service.OneActionListService;
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * These loads call services obtained through ArmsUtils directly rather than mModel. Results go to the
 * callback passed in, not to mRootView.
 */
public class ExplorePresenter extends BasePresenter<GenericContract.Model, GenericContract.View2> implements HomeContentBottomAdapter.OnItemClickListener {

    /**
     * Receives either the home content data or a Throwable. Transport errors arrive as they were
     * raised, and failed checks arrive as a new Exception.
     */
    public interface HomeContentCallback {
        void onHomeContentLoaded(HomeContentBean<CourseBean> homeContent);

        void onHomeContentError(Throwable throwable);
    }

    public interface OneActionCallback {
        void onOneActionsLoaded(List<OneActionBean> oneActionBeans);

        void onOneActionsError(Throwable throwable);
    }

    public interface BannerCallback {
        void onBannersLoaded(ArrayList<BannerBean> banners);

        void onBannerError(Throwable throwable);
    }

    public ExplorePresenter(GenericContract.Model model, GenericContract.View2 rootView) {
        super(model, rootView);
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * When the network check fails, nothing is requested and neither callback method is called.
     * Because of observeOn(Schedulers.io()), the callback runs on an IO thread, so a caller that
     * touches views must switch to the main thread itself.
     */
    public void loadBanners(Context context, BannerCallback callback) {
        if (!DensityUtils.isNetworkAvailable(context)) {
            return;
        }
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(HomeService.class)
                .getBannerFiles()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseJson<ArrayList<BannerBean>>>() {
                    // The Disposable is not kept, so this request is not tied to the presenter's
                    // or the view's lifecycle.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseJson<ArrayList<BannerBean>> arrayListBaseJson) {
                        handleResponse(arrayListBaseJson);
                    }

                    private void handleResponse(BaseJson<ArrayList<BannerBean>> bean) {
                        // The checks run in order: null response or null data first, then the
                        // code. Example: code "500" with a null msg gives Exception("data is
                        // null"), and code "200" with null data also gives "data is null" because
                        // the data check comes first.
                        if (bean == null || bean.getData() == null) {
                            callback.onBannerError(new Exception("data is null"));
                        } else {
                            // The code is compared as a string. "200".equals(...) also accepts a
                            // null code, which counts as a failure.
                            if (!"200".equals(bean.getCode())) {
                                callback.onBannerError(new Exception(bean.getMsg()!=null?bean.getMsg():"data is null"));
                            } else {
                                callback.onBannersLoaded(bean.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing errors reach the callback unchanged, after their
                        // stack trace is printed.
                        e.printStackTrace();
                        callback.onBannerError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other two loads, this one has no network check, and observeOn(mainThread)
     * delivers the callback on the main thread.
     */
    public void loadOneActions(Context context, OneActionCallback callback) {
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(OneActionListService.class)
                .getNewOneActions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseJson<List<OneActionBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseJson<List<OneActionBean>> listBaseJson) {
                        handleResponse(listBaseJson);
                    }

                    private void handleResponse(BaseJson<List<OneActionBean>> bean) {
                        if (bean == null || bean.getData() == null) {
                            callback.onOneActionsError(new Exception("data is null"));
                        } else {
                            if (!"200".equals(bean.getCode())) {
                                // Follows the same rule as the banner load: a code other than
                                // "200" fails with msg, or with "data is null" when msg is null.
                                callback.onOneActionsError(new Exception(bean.getMsg()!=null?bean.getMsg():"data is null"));
                            } else {
                                callback.onOneActionsLoaded(bean.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onOneActionsError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns without any callback call when offline. Otherwise the callback methods run on an IO
     * thread because of observeOn(Schedulers.io()).
     */
    public void loadHomeContent(Context context, HomeContentCallback callback) {
        if (!DensityUtils.isNetworkAvailable(context)) {
            return;
        }
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(HomeService.class)
                .getHomeContent()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseJson<HomeContentBean<CourseBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseJson<HomeContentBean<CourseBean>> homeContentBeanBaseJson) {
                        handleResponse(homeContentBeanBaseJson);
                    }

                    private void handleResponse(BaseJson<HomeContentBean<CourseBean>> bean) {
                        // Uses the same order of checks as the banner load, so a null data field
                        // is reported before a bad code.
                        if (bean == null || bean.getData() == null) {
                            callback.onHomeContentError(new Exception("data is null"));
                        } else {
                            if (!"200".equals(bean.getCode())) {
                                callback.onHomeContentError(new Exception(bean.getMsg()!=null?bean.getMsg():"data is null"));
                            } else {
                                callback.onHomeContentLoaded(bean.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onHomeContentError(e);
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
}
