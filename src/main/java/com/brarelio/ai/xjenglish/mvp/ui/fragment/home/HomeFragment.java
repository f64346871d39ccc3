/*
 * Home screen fragment that shows a vertical content list and a horizontal bottom list, loads its
 * data through the presenter once it is visible, and turns codes passed to showHomeTab into
 * activity launches. initView marks a first load as pending. Whichever of initData or
 * setUserVisibleHint first sees the fragment visible then calls loadData and clears the flag, so
 * each created view loads at most once. showHomeTab posts the code to a Handler, which maps 2,
 * 302, 101 and 201 to activities. onHomeTabSelected scrolls the content list so the chosen row
 * lands at its top, and uses scrollPending and scrollTarget to finish scrolls that go past the
 * visible rows.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.app.Activity;
import com.jess.arms.utils.ArmsUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component2.DaggerHomeComponent;
import com.brarelio.ai.xjenglish.di.home.HomeFragmentModule;
import com.brarelio.ai.xjenglish.mvp.contract2.HomeContract;
import com.brarelio.ai.xjenglish.mvp.presenter.home.HomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHistoryActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.recommend2evluationActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentBottomAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.HomeContentQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeContract.View2{
    protected final String tag= this.getClass().getSimpleName();
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Set from outside, for example by HomeFragmentInjector.setPresenter. loadData dereferences
     * it, so it must be non-null before the fragment first becomes visible.
     */
    protected HomePresenter presenter;
    /**
     * Adapter for the vertical content list, attached in initRecyclerViews and dropped in
     * onDestroy.
     */
    HomeContentQuickAdapter quickAdapter;

    @BindView(R.id.rv_main_content)
    RecyclerView mRecyclerViewContent;
    @BindView(R.id.rv_main_bottom) RecyclerView mRecyclerViewBottom;
    @BindView(R.id.rl_main_title) RelativeLayout mTitle;
    @BindView(R.id.iv_home_my) ImageView mMyImageView;
    @BindView(R.id.iv_home_explore) ImageView mFindImageView;

   /**
    * Adapter for the horizontal bottom list. launchActivity calls setClickEnabled(true) on it, so
    * it must be set whenever an activity is launched.
    */
   HomeContentBottomAdapter bottomAdapter;

    private boolean visibleLoaded = false;
    /**
     * Set by initView and cleared by the first visible check in initData or setUserVisibleHint,
     * which gives one loadData call per created view.
     */
    private boolean firstLoadPending = false;

    /**
     * Built in initHandler, so showHomeTab must not run before initData. message is overwritten on
     * each showHomeTab call.
     */
    Handler handler ;
    Message message;
    /**
     * Scrolling to a row below the visible ones takes two steps. scrollToItem starts the scroll
     * and records the row here, and the scroll listener calls scrollToItem again with it on the
     * next scroll-state change to align the row.
     */
    private boolean scrollPending = false;
    private int scrollTarget;

    /**
     * Brings position to the top of the list. Example: with rows 3 to 7 attached, position 5 gives
     * movedistance 2 and scrolls by the top of the third child. Position 1 is before 3, so it is
     * only scrolled into view. Position 12 is after 7, so a scroll starts and the alignment is
     * left pending.
     */
    private void scrollToItem(RecyclerView recyclerView, int position) {
        // Only logged. It is one less than the attached child views, not the adapter's item count.
        int childCount = recyclerView.getChildCount() - 1;
        System.out.println("=======RecycleView的Item个数："+childCount);
        // Rows just added are not attached until the next layout; with no children both stay
        // NO_POSITION, so the last branch scrolls there and comes back once they are laid out.
        int firstvisial = recyclerView.getChildCount() == 0 ? RecyclerView.NO_POSITION : recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)); // 已见第一个Position
        int lastvisial = recyclerView.getChildCount() == 0 ? RecyclerView.NO_POSITION : recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount()-1)); // 已见最后一个Position
        System.out.println("========最后一个可见位置========"+lastvisial);
        // 跳转的position在第一个可见position之前
        if (position < firstvisial) {
            recyclerView.smoothScrollToPosition(position);
        }
        //跳转的position在可见范围内，将该项滚动到顶部
        else if (position <= lastvisial) {
            int movedistance = position - firstvisial;
            // Keeps getChildAt within the attached children. A child's top is its offset from the
            // list's top edge, so scrolling by that amount moves the row to the top.
            if (movedistance >= 0 && movedistance < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movedistance).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 跳转的position在最后一个可见position之后：先滚动过去，滚动状态变化时再置顶
            recyclerView.smoothScrollToPosition(position);
            scrollTarget = position;
            scrollPending = true;
        }
    }

    /**
     * Both click handlers cast the host to MainActivity, so the fragment must be hosted there.
     * This one selects tab 0, and onFindClick selects tab 2.
     */
    private void onMyClick(View v) {
        ((MainActivity) provideActivity()).selectTab(0);
    }

    private void onFindClick(View v) {
        ((MainActivity) provideActivity()).selectTab(2);
    }

    private void loadData() {
        presenter.loadOneActions();
    }

    /**
     * Arms a load for the next time the fragment is seen as visible.
     */
    private void markFirstLoad() {
        firstLoadPending = true;
        visibleLoaded = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        markFirstLoad();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the home component from the app component and a HomeFragmentModule wrapping this
        // fragment, then injects this fragment.
        DaggerHomeComponent
                .builder()
                .appComponent(appComponent)
                .homeFragmentModule(new HomeFragmentModule(this))
                .build()
                .inject(this);
    }

    public void onDataReceived(Object data) {}

    public void onLoadComplete() {}

    /**
     * Only Message payloads pass on: their obj goes to onDataReceived, which does nothing here.
     * Any other object is ignored.
     */
    public void onMessageReceived(@Nullable Object data) {
        if (data != null && data instanceof Message) {
            onDataReceived(((Message) data).obj);
        }
    }

    /**
     * Covers a fragment that is already visible when its view is set up by running the pending
     * load. It then creates the handler, the lists and the click listeners.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (getUserVisibleHint()) {
            if (firstLoadPending) {
                loadData();
                firstLoadPending = false;
            }
            visibleLoaded = true;
        }
        initHandler();
        initRecyclerViews();
        initClickListeners();
    }

    private void initHandler() {
        // Created without a Looper argument, so it uses the looper of the thread running initData.
        // Any code other than the four cases is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        launchActivity(new Intent(getActivity(), recommend2evluationActivity.class));
                        break;
                    case 302:
                        launchActivity(new Intent(getActivity(), OneActionListActivity.class));
                        break;
                    case 101:
                        launchActivity(new Intent(getActivity(), CourseListActivity2.class));
                        break;
                    case 201:
                        launchActivity(new Intent(getActivity(), EvluationHistoryActivity.class));
                        break;
                }
            }
        };
    }

    private void initRecyclerViews() {
        mRecyclerViewContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewContent.setAdapter(quickAdapter);

        mRecyclerViewBottom.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewBottom.setAdapter(bottomAdapter);

        // Runs on every scroll-state change, but acts only while a target is pending.
        mRecyclerViewContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollPending) {
                    // The flag is cleared before the call, so scrollToItem can set it again when
                    // the target is still below the visible rows, giving another pass.
                    scrollPending = false;
                    scrollToItem(mRecyclerViewContent, scrollTarget);
                }
            }
        });
    }

    private void initClickListeners() {
        mMyImageView.setOnClickListener(v -> onMyClick(v));
        mFindImageView.setOnClickListener(v -> onFindClick(v));
    }

    @Override
    public void launchActivity(Intent intent) {
        bottomAdapter.setClickEnabled(true);
        com.jess.arms.utils.Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void showHomeTab(int what) {
        // Each call creates a fresh Message and queues it. The launch therefore happens on a later
        // turn of the handler's looper, not inside this call.
        message = new Message();
        message.what = what;
        handler.sendMessage(message);
    }

    @Override
    public void onHomeTabSelected(int what) {
        // what is used directly as the content row position.
        scrollToItem(mRecyclerViewContent, what);
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Activity provideActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        // Drops both adapter references before the base fragment's own teardown.
        quickAdapter = null;
        bottomAdapter = null;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 首次对用户可见时加载数据
        if (firstLoadPending && isVisibleToUser) {
            loadData();
            firstLoadPending = false;
        }
        // 记录当前是否对用户可见
        if (isVisibleToUser) {
            visibleLoaded = true;
        } else {
            if (visibleLoaded) visibleLoaded = false;
        }
    }
}
