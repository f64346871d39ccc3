/*
 * Shows one stored evaluation result. initData reads the "historyID" extra and passes it to the
 * presenter's loadDetail, and the presenter answers through showEvaluation, which fills the score
 * views, keeps the bean in resultBean and wires the feedback and share clicks. resultBean is the
 * shared state. updatePingJiaVisibility, the feedback click and onActivityResult all read it, so
 * each relies on it having been set by showEvaluation or restored from the saved bundle. The
 * feedback screen is opened for a result, and RESULT_OK marks the bean as fed back and shows one
 * of two dialogs built in initData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component.DaggerEvaluationDetailComponent;
import com.brarelio.ai.xjenglish.di.evaluation2.EvluationHistoryDetailModule;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.EvaluationContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHistoryDetailPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationNoVipDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationVipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EvluationHistoryDetailActivity extends BaseActivity<EvluationHistoryDetailPresenter> implements EvaluationContract.EvaluationView, EvluationVipDialog.EvluationVipListener {
    /**
     * Last bean shown or restored. It is written to the saved-state bundle under "mResultBean" and
     * read by every feedback-related method.
     */
    EvluationResultBean resultBean;
    /**
     * Built in initData. It is shown after a returned feedback when the bean is a first feedback,
     * and onVipClicked closes it again.
     */
    EvluationVipDialog vipDialog;
    EvluationNoVipDialog noVipDialog;

    @BindView(R.id.iv_evluation_result_back)
    ImageView mImageViewBack;
    @BindView(R.id.cv_evluation_result_card)
    CardView mCardViewResult;

    @BindView(R.id.tv_evluation_result_good_title)
    TextView mTextViewGoodTitle;
    @BindView(R.id.tv_evluation_result_bad_title)
    TextView mTextViewBadTitle;
    @BindView(R.id.tv_evluation_result_share)
    TextView mTextViewShare;
    @BindView(R.id.tv_evluation_result_end)
    TextView mTextViewEnd;


    @BindView(R.id.tv_evluation_result_level_number)
    TextView mTextViewLevelNumber;

    @BindView(R.id.tv_evluation_result_level_desc)
    TextView mTextViewLevelDesc;

    @BindView(R.id.tv_evluation_result_good_desc)
    TextView mTextViewBackGood;

    @BindView(R.id.tv_evluation_result_back_bad)
    TextView mTextViewBackBad;


    @BindView(R.id.tv_evluation_result_jibai)
    TextView mTextViewJiBai;

    @BindView(R.id.pb_evluation_result_tingli)
    ProgressBar mProgressBarTingLi;

    @BindView(R.id.pb_evluation_result_fayin)
    ProgressBar mProgressBarFaYin;

    @BindView(R.id.pb_evluation_result_cihui)
    ProgressBar mProgressBarCiHui;

    @BindView(R.id.pb_evluation_result_yufa)
    ProgressBar mProgressBarYuFa;

    @BindView(R.id.pb_evluation_result_liuliu)
    ProgressBar mProgressBarLiuLiDu;

    @BindView(R.id.tv_evluation_result_pingjia)
    TextView mTextViewPingJia;

    @BindView(R.id.lav_evluation_result_pingce)
    LottieAnimationView mAnimationView;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        // Layout this activity inflates; its ids must match the @BindView fields above.
        return R.layout.activity_evluation_history_detail;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the injection graph with this activity as the view given to the module, then
        // injects members such as mPresenter, which initData calls.
        DaggerEvaluationDetailComponent
                .builder()
                .armsComponent(appComponent)
                .evaluationDetailModule(new EvluationHistoryDetailModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public void showEvaluation(EvluationResultBean resultBeans) {
        resultBean = resultBeans;
        // The level is shown in white, followed by " /9" shrunk by four nested small tags. A level
        // of "6" therefore shows as a large 6 with a small /9 after it.
        String str  = "<font color = '#ffffff'>" +resultBeans.getLevel()+"</font><font color = '#ffffff'><small><small><small><small> /9</small></small></small></small></font>";
        mTextViewLevelNumber.setText(Html.fromHtml(str));
        mTextViewLevelDesc.setText(resultBeans.getIntro());
        mTextViewBackGood.setText(resultBeans.getMaxPercentInfo());
        mTextViewBackBad.setText(resultBeans.getMinPercentInfo());
        mTextViewGoodTitle.setText(resultBeans.getMaxInfoTitle());
        mTextViewBadTitle.setText(resultBeans.getMinInfoTitle());

        float tingliBean = Float.valueOf(resultBeans.getListenScorePercent());
        float fayinBean = Float.valueOf(resultBeans.getPronScorePercent());
        float yufaBean = Float.valueOf(resultBeans.getGrammerScorePercent());
        float cihuiBean = Float.valueOf(resultBeans.getWordScorePercent());
        float liuliuBean = Float.valueOf(resultBeans.getFluencyScorePercent());

        // Each percent value is scaled by 100 and truncated toward zero by the int cast, so 0.756
        // sets progress 75.
        mProgressBarTingLi.setProgress((int) (tingliBean * 100));
        mProgressBarFaYin.setProgress((int) (fayinBean * 100));
        mProgressBarCiHui.setProgress((int) (cihuiBean * 100));
        mProgressBarYuFa.setProgress((int) (yufaBean * 100));
        mProgressBarLiuLiDu.setProgress((int) (liuliuBean * 100));

        // getPercent is shown as given, with no formatting.
        mTextViewJiBai.setText(resultBeans.getPercent());

        // Visibility is set before the animation starts. playAnimation runs even when the
        // animation view ends up GONE.
        updatePingJiaVisibility();
        playAnimation();
        // The listener reads the field resultBean at click time, not this call's argument. It uses
        // request code 0, which onActivityResult does not check.
        mTextViewPingJia.setOnClickListener(v -> {
            Intent intent = new Intent(EvluationHistoryDetailActivity.this, EvaluationFinishFeedbackActivity.class)
                    .putExtra("UserQuizId", resultBean.getUserQuizId())
                    .putExtra("isVipFeedBack", resultBean.isFirstFeedback());
            startActivityForResult(intent, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Share hands the bean from this call to the share screen.
        mTextViewShare.setOnClickListener(v -> startShareActivity(resultBeans, v));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // On recreation the bean is restored so the feedback methods have a value before the
        // reload arrives. loadDetail still runs, and showEvaluation then replaces the bean.
        if (savedInstanceState != null) {
            resultBean = (EvluationResultBean)savedInstanceState.getSerializable("mResultBean");
        }

        // A missing extra gives null, which is passed to loadDetail as is.
        String str_historyID = getIntent().getStringExtra("historyID");
        mPresenter.loadDetail(str_historyID);
        // The end text and the back image both only finish the activity.
        mTextViewEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Posted so it runs after layout, when getWidth returns the measured width instead of 0.
        // Height is width / 2.03 truncated, so a 1000 px card becomes 492 px tall. Side margins of
        // 15 dp and a top margin of 12 dp are converted to pixels, with no bottom margin.
        mCardViewResult.post(new Runnable() {
            @Override
            public void run() {
                int width = mCardViewResult.getWidth();
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, (int) (width / 2.03));
                linearParams.setMargins(ArmsUtils.dip2px(mCardViewResult.getContext(),15.0F), ArmsUtils.dip2px(mCardViewResult.getContext(),12.0F), ArmsUtils.dip2px(mCardViewResult.getContext(),15.0F), 0);
                mCardViewResult.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The dialogs are created once here, and onActivityResult only shows them.
        vipDialog = new EvluationVipDialog(this);
        vipDialog.setVipListener(this);
        noVipDialog = new EvluationNoVipDialog(this);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * The bean is sent under "EVALUATION_RESULT_BEAN" and opens the share screen as a plain start,
     * with no result expected.
     */
    private void startShareActivity(EvluationResultBean shareBean, View view) {
        Intent intent = new Intent(this, EvaluationResultShareActivity.class).putExtra("EVALUATION_RESULT_BEAN", shareBean);
        startActivity(intent);
    }

    /**
     * The two checks run in order, and the second wins. A fed-back bean hides the animation even
     * when isFirstFeedback is true, and the entry text becomes INVISIBLE, so it keeps its space.
     * For example, a first feedback not yet given leaves both views visible, while one already
     * given leaves the text invisible and the animation gone.
     */
    public void updatePingJiaVisibility() {
        if (resultBean.isFirstFeedback()) {
            mAnimationView.setVisibility(View.VISIBLE);
        } else {
            mAnimationView.setVisibility(View.GONE);
        }

        if (resultBean.isFedback()) {
            mTextViewPingJia.setVisibility(View.INVISIBLE);
            mAnimationView.setVisibility(View.GONE);
        } else {
            mTextViewPingJia.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Loads the animation json and its images from the assets folder and loops until stopped. Each
     * call reloads the animation.
     */
    public void playAnimation() {
        mAnimationView.setImageAssetsFolder("pingjiavip/images");
        mAnimationView.setAnimation("pingjiavip/pingjiavip.json");
        mAnimationView.loop(true);
        mAnimationView.playAnimation();
    }
    /**
     * The loading callbacks have empty bodies, so no indicator appears while loadDetail runs.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Any request code is accepted, and only RESULT_OK counts. The bean is marked fed back before
     * visibility is refreshed, so the entry hides. The isShowing checks avoid showing a dialog
     * that is already up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode  == RESULT_OK) {
            resultBean.setFedback(true);
            updatePingJiaVisibility();
            if (resultBean.isFirstFeedback()) {
                if (!vipDialog.isShowing()) vipDialog.show();
            } else {
                if (!noVipDialog.isShowing()) noVipDialog.show();
            }
        }
    }

    @Override
    public void onVipClicked() {
        // Callback from vipDialog; it closes the dialog if it is open.
        if (vipDialog.isShowing()) vipDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking ends on pause and starts again on resume, so each visible span is tracked under
        // TAG.
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bean for initData to restore after recreation. It holds null if
        // showEvaluation has not yet run.
        outState.putSerializable("mResultBean", resultBean);

    }
}
