/*
 * Shows a list of listening items and counts how often entries are opened while this screen is up.
 * Dependencies are injected through setupActivityComponent. initData then shows the loading
 * overlay, restores saved state, wires the adapter and click handlers, and asks the presenter for
 * the list. The presenter reports back through startListen, stopListen and onListenFinished.
 * Opening an item starts the detail screen for a result, and the indices it returns raise watch
 * counts and spaceId, which the back arrow or back key hands to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component.listen.DaggerOldListenListActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.listen.ListenListModule;
import com.brarelio.ai.xjenglish.mvp.listen.ListenContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ilisten.ListenListPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.ListenItemListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import timber.log.Timber;

import java.util.ArrayList;

import kotlin.Pair;

public class OldListenListActivity extends BaseActivity<ListenListPresenter> implements ListenContract.ListenListView {

    @BindView(R.id.italk_list_back)
    ImageView mImageViewBack;
    @BindView(R.id.italk_list_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.rl_ilisten_data_loading)
    RelativeLayout mLayoutDataLoading;
    @BindView(R.id.lav_ilisten_data_loading)
    LottieAnimationView mAnimationViewLoading;
    @BindView(R.id.rl_ilisten_data_load_fail)
    RelativeLayout mLayoutDataLoadFail;
    @BindView(R.id.bt_ilisten_data_load_fail)
    Button mButtonDataLoadFail;

    /**
     * Restored from the saved state bundle in initData and assigned from outside through
     * OldListenListActivityInjector; read by item clicks, startListen and onActivityResult.
     */
    ArrayList<ListenBean.ListeningsBean> listenBeans;
    ListenItemListAdapter adapter;
    /**
     * Counts how many times the detail screen reported the entry at position; sent back as a
     * string by finishWithResult.
     */
    int spaceId = 0;
    /**
     * Index of the entry whose id equals listenId, as found by startListen.
     */
    int position = 0;
    String listenId;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_listen_list;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerOldListenListActivityComponent
                .builder()
                .appComponent(appComponent)
                .listenListModule(new ListenListModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mLayoutDataLoading.setVisibility(View.VISIBLE);
        mLayoutDataLoadFail.setVisibility(View.GONE);
        startLoadingAnimation();
        // May be null; in that case spaceId never changes and finishing sets no result.
        listenId = getIntent().getStringExtra("listenId");
        // These keys must match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            listenBeans = savedInstanceState.getParcelableArrayList("mListBeans");
            spaceId = savedInstanceState.getInt("iSpaceId");
            position = savedInstanceState.getInt("inPosition");
        }
        // The adapter has to be injected before initData runs, or this call fails.
        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.header_spoken_item_list, null, false));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Timber.tag(TAG).d("点击的item:" + position);
                // Passes the tapped id, its index and the whole list to the detail screen;
                // onActivityResult checks the result code 20482, not this request code.
                String listeningId = listenBeans.get(position).getListeningId();
                Intent intent = new Intent(OldListenListActivity.this, ListenDetailActivity.class);
                intent.putExtra("MusicId", listeningId);
                intent.putExtra("MusicPosition", position);
                intent.putParcelableArrayListExtra("listBean", listenBeans);
                startActivityForResult(intent, 20481);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishWithResult();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        loadData();
        mButtonDataLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retrying puts the overlays back into the loading state before the presenter is
                // called again.
                mLayoutDataLoading.setVisibility(View.VISIBLE);
                mLayoutDataLoadFail.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // Hands the listen id and the counter back to the caller before finishing
    public void finishWithResult() {
        // Without listenId no result is set, so the caller gets the platform default,
        // RESULT_CANCELED.
        if (listenId != null) {
            Intent intent = new Intent();
            intent.putExtra("mPair", new Pair<String, String>(listenId,"" + spaceId));
            setResult(20481, intent);
        }
        finish();
    }

    // Remembers the index of the entry whose id matches listenId
    @Override
    public void startListen() {
        // The loop does not stop at a match, so the last matching index wins; with no match,
        // position keeps its earlier value.
        for (int i = 0; i < listenBeans.size(); i++) {
            if (listenBeans.get(i).getListeningId().equals(listenId)) {
                position = i;
            }
        }
    }

    @Override
    public void stopListen() {
        // The null checks cover calls that arrive after the view bindings have been cleared.
        if (mLayoutDataLoading != null) {
            mLayoutDataLoading.setVisibility(View.GONE);
        }
        if (mLayoutDataLoadFail != null) {
            mLayoutDataLoadFail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListenFinished() {
        if (mLayoutDataLoading != null) {
            mLayoutDataLoading.setVisibility(View.GONE);
        }
        if (mLayoutDataLoadFail != null) {
            // Shows the failure overlay, whose button reloads the list.
            mLayoutDataLoadFail.setVisibility(View.VISIBLE);
        }
    }

    public void loadData() {
        mPresenter.loadListenList();
    }

    public void startLoadingAnimation() {
        mAnimationViewLoading.setImageAssetsFolder("dataloading/images");
        mAnimationViewLoading.setAnimation("dataloading/xiaojingloading.json");
        mAnimationViewLoading.loop(true);
        mAnimationViewLoading.playAnimation();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 20482 is handled. Each returned index adds one to that entry's watch
        // count, which is parsed as an integer. For example, indices [2, 2] with position 2 turn a
        // count of "5" into "7" and add 2 to spaceId.
        if (resultCode == 20482) {
            ArrayList<Integer> integerArrayList = data.getIntegerArrayListExtra("musicPositionId");
            for (int i : integerArrayList) {
                listenBeans.get(i).setWatchCount("" + ((Integer.valueOf(listenBeans.get(i).getWatchCount())) + 1));
                if (listenId != null && position == i) {
                    spaceId++;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press is consumed here; repeats from a held key
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with beginPageTrack in onResume so that each visible period is tracked once.
        AnalyticsTracker.endPageTrack(this,TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this,TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list, counter and index so that initData can restore them after the activity
        // is recreated.
        outState.putParcelableArrayList("mListBeans", listenBeans);
        outState.putInt("iSpaceId", spaceId);
        outState.putInt("inPosition", position);
    }
}
