/*
 * Fetches the listening list and shows it as a header card plus an adapter-backed list.
 * loadListenList runs the model call off the main thread and shows the view's loading state on
 * subscribe. It hides that state on termination and passes a successful response to updateHeader.
 * updateHeader sizes the card, loads its background and refills the injected listings before
 * refreshing the injected adapter, so both must be injected before a response arrives.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.ilisten;

import android.app.Application;
import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BaseJson;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class ListenListPresenter extends BasePresenter<ListenContract.ListenListContractModel, ListenContract.ListenListView> {
    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;//用于加载图片的管理类
    AppManager appManager;
    /**
     * Refilled in place by updateHeader, so any holder of this same list instance sees the new
     * items.
     */
    ArrayList<ListenBean.ListeningsBean> listings;
    ListenItemListAdapter adapter;

    public ListenListPresenter(ListenContract.ListenListContractModel model, ListenContract.ListenListView rootView) {

        super(model, rootView);
    }

    private void showLoading(Disposable disposable) throws Exception {
        mRootView.showLoading();
    }

    private void hideLoading() throws Exception {
        mRootView.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    public void loadListenList() {
        mModel.getListen().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading(disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> hideLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseJson<ListenBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseJson<ListenBean> data) {
                        if (data.isSuccess()) {
                            ListenBean bean = data.getData();
                            updateHeader(bean);
                            mRootView.startListen();
                            mRootView.stopListen();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Replaces the subscriber's error handling. doOnTerminate has already
                        // hidden the loading state when the view gets onListenFinished.
                        mRootView.onListenFinished();
                    }
                });
    }

    private void updateHeader(ListenBean details) {
        String image = details.getImageUrl();
        List<ListenBean.ListeningsBean> ListeningsList = details.getListenings();

        LinearLayout headerLayout = adapter.getHeaderLayout();
        final CardView cardView = headerLayout.findViewById(R.id.header_spoken_item_cardview);
        // Deferred with post so the width is read after the card has been laid out; read earlier,
        // getWidth can return 0.
        cardView.post(new Runnable() {
            @Override
            public void run() {
                int width = cardView.getWidth();
                // Height follows width: a 1000 px card gets 1000 / 1.8895 = 529.2, truncated to
                // 529 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width ,(int)(width / 1.8895));
                // Margins are 16 dp left and right and 15 dp top and bottom, converted to pixels.
                // The new params object replaces any params the card had.
                params.setMargins(
                        ArmsUtils.dip2px(cardView.getContext(), 16),
                        ArmsUtils.dip2px(cardView.getContext(), 15),
                        ArmsUtils.dip2px(cardView.getContext(), 16),
                        ArmsUtils.dip2px(cardView.getContext(), 15)
                );
                cardView.setLayoutParams(params);
            }
        });
        ImageView background = (ImageView)headerLayout.findViewById(R.id.header_spoken_item_background);
        // A null or empty URL skips loading, so the background keeps whatever image it already
        // shows.
        if(image != null && !"".equals(image)){
            Glide.with(background.getContext()).load(image).into(background);
        }
        // clear then addAll replaces the items inside the existing list object, and the adapter is
        // notified afterwards.
        listings.clear();
        listings.addAll(ListeningsList);
        adapter.notifyDataSetChanged();
    }
}
