/*
 * Shows one category of word scenes as a list and fetches it through the presenter only once the
 * page is visible and has no items yet. The adapter and items are set on it from outside, not
 * built here. initView arms a one-time pending load. initData reads the arguments and wires the
 * list, item clicks and retry button, then loads at once if the fragment is already visible;
 * otherwise setUserVisibleHint does the load later. onItemSelected and onItemReset switch between
 * the loading, failed and content states, and a row click bumps its read count before opening the
 * detail screen.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.iwords;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.iwords.WordsListComponent2;
import com.brarelio.ai.xjenglish.di.module.WordsListItemModule;
import com.brarelio.ai.xjenglish.mvp.contract3.WordsItemContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordsItemBean;
import com.brarelio.ai.xjenglish.mvp.presenter.iwords.WordsListItemPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.iwords.WordsDetailActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordsItemListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.RetryListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;


public class WordsListItemFragment extends BaseFragment<WordsListItemPresenter> implements WordsItemContract.WordsListItemContract_View, RetryListener {

    /**
     * Category key from the "type" argument, sent to the presenter on each load and to the detail
     * screen on each click.
     */
    String type;
    String typeLabel;

    /**
     * Rows are read by click position, so this list must stay in the same order as the rows the
     * adapter shows.
     */
    List<WordsItemBean.ReturnInfoBean> items;
    WordsItemListAdapter adapter;

    /**
     * False until initView runs, so a visibility hint that arrives before the view exists triggers
     * no load; it is cleared after the first load on visibility.
     */
    private boolean pendingLoad;
    private boolean visible;

    /**
     * Runs for each new view, so a recreated view gets its own deferred first load.
     */
    private void resetLoadState() {
        pendingLoad = true;
        visible = false;
    }
    /**
     * A null list and an empty list both count as empty; any existing items are kept, so returning
     * to this page does not fetch again.
     */
    private void loadIfEmpty() {
        //当列表为空时则加载数据,否则不加载
        if (items == null || items.size() == 0) {
            loadData();
        }
    }

    /**
     * Null checks cover calls made while the views are unbound, when the binding has set these
     * fields to null.
     */
    public void showLoading() { //显示加载
        if (mLayoutDataLoading != null) {
            mLayoutDataLoading.setVisibility(View.VISIBLE);
            startLoadingAnimation();
        }
        if (mLayoutDataLoadFail != null) {
            mLayoutDataLoadFail.setVisibility(View.GONE);
        }
    }
    private void showLoadFailedLayout() {//显示加载失败界面
        if (mLayoutDataLoading != null) {
            mLayoutDataLoading.setVisibility(View.GONE);
        }
        if (mLayoutDataLoadFail != null) {
            mLayoutDataLoadFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        resetLoadState();
        return inflater.inflate(R.layout.fragment_words_list_item, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    /**
     * getArguments() and adapter must both be non-null by this point, or this throws a
     * NullPointerException.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //从参数中拿到分类类型传过来的
        type = getArguments().getString("type");
        typeLabel = getArguments().getString("typeName");

        //recycleview设置
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        //条目点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String sceneId =  items.get(position).getSceneId();
                TextView readState = (TextView) view.findViewById(R.id.iwords_list_count);
                //点击后已阅读数加1
                int curReadNum = Integer.valueOf(items.get(position).getReadNum()) + 1;

                items.get(position).setReadNum("" + curReadNum);

                Intent it_start_detail = new Intent(getActivity(), WordsDetailActivity.class);
                it_start_detail.putExtra("type", type);
                it_start_detail.putExtra("wordsId", sceneId);
                it_start_detail.putExtra("titleName", items.get(position).getSceneName());
                it_start_detail.putExtra("imageUrl", items.get(position).getScenePicUrl());
                it_start_detail.putExtra("detailUrl", items.get(position).getH5Url());
                it_start_detail.putExtra("position", position);
                // Started from the host activity, so the result for request code 0x2001 goes to
                // the activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(it_start_detail,0x2001);

                // Changes the clicked row's view directly instead of asking the adapter to rebind
                // it.
                readState.setText(curReadNum + "已阅读");
            }
        });
        //重试按钮
        mButtonDataLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Switches the layouts here; loadData then calls showLoading, which also starts
                // the animation.
                mLayoutDataLoading.setVisibility(View.VISIBLE);
                mLayoutDataLoadFail.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Handles a fragment that is already visible when its view is set up, such as the first
        // page shown; pages that become visible later load in setUserVisibleHint.
        if (getUserVisibleHint()) {
            if (pendingLoad) {
                loadIfEmpty();
                pendingLoad = false;
            }
            visible = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

        // Injects mPresenter, with this fragment as its view; loadData dereferences it, so it must
        // run before any load.
        WordsListComponent2
                .builder( ).appComponent(appComponent).wordsListItemModule(new WordsListItemModule(this)).build( )
        .inject(  this);

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void killMyself() {

    }

    /**
     * Success hides both overlays so the list underneath shows.
     */
    @Override
    public void onItemSelected() {
        // 数据加载完成，隐藏加载和失败界面
        if (mLayoutDataLoading != null) {
            mLayoutDataLoading.setVisibility(View.GONE);
        }
        if (mLayoutDataLoadFail != null) {
            mLayoutDataLoadFail.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {

        }
    }

    /**
     * Shows the failure layout, whose button calls loadData again.
     */
    @Override
    public void onItemReset() {
        showLoadFailedLayout();
    }



    /**
     * Unlike loadIfEmpty, this always asks the presenter for the category, even when items are
     * already loaded.
     */
    public void loadData() {
        showLoading();
        mPresenter.loadItems(type);
    }

    @BindView(R.id.lav_ilisten_data_loading)
    LottieAnimationView mAnimationViewLoading;
    @BindView(R.id.rl_ilisten_data_loading)
    RelativeLayout mLayoutDataLoading;
    @BindView(R.id.rl_ilisten_data_load_fail)
    RelativeLayout mLayoutDataLoadFail;
    @BindView(R.id.bt_ilisten_data_load_fail)
    Button mButtonDataLoadFail;
    @BindView(R.id.words_list_recycler)
    RecyclerView mRecyclerView;

    public void startLoadingAnimation() {
        // 设置动画图片所在的文件夹路径
        mAnimationViewLoading.setImageAssetsFolder("dataloading/images");
        // 设置动画文件的路径
        mAnimationViewLoading.setAnimation("dataloading/xiaojingloading.json");
        // Loops, so the animation keeps running after it starts until something stops it.
        mAnimationViewLoading.loop(true);
        mAnimationViewLoading.playAnimation();
    }

    @Override
    public void onRetry() {
        showLoading();
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pendingLoad && isVisibleToUser) {
            loadIfEmpty();
            pendingLoad = false;
        }
        if (isVisibleToUser) {
            visible = true;
        } else {
            if (visible) {
                visible = false;
            }
        }

    }


    @Override
    public void hideLoading() {

    }

    
    public void onFinish() {

    }

}
