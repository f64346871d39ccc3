/*
 * Shows one tab of a coupon list for a status code taken from the fragment arguments, inside a
 * LoadSir layout that switches between loading, error, empty and content states. initData reads
 * the status, registers with the host CouponListActivity for refreshes and triggers the first
 * load. loadCoupons shows the loading state and asks the presenter, which answers through
 * showCoupons, or through onRequestDone, which shows the error state. showCoupons picks an adapter
 * by status and reports the count to the host's tab title. Only unused coupons get click handling,
 * which routes each coupon by type to a purchase, guide, web or main screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component2.CouponComponent;
import com.brarelio.ai.xjenglish.di.home.CouponModule;
import com.brarelio.ai.xjenglish.mvp.contract2.CouponContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.CouponListBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.CouponPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.CouponListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingGuideActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.listening.ListeningNinePointsPayWebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CouponExpiredAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CouponNewAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CouponUsedAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.RetryListener;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public class CouponFragment extends BaseFragment<CouponPresenter> implements CouponContract.View2, CouponListActivity.CouponRefreshListener, RetryListener {
    /**
     * Wraps the inflated root; initView returns its load layout instead of the root, so the state
     * views replace the content in place.
     */
    protected LoadService loadService;
    @BindView(R.id.rv_coupon_rv)
    RecyclerView mRecyclerViewRv;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);

        // 加载动画
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(rootView, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        // Tapping an error or empty view reloads with the status current at tap
                        // time, because couponStatus is read when onReload runs.
                        loadCoupons(couponStatus);
                    }
                });
        return loadService.getLoadLayout();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        CouponComponent
                .builder()
                .appComponent(appComponent)
                .module(new CouponModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestDone() {
        // Switches to the error state, whose reload listener lets the user retry.
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCoupons(CouponListBean couponListBean) {
        // The success layout is shown before the empty check, and the empty case then overrides
        // it. A status other than "0", "1" or "2" with items just shows the success layout with no
        // adapter change.
        loadService.showSuccess();
        // The view field is null once ButterKnife has unbound it, so a response arriving after
        // that is dropped.
        if (mRecyclerViewRv != null) {
            if (couponListBean.getCouponInfo().size() <= 0) {
                loadService.showCallback(EmptyCallback.class);
            } else {
                // Status "0" is the only branch that attaches item clicks and stores the
                // nine-point URL that type 5 clicks need, so that URL comes from an unused-list
                // response.
                if (couponStatus.equals("0")) {
                    newAdapter = new CouponNewAdapter(couponListBean.getCouponInfo());
                    mRecyclerViewRv.setAdapter(newAdapter);
                    bindItemClick(newAdapter);
                    ninePointUrl = couponListBean.getNinePointLandingPageUrl();
                    ((CouponListActivity) getActivity()).updateTabTitle(0, couponListBean.getUnusedCount());
                } else if (couponStatus.equals("1")) {
                    usedAdapter = new CouponUsedAdapter(couponListBean.getCouponInfo());
                    mRecyclerViewRv.setAdapter(usedAdapter);
                    ((CouponListActivity) getActivity()).updateTabTitle(1, couponListBean.getUsedCount());
                } else if (couponStatus.equals("2")) {
                    expiredAdapter = new CouponExpiredAdapter(couponListBean.getCouponInfo());
                    mRecyclerViewRv.setAdapter(expiredAdapter);
                    ((CouponListActivity) getActivity()).updateTabTitle(2, couponListBean.getExpiredCount());
                }
            }
        }
    }

    public void loadCoupons(String status) {
        // Shows the loading state before the request, so the previous list or error stays covered
        // until the presenter answers.
        loadService.showCallback(LoadingCallback.class);
        mPresenter.loadCouponList(status);
    }

    private void bindItemClick(CouponNewAdapter adapter) {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the clicked adapter's own data, so the position matches what
                // is on screen.
                CouponListBean.CouponInfoBean item = (CouponListBean.CouponInfoBean) adapter.getData().get(position);
                // Types are compared with the literal first, so a null type matches no branch and
                // the tap does nothing; unlisted types also do nothing.
                if ("2".equals(item.getCouponType())) {
                    Intent intent = new Intent(getActivity(), BuyIeltsServiceActivity.class);
                    intent.putExtra("from", 3);
                    // The purchase screen gets the coupon id as pactId and from=3. It is started
                    // through the host activity so its result reaches CouponListActivity.
                    intent.putExtra("pactId", item.getCouponId());
                    ((CouponListActivity) getActivity()).startActivityForResult(intent, 28673);
                } else if ("3".equals(item.getCouponType()) || "0".equals(item.getCouponType())) {
                    // Items with isJijingVip set are not sent to the guide; the tap is ignored.
                    if (item.isJijingVip()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), IeltsKeyKingGuideActivity.class);
                    startActivity(intent);
                } else if ("5".equals(item.getCouponType())) {
                    Intent intent = new Intent(getActivity(), ListeningNinePointsPayWebViewActivity.class);
                    // Adds webview=1 to the stored landing URL and keeps its existing query: a URL
                    // ending in ?a=1 becomes ?a=1&webview=1.
                    intent.putExtra(WebViewActivity.Companion.getUrlKey(), Uri.parse(ninePointUrl).buildUpon().appendQueryParameter("webview", "1").toString());
                    startActivity(intent);
                } else if ("6".equals(item.getCouponType())) {
                    // Types 6 and 7 reopen the main screen with a home_jump_detail code of "25"
                    // and "27" respectively.
                    Intent intent = new Intent(getActivity(), MainActivity2.class).putExtra("home_jump_detail", "25");
                    startActivity(intent);
                } else if ("7".equals(item.getCouponType())) {
                    Intent intent = new Intent(getActivity(), MainActivity2.class).putExtra("home_jump_detail", "27");
                    startActivity(intent);
                }
            }
        });

    }


    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent throws NullPointerException here, before any start is attempted.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {

    }
    /**
     * Status code from the "couponId" argument; showCoupons handles "0", "1" and "2", each with
     * its own adapter and tab index.
     */
    String couponStatus;
    /**
     * Each response creates a fresh adapter for its status rather than reusing the old one.
     */
    CouponNewAdapter newAdapter;
    CouponUsedAdapter usedAdapter;
    CouponExpiredAdapter expiredAdapter;
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Requires arguments to be set. Without a "couponId" entry the status stays null, and
        // neither this method, onRefresh nor onRetry loads anything.
        couponStatus = getArguments().getString("couponId");
        ((CouponListActivity) getActivity()).addRefreshListener(this);
        mRecyclerViewRv.setLayoutManager(new LinearLayoutManager(getContext()));
        if (couponStatus != null) {
            loadCoupons(couponStatus);
        }
    }

    @Override
    public void onRefresh() {
        // Invoked through the CouponRefreshListener registration made in initData to reload this
        // tab.
        if (couponStatus != null) {
            loadCoupons(couponStatus);
        }
    }

    @Override
    public void onRetry() {
        // Same reload as onRefresh, reached through the RetryListener path.
        if (couponStatus != null) {
            loadCoupons(couponStatus);
        }
    }

    /**
     * Landing page URL for type 5 coupons, set only by a status "0" response and null until one
     * arrives.
     */
    private String ninePointUrl;
}
