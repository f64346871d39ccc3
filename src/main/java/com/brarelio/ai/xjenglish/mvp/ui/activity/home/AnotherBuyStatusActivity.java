/*
 * Shows the user's purchase status for two offerings, a membership course and a counted
 * speaking-exam service, and opens the matching purchase screen when either panel is tapped.
 * initData sets up the status bar, wraps the scroll view in a LoadSir load service and calls
 * loadData. loadData shows the loading state and asks the presenter for the status. showBuyStatus
 * and onRequestDone are the view callbacks that replace that loading state with content or with an
 * error that can be retried. loadService is shared by all of these, so initData must run before
 * any of them.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component2.AnotherBuyStatusComponent;
import com.brarelio.ai.xjenglish.di.home.AnotherBuyStatusModule;
import com.brarelio.ai.xjenglish.mvp.contract2.BuyStatusContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.BuyStatusBean;
import com.brarelio.ai.xjenglish.mvp.presenter.home.AnotherBuyStatusPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyVipActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AnotherBuyStatusActivity extends BaseActivity<AnotherBuyStatusPresenter> implements BuyStatusContract.View2
{
    @BindView(R.id.my_buy_status_bar)
    View view_bar;

    @BindView(R.id.iv_buy_status_back)
    ImageView mImageViewBack;

    @BindView(R.id.sv_buy_status)
    ScrollView mScrollView;//scrollview

    @BindView(R.id.layout_course)
    View mCourseLayout;
    @BindView(R.id.tv_course_bg)
    TextView mTextViewCourseBg;
    @BindView(R.id.tv_user_course_name)
    TextView mTextViewCourseName;//我的课程名
    @BindView(R.id.tv_user_course_time)
    TextView mTextViewCourseTime;//我的课程时间
    @BindView(R.id.rl_course_button)
    RelativeLayout mLayoutCourseButton;//续费或开通按钮
    @BindView(R.id.tv_user_course_type)
    TextView mTextViewCourseType;//续费或开通按钮

    @BindView(R.id.layout_ielts)
    View mIeltsLayout;
    @BindView(R.id.tv_ielts_bg)
    TextView mTextViewIeltsBg;
    @BindView(R.id.tv_ielts_name)
    TextView mTextViewIeltsName;//我的口语考试
    @BindView(R.id.tv_ielts_time)
    TextView mTextViewIeltsTime;//我的口语考试次数
    @BindView(R.id.rl_ielts_button)
    RelativeLayout mLayoutIeltsButton;//续费或开通按钮


    /**
     * Created in initData by registering mScrollView with LoadSir. It swaps the scroll view's
     * content between the loading, error and success states, so every method that calls it depends
     * on initData having run.
     */
    LoadService loadService;

    @Override
    public int initView(@Nullable Bundle savedInstanceState)
    {
        return R.layout.activity_another_buy_status;
    }

    @Override
    public void launchActivity(@NonNull Intent intent)
    {
        // A null intent is rejected here before ArmsUtils starts it.
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent)
    {
        // Injects mPresenter with this activity as the module's view. loadData dereferences
        // mPresenter, so this injection has to happen before initData runs.
        AnotherBuyStatusComponent.builder()
                .appComponent(appComponent)
                .module(new AnotherBuyStatusModule(this))
                .build().inject(this);
    }


    @Override
    public void showBuyStatus(BuyStatusBean buyStatusBean)
    {
        // Leaves the loading or error state first, so the views filled below are visible.
        loadService.showSuccess();
        // The rest runs only while the views are still bound. After unbind this field is null, and
        // a late result is then ignored.
        if (mLayoutCourseButton != null)
        {
            // Member case: with start S and end E the time reads 有效期：S-E, and the button text
            // offers renewal.
            if (buyStatusBean.isIsVip())
            {
                mTextViewCourseTime.setText("有效期：" + buyStatusBean.getVipStartTime() + "-" + buyStatusBean.getVipEndTime());
                mTextViewCourseType.setText("续费口语课会员");
            }
            else
            {
                // Non-member case: an empty end time means the membership was never bought.
                // Otherwise the end time is shown with the expired suffix, and the button text
                // offers to open membership.
                if ("".equals(buyStatusBean.getVipEndTime()))
                    mTextViewCourseTime.setText("尚未购买");
                else
                    mTextViewCourseTime.setText(buyStatusBean.getVipEndTime() + "已到期");
                mTextViewCourseType.setText("开通口语课会员");
            }
            // Both branches attach the same listener, so members and non-members reach the same
            // purchase screen. The member flag it passes is read from shared preferences, not from
            // buyStatusBean.
            mCourseLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    Intent intent = new Intent(AnotherBuyStatusActivity.this, BuyVipActivity2.class);
                    intent.putExtra("isUserVip", SharedPrefsKt.getBoolean2(AnotherBuyStatusActivity.this, "isVIP"));
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The service uses the same empty-string rule. An empty total means never bought;
            // otherwise, for example, used 1 and total 3 reads 已使用：1次/已购买：3次.
            if ("".equals(buyStatusBean.getTotalServiceTimes()))
                mTextViewIeltsTime.setText("尚未购买");
            else
                mTextViewIeltsTime.setText("已使用：" + buyStatusBean.getUsedServiceTimes() + "次/已购买：" + buyStatusBean.getTotalServiceTimes() + "次");

            mIeltsLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    Intent intent = new Intent(AnotherBuyStatusActivity.this, BuyIeltsServiceActivity.class);
                    intent.putExtra("from", 4);
                    // Started for a result with request code 32769, which onActivityResult matches
                    // to close this screen.
                    startActivityForResult(intent, 32769);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState)
    {
        // Ties the status bar to view_bar with dark status bar text and leaves the navigation bar
        // out of the immersive setup.
        ImmersionBar.with(this)
                .statusBarView(view_bar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // The reload listener lets a tap on the error state retry through the same loadData path.
        loadService = LoadSir.getDefault().register(mScrollView, new Callback.OnReloadListener()
        {
            @Override
            public void onReload(View v)
            {
                loadData();
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                killMyself();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TypefaceHelper.INSTANCE.applyFont(mTextViewCourseBg, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTextViewIeltsBg, Font.poppins_medium);
        // Called last, so loadService already exists when loadData shows the loading state.
        loadData();
    }


    @Override
    public void killMyself()
    {
        finish();
    }

    @Override
    public void onRequestDone()
    {
        // Shows the error state, whose reload tap calls loadData again.
        loadService.showCallback(ErrorCallback.class);
    }

    /**
     * Loading is shown through loadService instead, so these hooks stay empty.
     */
    @Override
    public void showLoading()
    {

    }

    @Override
    public void hideLoading()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the exam-service purchase screen ends this screen, and it
        // passes RESULT_OK on to its own caller. Any other result leaves the current status on
        // display.
        if (requestCode == 32769 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            killMyself();
        }
    }

    public void loadData()
    {
        // The loading state stays until showBuyStatus or onRequestDone replaces it.
        loadService.showCallback(LoadingCallback.class);
        mPresenter.loadBuyStatus();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Ends the page tracking that onResume began under the same TAG.
        AnalyticsTracker.endPageTrack(this, this.TAG);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, this.TAG);
    }


}
