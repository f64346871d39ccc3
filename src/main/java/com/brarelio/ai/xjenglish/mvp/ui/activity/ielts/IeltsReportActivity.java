/*
 * Shows an IELTS exam report in a tabbed pager whose first three pages are tracked as review,
 * report and advice, with a title bar, a share icon and an optional study-plan entry. initData
 * reads the report's type, id, title and score from the launching intent, moves the title bar
 * below the status bar and wires up the pager. The current page, reportType and the share-card
 * info passed to setReportInfo together decide whether the share icon and a one-time guide dialog
 * appear. Registered tab listeners hear about page changes and about presenter action outcomes. A
 * RESULT_OK for request 24577 marks the report read through the presenter.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.ReportComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsActionContract;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsReportPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReportAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 雅思考试报告
 */
public class IeltsReportActivity extends BaseActivity<IeltsReportPresenter> implements IeltsActionContract.View2, ScreenAutoTracker {

    /**
     * Set by IeltsReportActivity_ViewBinding and nulled again by its unbind.
     */
    @BindView(R.id.ielts_report_title) RelativeLayout mLayoutTitle;
    @BindView(R.id.ielts_report_back) ImageView mImageViewBack;
    @BindView(R.id.ielts_report_text_title) TextView mTextViewTitle;
    @BindView(R.id.ielts_report_share) ImageView mImageViewShare;
    @BindView(R.id.ielts_report_list_viewPagerTab) FontSmartTabLayout mTabLayout;
    @BindView(R.id.ielts_report_viewpager) ViewPager mViewPager;
    @BindView(R.id.rl_report_plan) RelativeLayout mLayoutPlan;
    @BindView(R.id.tv_report_plan) TextView mTextViewPlan;

    /**
     * Callbacks are fanned out to these listeners by onPageSelected, onActionDone and
     * onActionError. The loops iterate the list directly, so a listener must not add or remove
     * listeners from inside a callback, or the iteration throws ConcurrentModificationException.
     */
    ArrayList<TabLifecycle> tabListeners;
    IeltsReportAdapter adapter;

    /**
     * Callbacks a tab page implements to hear about tab switches and presenter action results.
     */
    public interface TabLifecycle {
        void onTabSelected();
        void onTabResume();
        void onTabPause();
    }

    boolean isPlanReport;

    /**
     * Only type 0 allows the share icon. Types 1 and 3 are turned into 2 by markReportRead, and
     * initData uses 3 when the intent has no "reportType" extra.
     */
    int reportType = 0;
    String reportId = "0";
    String reportTitle = "0";
    /**
     * The pager position last reported by onPageSelected. It stays 0 until the first selection
     * event.
     */
    int currentPage = 0;

    // 分享卡片所需的报告信息
    String reportNumber = "";
    String reportDesc = "";
    String reportTime = "";
    boolean showPlanEntry = false;
    /**
     * Passed on to IeltsSetFlagActivity. It is 1 when the intent lacks "userScore".
     */
    double userScore = 1;

    public int getReportType() {
        return reportType;
    }

    public String getReportId() {
        return reportId;
    }

    /**
     * The list is created lazily here, but initData replaces it with a new empty list. Listeners
     * added before initData are therefore lost, so tabs must register after the pager is set up.
     */
    public void addTabListener(TabLifecycle listener) {
        if (tabListeners == null) {
            tabListeners = new ArrayList<>();
        }
        tabListeners.add(listener);
    }

    /**
     * The null check covers calls made before binding or after unbind. Here the icon is shown on
     * page 1 with the reportType and empty-description checks used in onPageSelected.
     */
    public void setReportInfo(String number, String desc, String time) {
        // This method only ever makes the icon visible and never hides it. It checks the incoming
        // desc rather than the stored one, so the icon can appear as soon as the info arrives
        // while page 1 is showing.
        if (mImageViewShare != null && currentPage == 1 && reportType == 0 && !"".equals(desc)) {
            mImageViewShare.setVisibility(View.VISIBLE);
        }
        reportNumber = number;
        reportDesc = desc;
        reportTime = time;
    }

