/*
 * Shows a swipe-to-refresh vertical list of OneActionBean items fetched through
 * OneActionListPresenter, and plays one video item whenever scrolling comes to rest. The adapter
 * gets the same dataList and backPressHandler. The first load appends to the adapter, and a
 * pull-to-refresh replaces its data. autoPlayVisibleVideo picks a holder from the visible
 * children, stops the one tracked in playingHolderRef, and starts the new one only on Wi-Fi.
 * stopVideo releases every GSY player and clears that tracking before a refresh and in onStop.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.jess.arms.mvp.IView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.OneActionListPresenter;
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.OneActionListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionBaseViewHolder;
import com.brarelio.ai.xjenglish.mvp.ui.holder.OneActionVideoViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements IView with all four of its methods left empty; results come back through presenter
 * callbacks instead.
 */
public class OneActionListActivity extends AppCompatActivity implements IView {


    RecyclerView recyclerView;
    int loadedCount = 0;
    List<OneActionBean> dataList = new ArrayList<>();
    LinearLayoutManager layoutManager;

    /**
     * The adapter receives this same holder, so whatever callback it sets here is asked first on
     * every back press.
     */
    BooleanCallbackHolder backPressHandler = new BooleanCallbackHolder();

    /**
     * Held softly, so get() can return null once the holder is collected; null also means nothing
     * is tracked as playing.
     */
    SoftReference<OneActionBaseViewHolder> playingHolderRef;
    /**
     * Adapter position of the holder last chosen by autoPlayVisibleVideo.
     */
    int playingPosition = 0;
    int screenHeight = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_action);
        findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setOnClickListener(this::onBackClicked);
        recyclerView = findViewById(R.id.one_action_recycler_view);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Display height in pixels, read once; it is the bottom bound for the second child's video
        // area in autoPlayVisibleVideo.
        screenHeight = wm .getDefaultDisplay().getHeight();

        OneActionListPresenter presenter = new OneActionListPresenter();

        OneActionListAdapter adapter = new OneActionListAdapter(this, dataList, backPressHandler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        Random random = new Random();
        OneActionListPresenter.OneActionCallback callback = new OneActionListPresenter.OneActionCallback() {
            @Override
            public void onLoadSucceeded(List<OneActionBean> list) {
                // The load can finish after the activity is gone; returning early keeps the
                // adapter from being touched then.
                if(!DensityUtils.isActivityAlive(OneActionListActivity.this)) { return; }
                adapter.addData(list);
                loadedCount = adapter.getData().size();
                adapter.loadMoreComplete();

            }

            @Override
            public void onLoadFailed(Throwable e) {
                e.printStackTrace();
                adapter.loadMoreFail();
            }
        };

        SwipeRefreshLayout layout = findViewById(R.id.swipe_refresh_layout);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Any playing video is released before the list is replaced, so no player stays
                // bound to a recycled holder.
                layout.setRefreshing(true);
                stopVideo();
                presenter.loadOneActionList (OneActionListActivity.this, new OneActionListPresenter.OneActionCallback() {
                    @Override
                    public void onLoadSucceeded(List<OneActionBean> list) {
                        if(!DensityUtils.isActivityAlive(OneActionListActivity.this)) { return; }
                        // Replaces the whole list rather than appending, unlike the first-load
                        // callback.
                        adapter.setNewData(list);
                        adapter.setUpFetching(false);
                        layout.setRefreshing(false);
                        adapter.loadMoreEnd();

                    }

                    @Override
                    public void onLoadFailed(Throwable e) {
                        e.printStackTrace();
                        // Only the spinner needs resetting on failure; the old list stays on
                        // screen.
                        if(!DensityUtils.isActivityAlive(OneActionListActivity.this)) { return; }
                        layout.setRefreshing(false);
                    }
                });



            }
        });

        // Load-more fetches nothing: loadMoreDelayed just marks the list as ended after one
        // second.
        adapter.setOnLoadMoreListener(() -> loadMoreDelayed(adapter), recyclerView);




        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The playing item is chosen only when scrolling settles, not while the list moves
                // or right after a load.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVisibleVideo();
                }
            }
        });

        // First fetch; its callback appends to the empty adapter and signals that load-more
        // completed.
        presenter.loadOneActionList(this, callback);

    }

    public void autoPlayVisibleVideo() {
        try {

            // First partly visible adapter position; the offsets first and first+1 below are
            // counted from it.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            OneActionBaseViewHolder holder = null;
            // With two children, the first is chosen if its top is still inside the window (y >
            // 0). Otherwise the second is chosen if its iv_video bottom is above screenHeight.
            // Example: second top 900, video height 600, screenHeight 1920, so 1500 < 1920 picks
            // first+1.
            if (recyclerView.getChildCount() == 2) {
                View firstChild = recyclerView.getChildAt(0);
                if(firstChild != null) {
                    int[] location = {0, 0};
                    firstChild.getLocationInWindow(location);
                    if (location[1] > 0) {
                        holder =  (OneActionBaseViewHolder)recyclerView.findViewHolderForAdapterPosition(first);
                        playingPosition = first;

                    }
                }

                if(holder == null) {
                    View lastChild = recyclerView.getChildAt(1);
                    if(lastChild != null) {
                        int[] location = {0, 0};
                        lastChild.getLocationInWindow(location);
                        View imgView = lastChild.findViewById(R.id.iv_video);
                        if(location[1] + imgView.getHeight() < screenHeight) {
                            holder =  (OneActionBaseViewHolder)recyclerView.findViewHolderForAdapterPosition(first+1);
                            playingPosition = first+1;

                        }
                    }
                }

            } else if (recyclerView.getChildCount() == 1) {
                // A single child is always the candidate.
                holder =  (OneActionBaseViewHolder)recyclerView.findViewHolderForAdapterPosition(first);
                playingPosition = first;
            } else {
                // With three or more children, the second visible one is chosen.
                holder =  (OneActionBaseViewHolder)recyclerView.findViewHolderForAdapterPosition(first+1);
                playingPosition = first+1;

            }

            // A different holder that was playing is stopped and forgotten. If the chosen holder
            // is the one already playing, the method returns so playback carries on. It also
            // returns when both are null.
            if(playingHolderRef != null) {
                OneActionBaseViewHolder playingHolder = playingHolderRef.get();
                if(playingHolder != null && playingHolder != holder) {
                    if(playingHolder instanceof OneActionVideoViewHolder) {
                        ((OneActionVideoViewHolder)playingHolder).stopPlay();
                    }
                    playingHolderRef = null;

                }
                if(playingHolder == holder) {
                    return;
                }
            }

            if(holder != null) {
                playingHolderRef = new SoftReference<>(holder);

                // Only video holders play, and only while the activity is alive and on Wi-Fi;
                // other holders are still recorded as current.
                if(holder instanceof OneActionVideoViewHolder && DensityUtils.isActivityAlive(this) && NetworkUtils.isWifiConnected(this)) {
                    ((OneActionVideoViewHolder)holder).startPlay();
                }

            }

        } catch (Exception ex) {
            // Any exception, such as a failed cast, is printed and the method just ends.
            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases every GSY player, not only the tracked one. Clearing the reference lets the next
     * idle scroll start playback again.
     */
    void stopVideo() {
        GSYVideoManager.releaseAllVideos();
        playingHolderRef = null;
    }

    @Override
    public void onBackPressed() {

        // A callback returning true consumes the press; otherwise the activity handles back as
        // usual.
        if(backPressHandler != null) {
            if(backPressHandler.getCallback() != null) {
                if(backPressHandler.getCallback().invoke()) {return;}
            }
        }
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        // The toolbar back view finishes the activity outright and skips the backPressHandler
        // check.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void loadMoreDelayed(OneActionListAdapter adapter) {

        // Runs on the main thread after 1000 ms through the RecyclerView's handler.
        recyclerView.postDelayed(() -> OneActionListActivity.completeLoadMore(adapter), 1000);
    }

    private static void completeLoadMore(OneActionListAdapter adapter) {
        adapter.loadMoreEnd();
    }

    @Override
    public void launchActivity(Intent intent) {
        // Ignore.
    }

    @Override
    public void killMyself() {
        // Ignore.
    }

    @Override
    public void showLoading() {
        // Ignore.
    }

    @Override
    public void hideLoading() {
        // Ignore.
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume under the same page name.
        AnalyticsTracker.endPageTrack(this, "OneActionListActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, "OneActionListActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Video is released on every stop, so nothing keeps playing in the background.
        stopVideo();
    }
}
