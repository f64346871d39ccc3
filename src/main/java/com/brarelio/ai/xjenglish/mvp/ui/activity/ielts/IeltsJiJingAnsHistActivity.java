/*
 * Shows an answer-history screen as two tabs, labelled part 1 and "part 2&3". Each tab is an
 * IeltsJJAnsHisFragment whose "answerType" argument is 1 or 2. onCreate must call initViews before
 * setupViewPager, because the pager listener restyles the tab views that initViews finds. Both tab
 * taps and page changes go through selectPart1Tab or selectPart2Tab, so the tab highlight always
 * follows the page shown. Swiping is turned off, so only the tabs change pages. The remaining
 * methods answer framework hooks for the cache, lifecycle events and analytics screen data.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jess.arms.base.delegate.IActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsJJAHisPagerAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts.IeltsJJAnsHisFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe: 机经答题记录页
 */
public class IeltsJiJingAnsHistActivity extends AppCompatActivity implements com.jess.arms.base.delegate.IActivity, com.jess.arms.integration.lifecycle.ActivityLifecycleable, ScreenAutoTracker {

    private Unbinder unbinder;
    private com.jess.arms.integration.cache.Cache<String, Object> cache;
    /**
     * Replays its latest ActivityEvent to late subscribers. It is handed out through
     * provideLifecycleSubject.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private ImageView backButton;
    private RelativeLayout part1Layout;
    private RelativeLayout part2Layout;
    private TextView part1Text;
    private TextView part2Text;
    private NoScrollViewPager viewPager;
    private IeltsJJAHisPagerAdapter pagerAdapter;
    /**
     * Holds the two pages in tab order: index 0 has answerType 1 and index 1 has answerType 2,
     * matching the positions used by the tab listeners.
     */
    private List<Fragment> fragments;

    @Override
    public int initView(Bundle savedInstanceState) {
        // This hook sets no layout; onCreate calls setContentView itself.
        return 0;
    }

    @Override
    public void setupActivityComponent(com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since every findViewById in initViews reads from it.
        setContentView(R.layout.activity_ielts_ji_jing_ans_hist);
        initViews();
        setupViewPager();
    }

    //初始化布局控件
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        part1Layout = (RelativeLayout) findViewById(R.id.rl_part1);
        part2Layout = (RelativeLayout) findViewById(R.id.rl_part2);
        part1Text = (TextView) findViewById(R.id.tv_part1);
        part2Text = (TextView) findViewById(R.id.tv_part2);
        // The second tab's label is set in code rather than taken from the layout.
        part2Text.setText("part 2&3");
        viewPager = (NoScrollViewPager) findViewById(R.id.ans_his_content);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Paints the starting state with part 1 highlighted, matching page 0 that setupViewPager
        // selects later.
        selectPart1Tab();
        part1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectPart1Tab();
                // When this changes the page, onPageSelected calls selectPart1Tab again, which
                // applies the same styling a second time with the same result.
                viewPager.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        part2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectPart2Tab();
                viewPager.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setupViewPager() {
        fragments = new ArrayList<Fragment>();
        IeltsJJAnsHisFragment mAnswerFragment = new IeltsJJAnsHisFragment();
        Bundle b1 = new Bundle();
        // The fragment reads this value to tell which list it shows; 1 goes with the first tab and
        // 2 with the second.
        b1.putInt("answerType", 1);
        mAnswerFragment.setArguments(b1);

        IeltsJJAnsHisFragment mAnswerHisFragment = new IeltsJJAnsHisFragment();
        Bundle b2 = new Bundle();
        b2.putInt("answerType", 2);
        mAnswerHisFragment.setArguments(b2);

        fragments.add(mAnswerFragment);
        fragments.add(mAnswerHisFragment);
        // With swiping off, the page changes only through the setCurrentItem calls in the tab
        // click listeners.
        viewPager.setSlidingEnable(false);
        pagerAdapter = new IeltsJJAHisPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, since the adapter gets exactly the two fragments
                // added above.
                if (position == 0) {
                    selectPart1Tab();
                } else if (position == 1) {
                    selectPart2Tab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setCurrentItem(0);
    }

    /**
     * Highlights part 1 with a blue background and white text, and greys out part 2 on a white
     * background. The font is set on both labels on every call.
     */
    public void selectPart1Tab() {
        part1Layout.setBackgroundResource(R.drawable.bg_radius8008_307bfe);
        part1Text.setTextColor(Color.parseColor("#ffffff"));
        part2Layout.setBackgroundResource(R.drawable.bg_radius0880_ffffffff);
        part2Text.setTextColor(Color.parseColor("#7c7c7c"));
        TypefaceHelper.INSTANCE.applyFont(part1Text, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(part2Text, Font.poppins_medium);
    }

    /**
     * Mirror of selectPart1Tab: part 2 gets the blue background and white text, and part 1 gets
     * the white background and grey text.
     */
    public void selectPart2Tab() {
        part1Layout.setBackgroundResource(R.drawable.bg_radius8008_ffffff);
        part1Text.setTextColor(Color.parseColor("#7c7c7c"));
        part2Layout.setBackgroundResource(R.drawable.bg_radius0880_307bfe);
        part2Text.setTextColor(Color.parseColor("#ffffff"));
        TypefaceHelper.INSTANCE.applyFont(part1Text, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(part2Text, Font.poppins_medium);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EMPTY is skipped, and the field is cleared afterwards so the activity keeps no reference
        // to the bindings.
        if (unbinder != null && unbinder != Unbinder.EMPTY)
            unbinder.unbind();
        this.unbinder = null;
    }

    @Override
    public boolean useEventBus() {
        // Flag read by the framework to decide whether this activity is registered with the event
        // bus.
        return true;
    }

    @NonNull
    @Override
    public com.jess.arms.integration.cache.Cache<String, Object> provideCache() {
        // Built on the first call from the app component's cache factory with the activity cache
        // type, then reused for later calls.
        if (cache == null)
            cache = com.jess.arms.utils.ArmsUtils.obtainAppComponentFromContext(this).cacheFactory().build(com.jess.arms.integration.cache.CacheType.ACTIVITY_CACHE);
        return cache;
    }

    @NonNull
    @Override
    public Subject<ActivityEvent> provideLifecycleSubject() {
        return lifecycleSubject;
    }

    @Override
    public boolean useFragment() {
        // Tells the framework that this activity hosts fragments, so fragment lifecycle callbacks
        // are set up for it.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A fixed page name is used instead of getClass().getSimpleName(), so a subclass would
        // still report under this name. It must match the string in onResume.
        AnalyticsTracker.endPageTrack(this, "IeltsJiJingAnsHistActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, "IeltsJiJingAnsHistActivity");
    }

    @Override
    public String getScreenUrl() {
        // Screen identifier that the analytics library attaches to this activity's page-view
        // events.
        return "exampleapp://page/machine/answerRecord";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        // The screen title is sent under the analytics "$title" property key.
        properties.put("$title", "\u673a\u7ecf\u7b54\u9898\u8bb0\u5f55");
        return properties;
    }
}
