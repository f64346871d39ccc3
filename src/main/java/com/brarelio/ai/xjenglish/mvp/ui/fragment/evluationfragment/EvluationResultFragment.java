/*
 * Displays the finished evaluation result held by EvluationPartOneActivity: the level, five score
 * bars, strengths and weaknesses, and a feedback entry with share and exit actions. The first time
 * the fragment is both created and visible, showResult broadcasts completion, hides the activity's
 * progress, fills the views and builds the two dialogs. initData and setUserVisibleHint split that
 * trigger according to whether the visible hint comes before or after the view exists. Feedback
 * runs as a child activity, and a RESULT_OK return hides the feedback entry and opens the VIP or
 * non-VIP dialog according to isFirstFeedback.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvaluationResultComponent;
import com.brarelio.ai.xjenglish.mvp.profile.MessageContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.EvluationResultBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationResultPresenter;
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserInfoPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvaluationFinishFeedbackActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvaluationResultShareActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationNoVipDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.EvluationVipDialog;
import com.brarelio.ai.xjenglish.receiver.EvaluationStatusUpdateReceiver;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationResultModule;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 评测结果页面
 */

public class EvluationResultFragment extends BaseFragment<EvluationResultPresenter> implements MessageContract.View2, EvluationVipDialog.EvluationVipListener {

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

    @BindView(R.id.progress_bar_tingli)
    ProgressBar mProgressBarTingLi;

    @BindView(R.id.progress_bar_fayin)
    ProgressBar mProgressBarFaYin;

    @BindView(R.id.progress_bar_cihui)
    ProgressBar mProgressBarCiHui;

    @BindView(R.id.progress_bar_yufa)
    ProgressBar mProgressBarYuFa;

    @BindView(R.id.progress_bar_liuliangdu)
    ProgressBar mProgressBarLiuLiDu;

    @BindView(R.id.tv_evluation_result_pingjia)
    TextView mTextViewPingJia;


    /**
     * Taken from the host activity in showResult; it is null until then and stays null if the
     * activity has no result.
     */
    EvluationResultBean resultBean;
    /**
     * Parsed from the result's level in showResult, and it keeps 1 when no result was available.
     */
    int level = 1;
    /**
     * Set when a child activity returns RESULT_OK, after which updateFeedbackVisibility keeps the
     * feedback entry hidden for the rest of this instance.
     */
    boolean feedbackSubmitted = false;

    /**
     * Reused across feedback results, and the isShowing checks stop a repeated result from showing
     * the same dialog twice.
     */
    EvluationVipDialog vipDialog;
    EvluationNoVipDialog noVipDialog;

    @BindView(R.id.lav_evluation_result_pingce)
    LottieAnimationView mAnimationView;