    @Override public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_report;
    }

    @Override public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override public void setupActivityComponent(@NonNull AppComponent appComponent) {
        ReportComponent.builder()
                .appComponent(appComponent)
                .ieltsReportModule(new IeltsReportModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        reportType = getIntent().getIntExtra("reportType", 3);
        // Either string is null if its extra is missing. Unlike reportTitle, which is null-checked
        // below, reportId is passed on exactly as read, null included.
        reportId = getIntent().getStringExtra("reportId");
        reportTitle = getIntent().getStringExtra("reportTitle");
        userScore = getIntent().getDoubleExtra("userScore",1);
        showPlanEntry = getIntent().getBooleanExtra("ielts_report_to_plan",false);
        isPlanReport = getIntent().getBooleanExtra("ieltsPlan",false);
        if (reportTitle != null) {
            mTextViewTitle.setText(reportTitle);
        }

        // From API 24 the status bar draws a semi-transparent scrim. Reflection sets that private
        // DecorView colour to transparent. Any failure, such as a missing class or field, is
        // swallowed, and the bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);  //改为透明
            } catch (Exception e) { }
        }

        // The value -1 means the height is unknown, and it selects the fitsSystemWindows fallback
        // below.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        Timber.tag(TAG).d("状态栏-高度:" + statusBarHeight);

        // 标题栏下移到状态栏之下
        if (statusBarHeight != -1) {
            // Builds params from the title bar's current size and sets a top margin equal to the
            // status bar height; for example, a 72 px bar pushes the title bar 72 px down.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mLayoutTitle.getLayoutParams());
            lp.setMargins(0, statusBarHeight, 0, 0);
            mLayoutTitle.setLayoutParams(lp);
        } else {
            // Without a measured height, the title bar lets the system pad it for the status bar
            // instead.
            mLayoutTitle.setFitsSystemWindows(true);
        }

        // Replaces any earlier list, which is why addTabListener calls only count after this
        // point.
        tabListeners = new ArrayList<>();
        adapter = new IeltsReportAdapter(getSupportFragmentManager()); //设置适配器
        // Keeps up to three pages on either side of the current one alive, so tab fragments keep
        // their state while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager);

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TypefaceHelper.INSTANCE.applyFont(mTextViewTitle,
                Font.poppins_medium);
        // Sends the report number, description and time last set through setReportInfo. They are
        // empty strings until that method has been called.
        mImageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View view) {
                Intent intent = new Intent(IeltsReportActivity.this,
                        IeltsShareCardActivity.class);
                intent.putExtra("reportNumber", reportNumber);
                intent.putExtra("reportDesc", reportDesc);
                intent.putExtra("reportTime", reportTime);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Recorded first so that setReportInfo and updateShareVisibility, which may run
                // later, see the page now shown.
                currentPage = position;

                // On page 1 the icon is only made visible, together with the guide, for type 0
                // reports with a non-empty description. If that check fails, the icon keeps
                // whatever visibility it had. Other pages hide it with INVISIBLE, which keeps its
                // space in the title bar.
                if (position == 1) {
                    if (reportType == 0 && !"".equals(reportDesc)) {
                        mImageViewShare.setVisibility(View.VISIBLE);
                        showReportGuide();
                    }
                } else {
                    mImageViewShare.setVisibility(View.INVISIBLE);
                }

                // Every listener hears each selection, whatever the position.
                if (tabListeners != null && !tabListeners.isEmpty()) {
                    for (TabLifecycle listener : tabListeners) {
                        listener.onTabSelected();
                    }
                }

                // Positions past 2 return before the analytics call, so only the three named pages
                // are reported; for example, position 1 reports "report".
                String name = "";
                switch (position) {
                    case 0:
                        name = "review";
                        break;
                    case 1:
                        name = "report";
                        break;
                    case 2:
                        name = "advice";
                        break;
                    default:
                        return;
                }

                CommonUtils.onReportPageSelected(name);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // The study-plan bar stays hidden unless the intent asked for it with
        // "ielts_report_to_plan".
        if (showPlanEntry){
            mLayoutPlan.setVisibility(View.VISIBLE);
            mTextViewPlan.setOnClickListener(this :: openSetFlag);
        }
    }

    /**
     * Finishes the report right after starting IeltsSetFlagActivity, so pressing back from there
     * skips this screen.
     */
    @SensorsDataInstrumented
    private void openSetFlag(View view) {
        Intent intent = new Intent(this, IeltsSetFlagActivity.class);
        intent.putExtra("userScore",userScore);
        startActivity(intent);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * When the presenter reports an action done, the tabs get onTabPause. On error, onActionError
     * gives them onTabResume instead.
     */
    @Override
    public void onActionDone() {
        if (tabListeners != null && !tabListeners.isEmpty()) {
            for (TabLifecycle listener : tabListeners) {
                listener.onTabPause();
            }
        }
    }

    @Override
    public void onActionError() {
        if (tabListeners != null && !tabListeners.isEmpty()) {
            for (TabLifecycle listener : tabListeners) {
                listener.onTabResume();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only this request code together with RESULT_OK marks the report read. Any other result
        // is ignored.
        if (requestCode == 24577 && resultCode == RESULT_OK) {
            markReportRead();
        }
    }

    /**
     * 更新考试状态为已读
     */
    public void markReportRead() {
        // Unread types 1 and 3 become read type 2; for example, the intent default of 3 turns into
        // 2. Type 0 is left alone, so its share icon stays available. The presenter call is made
        // for every type.
        if (reportType == 1 || reportType == 3) {
            reportType = 2;
        }

        mPresenter.submitReport(reportId);
    }

    /**
     * Page tracking ends on each pause, matching the begin in onResume, so each visible interval
     * is recorded under TAG.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    /**
     * Applies the same share-icon and guide rule as onPageSelected, based on the stored
     * currentPage, but without notifying tab listeners or analytics.
     */
    public void updateShareVisibility() {
        if (currentPage == 1) {
            if (reportType == 0 && !"".equals(reportDesc)) {
                mImageViewShare.setVisibility(View.VISIBLE);
                showReportGuide(); } } else {
            mImageViewShare.setVisibility(View.INVISIBLE);
        }
    }

    private void showReportGuide() {
        // The flag defaults to true, so the guide shows until this method first gets past the
        // check. The false value is committed before the dialog appears, so the guide shows at
        // most once per stored preferences even if the dialog is never dismissed.
        boolean showGuide = SharedPrefsKt.getBoolean(IeltsReportActivity.this,
                "guide_ielts_exam_report", true);
        if (showGuide) {
            SharedPrefsKt.commitPrefs(this,
                    IeltsReportActivity::disableGuide);
            Dialog
                    dialog = new AlertDialog.Builder(IeltsReportActivity.this,
                    R.style.Dialog_Transparent).setView(R.layout.dialog_ielts_report_guide).create();
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Makes the transparent dialog take the activity window's width parameter.
            lp.width = getWindow().getAttributes().width;
            window.setAttributes(lp);
            // A tap anywhere on the dialog's root view cancels it.
            dialog.findViewById(R.id.root).setOnClickListener(view -> dismissDialog(dialog, view)); } }

    /**
     * Editor callback for commitPrefs that turns the guide flag off. Its Kotlin Unit result is
     * returned as null.
     */
    private static Unit disableGuide(SharedPreferences.Editor it) {
        it.putBoolean("guide_ielts_exam_report", false);
        return null; }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Screen identifier reported to the analytics SDK: the plan variant when the activity was
     * launched with "ieltsPlan", otherwise the mock-exam one.
     */
    @Override
    public String getScreenUrl() {
        if (isPlanReport){
            return "jingxiaoai://page/report_plan";
        } else {
            return "jingxiaoai://page/report_mock";
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("$title",isPlanReport? "模考报告结果页_备考":"模考报告结果页_模考");
        return object;
    }
}
