/*
 * Builds the explore tab: a banner carousel, an evaluation ticket, either a course entrance or a
 * horizontal row of recommended courses, and a pull-to-refresh list of one-action cards. initView
 * finds every view, then starts three loads: banners, quiz status and one-actions. The banner,
 * status and course callbacks update views on the UI thread through the host activity, and only
 * while that activity is alive. Quiz status decides whether the user has a level, and only then
 * are courses loaded into the list behind the adapter. Failed banner, status and course loads
 * retry with doubling sleeps. One shared touch listener turns pull-to-refresh off during
 * horizontal swipes.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home;

import android.content.Context;
import com.jess.arms.utils.ArmsUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.delegate.IFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component2.ExploreComponent;
import com.brarelio.ai.xjenglish.di.home.ExploreModule;
import com.brarelio.ai.xjenglish.mvp.contract2.GenericContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BannerBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.brarelio.ai.xjenglish.mvp.model.home.ExploreModel;
import com.brarelio.ai.xjenglish.mvp.model.home.ExploreModelInjector;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.UserQuizStatusPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.ExplorePresenter;
import com.brarelio.ai.xjenglish.mvp.state.BooleanCallbackHolder;
import com.brarelio.ai.xjenglish.mvp.ui.activity.TabSwitcher;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.oneaction.OneActionListActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseRecommendListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.LayoutOneActionView;
import com.brarelio.ai.xjenglish.mvp.ui.view.oneaction.LayoutOneActionViewVideo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view side of the explore presenter and of the generic contract; the contract's
 * loading and navigation callbacks are left empty here.
 */
