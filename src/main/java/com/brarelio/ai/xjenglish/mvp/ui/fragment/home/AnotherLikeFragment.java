/*
 * Shows a pull-to-refresh, load-more list of collected items and loads it lazily the first time
 * the fragment becomes visible. initView arms a one-shot first load by setting firstLoadPending.
 * Whichever of setUserVisibleHint or initData first sees the fragment visible then calls
 * startRefresh, which shows the spinner and asks the presenter for the collection. The presenter
 * answers through hideLoading, which stops the spinner and turns load-more back on after a pull
 * refresh turned it off. Tapping an item bumps its watch count locally and opens the detail screen
 * for its id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component2.AnotherComponent;
import com.brarelio.ai.xjenglish.di.home.AnotherModule;
import com.brarelio.ai.xjenglish.mvp.contract2.CollectionContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriFunCollectionBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.AnotherPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.aiispace.IFunDetailActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriFunCollectAdapter;

import java.util.ArrayList;

public class AnotherLikeFragment  extends BaseFragment<AnotherPresenter> implements CollectionContract.View2 {

    /**
     * Set while the fragment is visible to the user, and cleared when it is hidden after having
     * been shown.
     */
    private boolean visibleNotified;
    /**
     * Defaults to false, so a visibility hint that arrives before initView starts no load.
     * initView sets it and the first visible moment clears it, giving at most one automatic load
     * per view creation.
     */
    private boolean firstLoadPending;

    public static AnotherLikeFragment newInstance() {
        return new AnotherLikeFragment();
    }
    ArrayList<UseriFunCollectionBean.IFunsBean> funList;
    @BindView(R.id.srl_another_like_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_another_like_recyclerview)
    RecyclerView mRecyclerView;
    UseriFunCollectAdapter adapter;
    private void resetFlags() {
        firstLoadPending = true;
        visibleNotified = false;

    }

    /**
     * Shows the spinner by hand because setting it in code does not fire the SwipeRefreshLayout
     * refresh listener.
     */
    private void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.loadFunCollection();
    }
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetFlags();
        return inflater.inflate(R.layout.fragment_another_like, container, false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        AnotherComponent
                .builder()
                .appComponent(appComponent)
                .module(new AnotherModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Runs when a request finishes; enabling load-more here undoes the disable done by a pull
        // refresh in initData.
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void setData(Object data) {

    }
    @BindView(R.id.tv_empt)
    ImageView mImageViewEmpt;

    /**
     * Page 2 is the only index that affects the empty image: selecting it shows the image, and
     * onCollectionPageChanged hides it for the same index.
     */
    @Override
    public void onCollectionTabSelected(int page) {
        if (page==2) {
            mImageViewEmpt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCollectionPageChanged(int page) {
        if (page==2) {
            mImageViewEmpt.setVisibility(View.GONE);
        }
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint after initView loads; later hints just track visibility.
        if (firstLoadPending && isVisibleToUser) {
            startRefresh();
            firstLoadPending = false;
        }
        if (isVisibleToUser) {
            visibleNotified = true;
        } else if (visibleNotified) {
            visibleNotified = false;
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                // Load-more stays off while a full reload runs, so a paging request does not
                // overlap it.
                adapter.setEnableLoadMore(false);
                mPresenter.loadFunCollection();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                System.out.println("加载更多。。。");
                // Paging is left to the presenter; the adapter is given mRecyclerView so it can
                // detect scrolling to the end.
                mPresenter.loadMoreFuns();
            }
        }, mRecyclerView);//2.设置点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // funList is indexed by adapter position, so it must hold the same items in the
                // same order as the adapter.
                String videoId = funList.get(position).getIFunId();
                TextView ah = (TextView) view.findViewById(R.id.ifun_items_watch);
                // The watch count is stored as text and must parse as a decimal integer, or
                // Integer.valueOf throws NumberFormatException. For "41", the item becomes "42"
                // and the label reads 42人观看.
                int c = Integer.valueOf(funList.get(position).getWatchCount()) + 1;
                funList.get(position).setWatchCount("" + c);

                Intent intent = new Intent(getActivity(), IFunDetailActivity2.class);
                intent.putExtra("videoId", videoId);
                // Started through the host activity, so the result for this request code goes to
                // the activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 16387);
                ah.setText(c + "人观看");
            }
        });
        // Load right away if the fragment is already visible when its view is set up
        if (getUserVisibleHint()) {
            // Catches the case where the visible hint came before initView armed firstLoadPending,
            // so no load has run yet.
            if (firstLoadPending) {
                startRefresh();
                firstLoadPending = false;
            }
            visibleNotified = true;
        }
    }
}
