/*
 * Home screen of the system course: a header view above a vertical list fed by an injected
 * adapter, a close button that finishes the screen, and a "more" button that opens
 * CourseListActivity2. The Dagger component injects the adapter, and initData wires the buttons
 * and builds the list before asking the presenter to load items. Page tracking under TAG starts in
 * onResume and ends in onPause.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.component.systemcourse.DaggerSystemCourseHomeComponent;
import com.brarelio.ai.xjenglish.di.course.SystemCourseHomeModule;
import com.brarelio.ai.xjenglish.mvp.contract.systemcourse.ActivityContract;
import com.brarelio.ai.xjenglish.mvp.presenter.systemcourse.SystemCourseHomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.holder.RecyclerViewSpacesItemDecoration;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import javax.inject.Inject;

public class SystemCourseHomeActivity extends BaseActivity<SystemCourseHomePresenter> implements ActivityContract.ActivityView {

    @BindView(R.id.systemcourse_home_title)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.systemcourse_home_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.systemcourse_home_close)
    ImageView mImageViewClose;
    @BindView(R.id.iv_systemcourse_home_more)
    ImageView mImageViewMore;


    @Inject
    CourseHomeItemQuickAdapter adapter;

    /**
     * Needs the injected adapter, so it must run after setupActivityComponent. The header is added
     * to the adapter before the adapter is attached to the RecyclerView.
     */
    private void setupHeaderAndList() {
        //列表
        adapter.openLoadAnimation(4);

        // The header is inflated with no parent and not attached, so the adapter's header layout
        // takes ownership of it.
        View header = LayoutInflater.from(this).inflate(R.layout.item_system_course_home_top,null,false);
        adapter.addHeaderView(header);

        // The header text is looked up through the adapter's header layout; a click only logs and
        // reports to analytics.
        adapter.getHeaderLayout().findViewById(R.id.systemcourse_home_text).setOnClickListener(new View.OnClickListener() {
           @Override
           @SensorsDataInstrumented
           public void onClick(View view) {
               System.out.println("==========点击头部=========");
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
           }
        });

        //列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The decoration gets 15 dp of top spacing converted to pixels and zero for bottom, left
        // and right.
        HashMap<String,Integer> map = new HashMap<>();
        map.put("top_decoration",DensityUtils.dp2px(this,15));
        map.put("bottom_decoration",DensityUtils.dp2px(this,0));
        map.put("left_decoration",0);
        map.put("right_decoration",0);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_system_course_home;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.utils.Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    /**
     * Builds the Dagger component with a module wrapping this view and injects the adapter field.
     */
    @Override
    public void setupActivityComponent( @NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerSystemCourseHomeComponent.builder()
                .appComponent(appComponent)
                .systemCourseHomeModule(new SystemCourseHomeModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SystemCourseHomeActivity.this.killMyself();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mImageViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The extra under CourseListActivity2's key is always true when launched from
                // here.
                startActivity(new Intent(SystemCourseHomeActivity.this,
                        CourseListActivity2.class).putExtra(CourseListActivity2.ExtraKeys.getKey(),true));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The list and adapter are set up before b.loadHomeItems is called.
        setupHeaderAndList();
        // Loading starts only after the adapter is attached, so items the presenter delivers have
        // a list to appear in.
        mPresenter.loadHomeItems();
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4096 with result 4098 is handled, and only by logging an extra. 4098 is
        // also the result code SelectPartActivityActivity sets when it exits without the
        // main-screen source.
        if(requestCode==4096&&resultCode==4098){
            System.out.println("====取到返回结果："+data.getStringExtra("aaa"));
        }

    }


    // 统计打点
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
    // 统计打点

}
