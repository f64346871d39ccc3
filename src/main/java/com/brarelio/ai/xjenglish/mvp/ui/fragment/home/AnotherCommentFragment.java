/*
 * Shows the user's collected articles in a pull-to-refresh list with paging. The first page loads
 * lazily when the tab first becomes visible with its view inflated. Pull-to-refresh and the lazy
 * load both call the presenter's loadWordCollection, and load-more calls loadMoreWords.
 * hideLoading is where the spinner stops and paging is switched back on. The firstLoad flag is
 * reset each time the view is inflated, so at most one lazy load fires per view, whether it comes
 * from initData or from setUserVisibleHint.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.UseriWordsCollectionBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.AnotherPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.UseriWordsCollectAdapter;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class AnotherCommentFragment extends BaseFragment<AnotherPresenter> implements CollectionContract.View2 {

    @BindView(R.id.srl_another_comment_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rv_another_comment_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.image_iwords_collect)
    ImageView mImageViewEmpt;
    UseriWordsCollectAdapter adapter;
    /**
     *  记录原始数据
     */

    ArrayList<UseriWordsCollectionBean.ArticlesInfoBean> articles;

    /**
     * 标志位，标志已经初始化完成
     */
    private boolean loaded;
    /**
     * Both flags start false, so a visible hint that arrives before the view is inflated loads
     * nothing; the check at the end of initData(Bundle) picks up that case once the view exists.
     */
    private boolean firstLoad;


    public static AnotherCommentFragment newInstance() {
        AnotherCommentFragment fragment = new AnotherCommentFragment();
        return fragment;
    }

    /**
     * Called from initView, so every newly inflated view starts with firstLoad true and loaded
     * false, and the lazy-load checks can fire again for that view.
     */
    private void resetLoadState() {
        firstLoad = true;
        loaded = false;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetLoadState();
        return inflater.inflate(R.layout.fragment_another_comment, container, false);
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化recyclerVIew
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off while a full reload runs so a page request cannot
                // overlap it; hideLoading turns it back on.
                mSwipeRefreshLayout.setRefreshing(true);
                adapter.setEnableLoadMore(false);
                mPresenter.loadWordCollection();
            }
        });

        // The adapter calls this when it wants the next page, and the request goes to the
        // presenter's loadMoreWords.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                System.out.println("加载更多。。。");
                mPresenter.loadMoreWords();
            }
        },mRecyclerView);

        //跳转详情页面
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String wordsId = articles.get(position).getArticleId();
                TextView  mTextViewRead = (TextView) view.findViewById(R.id.iwords_list_read);
                // The watch count is kept as a string, for example "5" is parsed to 5, stored back
                // on the item as "6", and the row then shows "6已阅读"; a count that is not a decimal
                // integer makes Integer.valueOf throw.
                int readCount = Integer.valueOf(articles.get(position).getWatchCount());
                int mReadCount = readCount+1;
                articles.get(position).setWatchCount(mReadCount+"");
                Intent intent = new Intent(getActivity(), WordsDetailActivity.class);
                intent.putExtra("wordsId",wordsId);
                intent.putExtra("titleName", articles.get(position).getArticleTitle());
                intent.putExtra("imageUrl", articles.get(position).getImageUrl());
                intent.putExtra("detailUrl", articles.get(position).getH5Url());
                intent.putExtra("position", position);
                // The request goes through the host activity with code 0x2001, so the result
                // reaches the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 0x2001);
                // The tapped row's label is set directly with the incremented count instead of
                // rebinding it through the adapter.
                mTextViewRead.setText(mReadCount+"已阅读");
            }
        });


        //首个tab默认选中时懒加载
        if (getUserVisibleHint()) {
            // Covers a tab that is already visible when its view is set up, because
            // setUserVisibleHint skips loading while getView() is still null.
            if (firstLoad) {
                refreshData();
                firstLoad = false;
            }
            loaded = true;
        }
    }

    private void refreshData(){
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.loadWordCollection();
    }


    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        AnotherComponent.builder()
                .appComponent(appComponent)
                .module(new AnotherModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setData(Object message) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void hideLoading() {
        // Runs when a load finishes, ending the refresh spinner and re-enabling the paging that
        // onRefresh turned off.
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onCollectionPageChanged(int position) {
        // Only position 1 hides the empty-collection image, and onCollectionTabSelected with
        // position 1 shows it again; other positions leave it as it is.
        if(position == 1){
            mImageViewEmpt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectionTabSelected(int position) {
        if(position == 1){
            mImageViewEmpt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refreshData touches the swipe layout, so it only runs once the view exists and only once
        // per inflated view.
        if (firstLoad && isVisibleToUser && getView() != null) {//如果首次加载且执行的是可见的操作
            refreshData();
            firstLoad = false;
        }
        //标志位已经加载完成
        if (isVisibleToUser) {
            loaded = true;
            return;
        }
        //如果已经加载过但已经划出了当前页面，重置初始化标志位
        if (loaded) {
            loaded = false;
        }
    }
}
