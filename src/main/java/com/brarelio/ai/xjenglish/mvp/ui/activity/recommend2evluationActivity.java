/*
 * A screen that offers an English-level test or a course recommendation, built on BaseActivity
 * from com.jess.arms. initView supplies the layout, setupActivityComponent injects the presenter
 * through a Dagger component, and initData wires three buttons before filling the texts.
 * updateEvaluationView picks first-time or already-tested content from isFirstEvaluation. Every
 * button ends the screen: back just finishes, the test button opens EvluationHomeActivity first,
 * and the find button returns result 4100 to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity;

import android.content.Intent;
import timber.log.Timber;
import com.jess.arms.utils.ArmsUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component.DaggerRecommendEvaluationComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.RecommendEvaluationModule;
import com.brarelio.ai.xjenglish.mvp.contract.SettingsContract;
import com.brarelio.ai.xjenglish.mvp.presenter.recommend2evluationPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHomeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class recommend2evluationActivity extends BaseActivity<recommend2evluationPresenter> implements SettingsContract.SettingsViewContract{

    //返回按钮
    @BindView(R.id.recomm2evluation_back)
    ImageView mImageViewBack;
    //图标iv
    @BindView(R.id.recomm2evluation_ico)
    ImageView mImageViewIco;
    //描述
    @BindView(R.id.recomm2evluation_desc)
    TextView mTextViewDesc;
    //第二次显示说明
    @BindView(R.id.recomm2evluation_shuoming)
    TextView mTextViewShuoMing;
    //提示
    @BindView(R.id.recomm2evluation_tishi)
    TextView mTextViewTiShi;
    //测评按钮
    @BindView(R.id.recomm2evluation_evluation)
    Button mButtonEvluation;
    //发现课程
    @BindView(R.id.recomm2evluation_find)
    Button mButtonFind;

    /**
     * Starts true, which selects the first-time branch. A new value shows only when
     * updateEvaluationView runs again.
     */
    boolean isFirstEvaluation = true;

    // Layout of this screen
    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_recommend2evluation;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        com.jess.arms.utils.Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //返回按钮，无论有没有测评，都返回上一级页面
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Timber.tag(TAG).d("点击了返回按钮");
                killMyself();
                // The analytics click event is recorded after the click is handled, once per
                // click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mButtonEvluation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startActivity(new Intent(recommend2evluationActivity.this, EvluationHomeActivity.class));
                // Finishing after starting the test removes this screen from the back stack, so
                // Back from the test skips it.
                killMyself();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mButtonFind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点发现、跳转到发现页面
                setResult(4100);
                // setResult must come before finish for the caller to receive 4100. MainActivity
                // switches to its page 2 on that code when its request code was 4096.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs on every create, after the listeners are set, using the current isFirstEvaluation.
        updateEvaluationView();
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Injection has to finish before the presenter is used, and RecommendEvaluationModule
        // receives this activity.
        DaggerRecommendEvaluationComponent
                .builder()
                .appComponent(appComponent)
                .recommendEvaluationModule(new RecommendEvaluationModule(this))
                .build()
                .inject(this);
    }

    /**
     * Both branches set every view's text and visibility, so calling this again fully switches the
     * screen's content.
     */
    public void updateEvaluationView() {
        if (isFirstEvaluation) {
            mImageViewIco.setBackgroundResource(R.mipmap.ico_recomm2evluation_fist);
            mTextViewDesc.setText("为了让小鲸更了解您，给您推荐属于您的专属课程，" +
                    "小鲸需要对您进行英语水平测试");
            mTextViewDesc.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the two notes' space, so the layout does not shift
            // between the branches.
            mTextViewShuoMing.setVisibility(View.INVISIBLE);
            mTextViewTiShi.setVisibility(View.INVISIBLE);

            mButtonEvluation.setText("开始测评");
        } else {
            // This branch shows fixed texts only, and no level or date is read from data here.
            mImageViewIco.setBackgroundResource(R.mipmap.ico_recomm2evluation_second);

            mTextViewDesc.setText("您已完成过英语水平测试,当前等级为Level 2");
            mTextViewDesc.setVisibility(View.VISIBLE);

            mTextViewShuoMing.setText("您已完成3个月内的2次测试下一次可测试日起2018.05.28");
            mTextViewShuoMing.setVisibility(View.VISIBLE);

            mTextViewTiShi.setText("从第一次测试日起开始计算");
            mTextViewTiShi.setVisibility(View.VISIBLE);

            mButtonEvluation.setText("推荐课程");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses TAG as the page name. Begin here and end in onPause must stay paired.
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }
}
