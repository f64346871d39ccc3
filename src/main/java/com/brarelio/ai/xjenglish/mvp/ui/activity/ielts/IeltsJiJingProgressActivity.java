/*
 * Shows a user's speaking-plan progress: the plan name and score come from the launching intent,
 * and the rest arrives from the presenter. setupActivityComponent injects the presenter. initData
 * fills the intent values and calls mPresenter.loadProgress(). The presenter answers through
 * showScoreDesc, which fills the four sub-scores, the three part rings and the overall bar. The
 * close button finishes the screen and reports the click to Sensors analytics, and the page-view
 * event gets its identifier and title from getScreenUrl and getTrackProperties.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.IeltsJiJingProgressComponent;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsScoreDescBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsJiJingProgressPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.view.CirclePercentBar;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the View2 side of the score contract for the injected presenter, and as a
 * ScreenAutoTracker so Sensors page views carry this screen's own identifier and properties.
 */
public class IeltsJiJingProgressActivity extends BaseActivity<IeltsJiJingProgressPresenter> implements IeltsScoreContract.View2, ScreenAutoTracker {

    @BindView(R.id.tv_name_plan)
    TextView mTextViewName;
    @BindView(R.id.tv_score_plan)
    TextView mTextViewScore;
    @BindView(R.id.tv_plan_fluency)
    TextView mTextViewFluency;
    @BindView(R.id.tv_plan_pron)
    TextView mTextViewPron;
    @BindView(R.id.tv_plan_gram)
    TextView mTextViewGram;
    @BindView(R.id.tv_plan_voca)
    TextView mTextViewVoca;
    @BindView(R.id.tv_progress_perc)
    TextView mTextViewProgress;
    @BindView(R.id.tv_progress_title)
    TextView mTextViewProgressTitle;
    @BindView(R.id.tv_part1_progress)
    TextView mTextViewPart1;
    @BindView(R.id.tv_part2_progress)
    TextView mTextViewPart2;
    @BindView(R.id.tv_part3_progress)
    TextView mTextViewPart3;
    /**
     * The three rings show the finish rate of parts 1, 2 and 3, paired with the text views above
     * them.
     */
    @BindView(R.id.circle_bar_part1)
    CirclePercentBar mCirclePercentBar1;
    @BindView(R.id.circle_bar_part2)
    CirclePercentBar mCirclePercentBar2;
    @BindView(R.id.circle_bar_part3)
    CirclePercentBar mCirclePercentBar3;
    /**
     * Its max is set to 100 in initData, so the overall finish rate can be passed straight in as a
     * percentage.
     */
    @BindView(R.id.pb_total_progress)
    ContentLoadingProgressBar mProgressBarPro;
    @BindView(R.id.rl_button_close)
    RelativeLayout mButtonClose;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Only the layout resource id is returned; the base activity uses it to build the screen.
        return R.layout.activity_ielts_ji_jing_progress;
    }

    @Override
    public void onRequestDone() {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // A null intent fails here, before ArmsUtils is asked to start anything.
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // The component gets the shared app component and this activity as the view; inject fills
        // mPresenter, which initData needs for loadProgress.
        IeltsJiJingProgressComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void showScoreDesc(IeltsScoreDescBean bean) {

        mTextViewFluency.setText(bean.getFluencyScore());
        mTextViewPron.setText(bean.getPronScore());
        mTextViewGram.setText(bean.getGrammerScore());
        mTextViewVoca.setText(bean.getVocabularyScore());

        // The question info text becomes the title above the overall progress figure.
        mTextViewProgressTitle.setText(bean.getQuestionInfo());

        // Each ring gets the same first argument, 100f, and its part's finish rate as the target,
        // and animates with a decelerating curve.
        mCirclePercentBar1.animateProgress(100f, bean.getPart1FinishRate(),
                new DecelerateInterpolator()
        );

        mCirclePercentBar2.animateProgress(
                100f, bean.getPart2FinishRate(),
                new DecelerateInterpolator()
        );

        mCirclePercentBar3.animateProgress(
                100f, bean.getPart3FinishRate(),
                new DecelerateInterpolator()
        );

        // The labels show each rate followed by a percent sign, so a part 1 rate of 40 reads "40%"
        // next to its ring.
        mTextViewPart1.setText(bean.getPart1FinishRate() + "%");
        mTextViewPart2.setText(bean.getPart2FinishRate() + "%");
        mTextViewPart3.setText(bean.getPart3FinishRate() + "%");
        // With the max at 100 the rate maps one-to-one, so a finish rate of 75 fills three
        // quarters of the bar.
        mProgressBarPro.setProgress( bean.getFinishRate() );
        mTextViewProgress.setText(bean.getFinishRate() + "%");
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Applies immersive status bar styling before the content is filled.
        ImmersionBar.with(this).init();

        // Both values come from extras of the launching intent; a caller that omits them leaves
        // these null.
        String name = getIntent().getStringExtra("name");
        String planScore = getIntent().getStringExtra("score");
        mTextViewName.setText( name + "" );
        mTextViewScore.setText(planScore);
        // Set before loadProgress so the bar's scale is 0–100 when showScoreDesc sets its
        // progress.
        mProgressBarPro.setMax(100);

        mButtonClose.setOnClickListener( view -> onCloseClick(view));

        // Starts the load; the results come back through showScoreDesc, not as a return value.
        mPresenter.loadProgress();

        // Only the numeric views get the Anton face; the name and progress title keep the layout's
        // font.
        TypefaceHelper.INSTANCE.applyFont(mTextViewScore, Font.anton);
        TypefaceHelper.INSTANCE.applyFont(mTextViewFluency, Font.anton);
        TypefaceHelper.INSTANCE.applyFont(mTextViewPron, Font.anton);
        TypefaceHelper.INSTANCE.applyFont(mTextViewGram, Font.anton);
        TypefaceHelper.INSTANCE.applyFont(mTextViewVoca, Font.anton);
        TypefaceHelper.INSTANCE.applyFont(mTextViewPart1, Font.anton);
        TypefaceHelper.INSTANCE.applyFont(mTextViewPart2, Font.anton);
        TypefaceHelper.INSTANCE.applyFont(mTextViewPart3, Font.anton);
    }


    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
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
    public Context provideContext() {
        return this;
    }

    @Override
    public String getScreenUrl() {
        return "exampleapp://page/homeUserDataDetail";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "用户数据详情");
        return properties;
    }
}