    private boolean needsInit;
    private boolean visibleToUser;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets the first-display flags on each view creation, so showResult runs again for a new
        // view.
        initViewState();
        return inflater.inflate(R.layout.fragment_evluation_result, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTextViewEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens the course list unless getFrom() returns 4097. The evaluation activity is
                // closed in both cases, after any new screen has been started.
                if (((EvluationPartOneActivity) getActivity()).getFrom() != 4097) {
                    getActivity().startActivity(new Intent(getActivity(), CourseListActivity2.class));
                }
                ((EvluationPartOneActivity) getActivity()).killMyself();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Posted so that it runs after layout, when the card has a measured width. The height is
        // width / 2.03 cast down to int, so a width of 609 gives a height of 300. The cast assumes
        // the card's parent is a RelativeLayout.
        mCardViewResult.post(new Runnable() {
            @Override
            public void run() {
                int width = mCardViewResult.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCardViewResult.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) (width / 2.03);
                mCardViewResult.setLayoutParams(layoutParams);
            }
        });
        // Catches a visible hint that came before initView, when needsInit was still false and
        // setUserVisibleHint skipped showResult.
        if (getUserVisibleHint()) {
            if (needsInit) {
                showResult();
                needsInit = false;
            }

            visibleToUser = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerEvaluationResultComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .evaluationResultModule(new EvaluationResultModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    @SensorsDataInstrumented
    private void openShareScreen(View view){
        // Hands the whole result bean to the share screen under EVALUATION_RESULT_BEAN and then
        // records the click for analytics.
        startActivity(new Intent(getActivity(), EvaluationResultShareActivity.class).putExtra("EVALUATION_RESULT_BEAN", resultBean));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showResult() {
        // The completion broadcast and hiding the progress happen before the null check, so both
        // occur even with no result. On null the method returns with the views unfilled and no
        // dialogs created.
        Intent intent = new Intent(EvaluationStatusUpdateReceiver.Companion.getAction());
        intent.putExtra("FROM", "evaluation");
        intent.putExtra("evaluation_complete", true);
        getContext().sendBroadcast(intent);
        resultBean = ((EvluationPartOneActivity) getActivity()).getResultBean();
        ((EvluationPartOneActivity) getActivity()).setProgressVisibility(View.GONE);
        if (resultBean == null) {
            return;
        }

        level = Integer.valueOf(resultBean.getLevel());

        // The level shows in white followed by " /9" shrunk by four nested small tags, so level 5
        // renders as a large 5 and a small /9.
        String showString1 = "<font color = '#ffffff'>" + resultBean.getLevel() + "</font>";
        String showString2 = "<font color = '#ffffff'><small><small><small><small> /9</small></small></small></small></font>";
        String showString = showString1 + showString2;
        mTextViewLevelNumber.setText(Html.fromHtml(showString));

        mTextViewLevelDesc.setText(resultBean.getIntro());
        mTextViewBackGood.setText(resultBean.getMaxPercentInfo());
        mTextViewBackBad.setText(resultBean.getMinPercentInfo());
        mTextViewGoodTitle.setText(resultBean.getMaxInfoTitle());
        mTextViewBadTitle.setText(resultBean.getMinInfoTitle());

        float tingli = Float.valueOf(resultBean.getListenScorePercent());
        float fayin = Float.valueOf(resultBean.getPronScorePercent());
        float yufa = Float.valueOf(resultBean.getGrammerScorePercent());
        float cihui = Float.valueOf(resultBean.getWordScorePercent());
        float liuliangdu = Float.valueOf(resultBean.getFluencyScorePercent());

        // Each fraction is multiplied by 100 and truncated, so 0.857 sets a progress of 85.
        mProgressBarTingLi.setProgress((int) (tingli * 100));
        mProgressBarFaYin.setProgress((int) (fayin * 100));
        mProgressBarCiHui.setProgress((int) (cihui * 100));
        mProgressBarYuFa.setProgress((int) (yufa * 100));
        mProgressBarLiuLiDu.setProgress((int) (liuliangdu * 100));

        mTextViewJiBai.setText(resultBean.getPercent());

        // The visibility is settled first, but playVipAnimation starts the animation even when the
        // view is GONE.
        updateFeedbackVisibility();
        playVipAnimation();

        // Both dialogs exist only after this point. onActivityResult and onVipClicked use them
        // without a null check.
        vipDialog = new EvluationVipDialog(getActivity());
        vipDialog.setVipListener(this);
        noVipDialog = new EvluationNoVipDialog(getActivity());

        mTextViewPingJia.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Request code 1 starts the feedback screen with the quiz id and the
                // first-feedback flag, and onActivityResult handles its return.
                startActivityForResult(new Intent(getActivity(), EvaluationFinishFeedbackActivity.class).putExtra("UserQuizId", resultBean.getUserQuizId()).putExtra("isVipFeedBack", resultBean.isFirstFeedback()), 1);
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mTextViewShare.setOnClickListener(view -> openShareScreen(view));
    }

    /**
     * 更新反馈课程提示显示
     */
    public void updateFeedbackVisibility() {
        // Order matters here: the first-feedback check sets the animation, and then submitted
        // feedback overrides it to GONE. INVISIBLE hides the entry but keeps its layout space.
        if (resultBean.isFirstFeedback()) {
            //首次反馈
            mAnimationView.setVisibility(View.VISIBLE);
        } else {
            //非首次反馈
            mAnimationView.setVisibility(View.GONE);
        }

        //如果已经反馈过，不允许再点击反馈
        if (feedbackSubmitted) {
            //已反馈过
            mTextViewPingJia.setVisibility(View.INVISIBLE);
            mAnimationView.setVisibility(View.GONE);
        } else {
            //未反馈过
            mTextViewPingJia.setVisibility(View.VISIBLE);
        }
    }

    public void playVipAnimation() {
        // The images folder is set before the composition so that the animation's image assets
        // resolve from pingjiavip/images, and loop(true) repeats it indefinitely.
        mAnimationView.setImageAssetsFolder("pingjiavip/images");
        mAnimationView.setAnimation("pingjiavip/pingjiavip.json");
        mAnimationView.loop(true);
        mAnimationView.playAnimation();
    }

    private void initViewState() {
        needsInit = true;
        visibleToUser = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child activity returning RESULT_OK counts as
        // submitted feedback; the only one started here uses code 1.
        if (resultCode == Activity.RESULT_OK) {
            feedbackSubmitted = true;
            updateFeedbackVisibility();

            /*首次反馈后重新拉取用户信息*/
            if (resultBean.isFirstFeedback()) {
                // A new UserInfoPresenter reloads the user's info, but only after a first
                // feedback.
                UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
                userInfoPresenter.loadUserInfo(getContext());
            }


            if (resultBean.isFirstFeedback()) {
                if (!vipDialog.isShowing()) {
                    vipDialog.show();
                }
            } else {
                if (!noVipDialog.isShowing()) {
                    noVipDialog.show();
                }
            }
        }
    }

    @Override
    public void onVipClicked() {
        // Called by vipDialog through the listener registered in showResult, and it only closes
        // that dialog.
        if (vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }


    /**
     * 首次可见时展示测评结果
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike the part transition page, hiding cancels nothing here. needsInit is reset only by
        // initView, so the result is filled once per view.
        if (needsInit && isVisibleToUser) {
            showResult();
            needsInit = false;
        }

        if (isVisibleToUser) {
            //该fragment需要显示
            visibleToUser = true;

        } else {
            //该fragment需要隐藏

            if (visibleToUser) {
                visibleToUser = false;
            }
        }
    }
}