public class ExploreFragment extends BaseFragment<ExplorePresenter>
        implements IFragment, com.jess.arms.integration.lifecycle.FragmentLifecycleable, GenericContract.View2 {

    /**
     * Built lazily by ensurePresenter when still null. loadOneActions uses it without that check,
     * so it depends on loadBanners running first in initView.
     */
    protected ExplorePresenter presenter;
    protected final String className = getClass().getSimpleName();
    /**
     * A BehaviorSubject replays the latest fragment lifecycle event to each new subscriber.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * View references below are assigned in initView and stay null until it has run.
     */
    ViewGroup evaluationTicketLayout;
    ImageView evaluationTicketView;

    ViewGroup courseEntranceLayout;

    ViewGroup courseRecommendLayout;

    TextView userLevel;

    RecyclerView courseRecommendRecyclerView;

    LinearLayout oneActionListLayout;

    SwipeRefreshLayout refreshLayout;

    /**
     * Created in initView and shared by the banner, its descendants and the course row;
     * showBanners attaches it again after the banner is updated.
     */
    View.OnTouchListener touchListener;

    /**
     * Switches to the home tab only when the host is alive and implements TabSwitcher; otherwise
     * the click is only tracked.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        FragmentActivity activity = getActivity();
        if (DensityUtils.isActivityAlive(activity)) {
            if (activity instanceof TabSwitcher) {
                TabSwitcher tabSwitcher = (TabSwitcher) activity;
                tabSwitcher.switchToHomeTab();
            }
        }
        // Records the click with the analytics SDK after the action has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openOneActionList(View view) {
        startActivity(new Intent(getActivity(), OneActionListActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    Banner banner;

    CourseRecommendListAdapter courseAdapter;
    /**
     * The same instance is handed to the adapter in the constructor, so course updates must change
     * this list in place; assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<CourseBean> courses = new ArrayList<>();

    List<OneActionBean> oneActions = new ArrayList<>();

    /**
     * Stays false until a quiz status with a level arrives, and also when the user is not logged
     * in. It is passed to the course list from the entrance and from banner action "12".
     */
    boolean hasLevel = false;

    View rootView;

    /**
     * Handed to each video one-action view; shouldInterceptBack asks its callback whether back
     * should be consumed.
     */
    BooleanCallbackHolder backDetermineProvider = new BooleanCallbackHolder();

    /**
     * The adapter is built here so that it already exists, bound to courses, when initView
     * attaches it to the recycler view.
     */
    public ExploreFragment() {
        super();
        courseAdapter = new CourseRecommendListAdapter(courses);
    }

    /**
     * These contract callbacks are left empty: the screen neither closes itself, launches through
     * the presenter nor shows a loading state.
     */
    @Override
    public void killMyself() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Counts failed quiz-status requests. Only refreshByFrom with "evaluation" resets it.
     */
    int levelRetryCount = 0;
    /**
     * Returns at once when the user is not logged in, so the ticket and course sections keep their
     * layout defaults and hasLevel stays false.
     */
    private void loadEvaluationStatus() {
        if (!DensityUtils.isLoggedIn(getContext())) {
            return;
        }
        new UserQuizStatusPresenter().requestUserQuizStatus(getContext(), new UserQuizStatusPresenter.QuizStatusCallback() {
            @Override
            public void onSuccess(UserQuizStatusBean bean) {
                // The result goes to the UI thread because applyQuizStatus touches views; a dead
                // activity drops it.
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> applyQuizStatus(bean));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                if (!DensityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // Stops after ten retries.
                if (levelRetryCount >= 10) {
                    return;
                }
                // retry with exponential backoff
                try {
                    // Waits 1000 × 2^n ms before the next attempt: 1 s for n = 0, 8 s for n = 3,
                    // 512 s for n = 9. The sleep blocks the thread that delivered this error.
                    Thread.sleep((long) (1000 * Math.pow(2, levelRetryCount)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                levelRetryCount ++;
                loadEvaluationStatus();
            }

            // With no level, shows the ticket and the course entrance and hides recommendations.
            // The ticket uses the fresh image when quiz status is empty, "0" or "1", and the
            // continue image otherwise. With a level, hides the ticket and entrance, shows
            // recommendations and then loads courses.
            private void applyQuizStatus(UserQuizStatusBean bean) {
                if (TextUtils.isEmpty(bean.getLevel())) {
                    hasLevel = false;
                    if (TextUtils.isEmpty(bean.getQuizStatus()) || "0".equals(bean.getQuizStatus()) || "1".equals(bean.getQuizStatus())) {
                        evaluationTicketLayout.setVisibility(View.VISIBLE);
                        evaluationTicketView.setImageResource(R.mipmap.evaluation_ticket);
                    } else {
                        evaluationTicketLayout.setVisibility(View.VISIBLE);
                        evaluationTicketView.setImageResource(R.mipmap.evaluation_ticket_continue);
                    }
                    courseEntranceLayout.setVisibility(View.VISIBLE);
                    courseRecommendLayout.setVisibility(View.GONE);
                } else {
                    hasLevel = true;
                    if (TextUtils.isEmpty(bean.getQuizStatus()) || "0".equals(bean.getQuizStatus()) || "1".equals(bean.getQuizStatus())) {
                        evaluationTicketLayout.setVisibility(View.GONE);
                    } else {
                        evaluationTicketLayout.setVisibility(View.GONE);
                    }
                    courseEntranceLayout.setVisibility(View.GONE);
                    courseRecommendLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.getLevelNumber())) {
                        // A level number of "3" shows "LEVEL 3"; an empty one keeps whatever text
                        // the label had.
                        userLevel.setText("LEVEL " + bean.getLevelNumber());
                    }
                    loadCourses();
                }
            }
        });
    }

    @SensorsDataInstrumented
    private void openEvaluation(View view) {
        startActivity(new Intent(getActivity(), EvluationHomeActivity.class));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openLeveledCourseList(View view) {
        // Passes hasLevel as it stands when clicked, so a click before the status arrives sends
        // false.
        startActivity(new Intent(getActivity(), CourseListActivity2.class).putExtra(CourseListActivity2.ExtraKeys.getHasLevelKey(), hasLevel).putExtra("SOURCE", "SOURCE_COURSE_LIST"));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openCourseList(View view) {
        // Always passes true, since the recommendation row is made visible only after a level was
        // found.
        startActivity(new Intent(getActivity(), CourseListActivity2.class).putExtra(CourseListActivity2.ExtraKeys.getHasLevelKey(), true).putExtra("SOURCE", "SOURCE_COURSE_LIST"));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the model from the app component's repository manager, gives it the application and a
     * new Gson, then wraps it in a presenter. It needs an attached activity, because it reads
     * getActivity().getApplication().
     */
    private void ensurePresenter() {
        if (presenter == null) {
            ExploreModel model = new ExploreModel(ArmsUtils.obtainAppComponentFromContext(getContext()).repositoryManager());
            ExploreModelInjector.injectApplication(model, getActivity().getApplication());
            ExploreModelInjector.injectGson(model, new Gson());
            presenter = new ExplorePresenter(model, this);
        }
    }

    /**
     * Counts failed course loads. It is reset after a successful load and by refreshByFrom, so
     * later failures get the full ten retries.
     */
    int homeRetryCount = 0;
    private void loadCourses() {
        if (!DensityUtils.isActivityAlive(getActivity())) {
            return;
        }

        // The presenter is built here only if injection has not set it, as loadBanners also does.
        ensurePresenter();

        presenter.loadHomeContent(getContext(), new ExplorePresenter.HomeContentCallback() {
            @Override
            public void onHomeContentLoaded(HomeContentBean<CourseBean> homeContentBean) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> applyHomeContent(homeContentBean));
                }
            }

            @Override
            public void onHomeContentError(Throwable throwable) {
                if (!DensityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                // Retries up to ten times with the same doubling sleep as the status load. The
                // error is logged on every failure, including those that go on to retry.
                if (homeRetryCount < 10) {
                    try {
                        Thread.sleep((long) (1000 * Math.pow(2, homeRetryCount)));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    homeRetryCount ++;
                    loadCourses();
                }

                Log.e("ExploreFragment", throwable.toString());
            }

            // Replaces the list contents rather than appending, so repeated loads do not duplicate
            // courses.
            private void applyHomeContent(HomeContentBean<CourseBean> homeContentBean) {
                courses.clear();
                courses.addAll(homeContentBean.getCourses());
                courseAdapter.notifyDataSetChanged();

                homeRetryCount = 0;
            }
        });
    }

    /**
     * Reads the "FROM" extra. "evaluation" resets both counters and reloads the status, which in
     * turn reloads courses when a level exists. "system_course" and "SOURCE_COURSE_LIST" reload
     * only courses. Any other value does nothing.
     */
    public void refreshByFrom(Intent intent) {
        if ("evaluation".equals(intent.getStringExtra("FROM"))) {
            levelRetryCount = 0;
            homeRetryCount = 0;
            loadEvaluationStatus();
        }
        if ("system_course".equals(intent.getStringExtra("FROM"))) {
            homeRetryCount = 0;
            loadCourses();
        }
        if ("SOURCE_COURSE_LIST".equals(intent.getStringExtra("FROM"))) {
            homeRetryCount = 0;
            loadCourses();
        }
    }

    /**
     * Counts failed banner loads, with the same cap of ten as the other loads.
     */
    int bannerRetryCount = 0;
    private void loadBanners() {
        // The presenter is built first if injection has not set it.
        ensurePresenter();
        presenter.loadBanners(getContext(), new ExplorePresenter.BannerCallback() {
            @Override
            public void onBannersLoaded(ArrayList<BannerBean> banners) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> showBanners(banners));
                }
            }

            @Override
            public void onBannerError(Throwable throwable) {
                if (!DensityUtils.isActivityAlive(getActivity())) {
                    return;
                }
                if (bannerRetryCount < 10) {
                    try {
                        Thread.sleep((long) (1000 * Math.pow(2, bannerRetryCount)));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bannerRetryCount ++;
                    loadBanners();
                }

                Log.e("ExploreFragment", throwable.toString());
            }


            // A null or empty result leaves the carousel on the placeholders set in initView.
            private void showBanners(ArrayList<BannerBean> banners) {
                if (banners == null || banners.size() <= 0) {
                    return;
                }

                // A single banner is added a second time, so the carousel gets two pages. Both
                // pages show the same image and open the same action, because clicks index into
                // this same list.
                if (banners.size() == 1) {
                    banners.add(banners.get(0));
                }

                List<Object> imageUrls = new ArrayList<>(banners.size());
                for (int IFragment = 0; IFragment < banners.size(); IFragment ++) {
                    Object url = banners.get(IFragment).getUrl();
                    // A banner with an empty URL shows the placeholder resource instead.
                    if(TextUtils.isEmpty(url.toString())){
                        url = R.mipmap.placeholder_69v38;
                    }
                    imageUrls.add(url);
                }
                // The carousel rebuilds its pages from the new list, so the touch listener is set
                // again on the banner and its children. The walk starts at child index 1 here,
                // while initView starts at 0.
                banner.update(imageUrls);
                banner.setOnBannerListener(position -> handleBannerClick(banners, position));
                banner.setOnTouchListener(touchListener);
                setTouchListenersFrom(banner, 1);
            }

            // Action "11" opens the one-action list and "12" opens the course list with the
            // current hasLevel; other actions do nothing.
            private void handleBannerClick(ArrayList<BannerBean> banners, int position) {
                String action = banners.get(position).getAction();
                if ("11".equals(action)) {
                    startActivity(new Intent(getActivity(), OneActionListActivity.class));
                } else if ("12".equals(action)) {
                    startActivity(new Intent(getActivity(), CourseListActivity2.class).putExtra(CourseListActivity2.ExtraKeys.getHasLevelKey(), hasLevel).putExtra("SOURCE", "SOURCE_COURSE_LIST"));
                }
            }
        });
    }

    /**
     * Also serves as the pull-to-refresh handler. Unlike the other loads it has no retry.
     */
    private void loadOneActions() {
        presenter.loadOneActions(getContext(), new ExplorePresenter.OneActionCallback() {
            @Override
            public void onOneActionsLoaded(List<OneActionBean> actions) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    // The spinner is stopped before the list is rebuilt, so a refresh that started
                    // it always ends it on success.
                    refreshLayout.setRefreshing(false);
                    // The old cards are cleared first, so a refresh replaces the list rather than
                    // adding to it.
                    oneActionListLayout.removeAllViews();
                    for (OneActionBean action : actions) {
                        // Null entries are skipped. A null view from createView ends the loop, so
                        // the remaining actions are not added.
                        if (action == null) {
                            continue;
                        }
                        LayoutOneActionView actionView = LayoutOneActionView.createView(getContext(), action);
                        if (actionView == null) {
                            return;
                        }
                        actionView.setView(action);
                        if (actionView instanceof LayoutOneActionViewVideo) {
                            LayoutOneActionViewVideo av = (LayoutOneActionViewVideo) actionView;
                            // Video cards get the shared holder, which is what lets
                            // shouldInterceptBack ask them about back presses.
                            av.setBackDetermineListener(backDetermineProvider);
                        }
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
                        oneActionListLayout.addView(actionView, param);
                    }
                }
            }

            @Override
            public void onOneActionsError(Throwable throwable) {
                // On failure only the spinner is stopped; the existing cards stay in place.
                throwable.printStackTrace();
                if (DensityUtils.isActivityAlive(getActivity())) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Runs at most once per created view, triggered by needsFirstLoad in initData or
     * setUserVisibleHint.
     */
    private void onFirstShow() {
    }

    /**
     * Only a Message is handled, and only its obj is forwarded; any other object is ignored.
     */
    @Override
    public void setData(@Nullable Object data) {
        if (data != null && data instanceof Message) {
            Message message = (Message) data;
            onMessageData(message.obj);
        }
    }

    public void onMessageData(Object data) {
    }

    /**
     * True only when the holder exists, has a callback and that callback returns true; otherwise
     * back is not intercepted.
     */
    public boolean shouldInterceptBack() {
        return backDetermineProvider != null && backDetermineProvider.getCallback() != null && backDetermineProvider.getCallback().invoke();
    }

    /**
     * Views are found and wired before the three loads at the end start, because the load
     * callbacks write to those views.
     */
    @Override
    public View initView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Sets needsFirstLoad again, so each newly created view can trigger onFirstShow once.
        resetLoadState();
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        rootView = view;
        View backView = view.findViewById(R.id.iv_explore_back);
        backView.setOnClickListener(this::onBackClick);

        View oneActionTitle = view.findViewById(R.id.one_action_title_layout);
        oneActionTitle.setOnClickListener(this::openOneActionList);

        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .apply(
                                new RequestOptions()
                                        .placeholder(R.mipmap.placeholder_160x120) //预加载图片
                                        .centerCrop()).into(imageView);
            }
        };
        // Two placeholders fill the carousel until real banners arrive.
        List<Object> images = new ArrayList<>();
        images.add(R.mipmap.placeholder_69v38);
        images.add(R.mipmap.placeholder_69v38);
        banner = (Banner) view.findViewById(R.id.banner);
        banner.setImages(images);
        banner.setImageLoader(imageLoader);
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Banner height is the width minus 5 dp on each side, times 168/375. If dp2px(5) is 15 on
        // a 1080 px screen, the width is 1050 and the height is 1050 × 168 / 375 = 470, truncated
        // from 470.4 by integer division.
        int width = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(getContext(), 5) * 2;
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) banner.getLayoutParams();
        param.height = width * 168 / 375;
        banner.setLayoutParams(param);
        banner.setIndicatorGravity(7);
        banner.start();

        // Disables pull-to-refresh while the user swipes horizontally
        touchListener = new View.OnTouchListener() {
            // Set on each down event. The listener instance is shared, so all views using it share
            // this value.
            float startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    float endX = event.getX();
                    // Absolute horizontal distance; vertical movement is ignored. Down at x = 100
                    // and a move to x = 70 gives 30, which is over the 20 px threshold.
                    float absDelt = endX - startX < 0 ? (endX - startX) * -1 : (endX - startX);
                    // Past 20px of horizontal travel, pull-to-refresh is turned off and the parent
                    // is asked not to steal the gesture. Both are undone on ACTION_UP or ACTION_CANCEL.
                    if (absDelt > 20) {
                        refreshLayout.setEnabled(false);
                        if (v instanceof ViewGroup) {
                            ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    refreshLayout.setEnabled(true);
                    if (v instanceof ViewGroup) {
                        ((ViewGroup) v).requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the view itself, so clicks and scrolling
                // still work.
                return false;
            }
        };
        banner.setOnTouchListener(touchListener);
        // Children receive touches before the banner, so the listener is installed on every
        // descendant as well.
        setTouchListeners(banner);

        ImageView imageView1 = (ImageView) view.findViewById(R.id.fun_dabbing_image1);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.fun_dabbing_image2);
        // Each image is half of the width minus three 8 dp gaps, times 100/165. If dp2px(8) is 24
        // on a 1080 px screen, 1008 × 100 / 165 = 610 and then / 2 = 305.
        int fullWidth = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(getContext(), 8) * 3;
        LinearLayout.LayoutParams imageParam1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        imageParam1.height = fullWidth * 100/165/2;
        imageView1.setLayoutParams(imageParam1);
        LinearLayout.LayoutParams imageParam2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        imageParam2.height = fullWidth * 100/165/2;
        imageView2.setLayoutParams(imageParam2);

        evaluationTicketLayout = (ViewGroup) view.findViewById(R.id.evaluation_ticket_layout);
        // Ticket width is the screen width minus 6 dp on each side, and height is width ×
        // 524/1416. If dp2px(6) is 18 on a 1080 px screen, 1044 gives a height of 386.
        int fullWidthE = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(getContext(), 6) * 2;
        evaluationTicketView = (ImageView) view.findViewById(R.id.evaluation_ticket_view);
        ViewGroup.LayoutParams evParam = evaluationTicketView.getLayoutParams();
        evParam.width = fullWidthE;
        evParam.height = fullWidthE * 524/1416;
        evaluationTicketView.setLayoutParams(evParam);
        evaluationTicketView.setOnClickListener(this::openEvaluation);

        // Entrance image width is the screen width minus 10 dp on each side, and height is width ×
        // 496/1372. If dp2px(10) is 30 on a 1080 px screen, 1020 gives 368.
        int courseEntranceW = wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(getContext(), 10) * 2;
        courseEntranceLayout = (ViewGroup) view.findViewById(R.id.course_entrance_layout);
        courseEntranceLayout.setOnClickListener(this::openLeveledCourseList);
        ImageView ceImageView = view.findViewById(R.id.iv_ce_course1);
        ViewGroup.LayoutParams ceWidth = ceImageView.getLayoutParams();
        ceWidth.width = courseEntranceW;
        ceWidth.height = courseEntranceW * 496/1372;
        ceImageView.setLayoutParams(ceWidth);

        courseRecommendLayout = (ViewGroup) view.findViewById(R.id.course_recommend_layout);
        userLevel = (TextView) view.findViewById(R.id.user_level);
        userLevel.setTypeface(TypefaceHelper.INSTANCE.getDefaultTypeface(getContext()));
        courseRecommendRecyclerView = (RecyclerView) view.findViewById(R.id.course_recommend_recycler_view);
        courseRecommendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        courseRecommendRecyclerView.setAdapter(courseAdapter);
        // The horizontal course row shares the listener, so scrolling it sideways does not start
        // pull-to-refresh.
        courseRecommendRecyclerView.setOnTouchListener(touchListener);
        courseRecommendLayout.setOnClickListener(this::openCourseList);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // A pull reloads only the one-action list; banners and quiz status are not fetched again.
        refreshLayout.setOnRefreshListener(() -> loadOneActions());
        oneActionListLayout = (LinearLayout) view.findViewById(R.id.one_action_list_layout);

        loadBanners();
        loadEvaluationStatus();
        loadOneActions();
        return view;
    }

    /**
     * needsFirstLoad stays true until onFirstShow fires. It is false by default until initView
     * sets it, so a visible hint before the view exists does not call onFirstShow.
     */
    private boolean needsFirstLoad;
    /**
     * Tracks whether the fragment was last seen as visible; a hidden hint sets it back to false.
     */
    private boolean hasLoaded;

    private void resetLoadState() {
        needsFirstLoad = true;
        hasLoaded = false;
    }

    /**
     * Starts the walk at the first child, so every descendant is covered.
     */
    private void setTouchListeners(ViewGroup vg) {
        setTouchListenersFrom(vg, 0);
    }

    /**
     * Each child gets the listener, and child groups that have children are walked in full from
     * index 0 even when the top call skips some.
     */
    private void setTouchListenersFrom(ViewGroup vg, int startIndex) {
        for (int IFragment = startIndex; IFragment < vg.getChildCount(); IFragment ++) {
            View child = vg.getChildAt(IFragment);
            child.setOnTouchListener(touchListener);
            if (child instanceof ViewGroup) {
                ViewGroup childVg = (ViewGroup) child;
                if (childVg.getChildCount() > 0) {
                    setTouchListeners(childVg);
                }
            }
        }
    }

    @Override
    public void initData(@Nullable final Bundle savedInstanceState) {
        // Fragments report visible by default unless a pager sets the hint, so a standalone
        // fragment fires onFirstShow here.
        if (getUserVisibleHint()) {
            if (needsFirstLoad) {
                onFirstShow();
                needsFirstLoad = false;
            }
            hasLoaded = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases every player held by the video manager, so one-action videos stop when the
        // screen stops.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // The hint may arrive before or after initView; needsFirstLoad keeps onFirstShow to a
        // single call.
        super.setUserVisibleHint(isVisibleToUser);
        if (needsFirstLoad && isVisibleToUser) {
            onFirstShow();
            needsFirstLoad = false;
        }
        if (isVisibleToUser) {
            hasLoaded = true;
        } else {
            // Becoming hidden, as when paging away in a tab pager, also releases all videos.
            GSYVideoManager.releaseAllVideos();
            if (hasLoaded) {
                hasLoaded = false;
            }
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull final com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the dependency component from the app component and a module bound to this
        // fragment, then injects into this instance.
        ExploreComponent
                .builder()
                .appComponent(appComponent)
                .module(new ExploreModule(this))
                .build()
                .inject(this);
    }

}
