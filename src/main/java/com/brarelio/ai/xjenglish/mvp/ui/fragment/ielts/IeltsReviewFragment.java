/*
 * Shows a three-part IELTS speaking review with playable recorded answers, plus a bottom button
 * whose look and action depend on a report status read from the hosting IeltsReportActivity.
 * initData reads the status and report id from the host and registers for tab events. It then
 * calls reloadReportState, which shows the loading callback and asks the presenter for the review.
 * The presenter answers with showReview, which binds all three parts, or with onRequestDone, which
 * shows the error screen. Every answer tap shares one MediaPlayer and one activeVoiceView: the tap
 * stops current playback, picks the view to animate, and loads the new URL. Completion, a tab
 * switch or onPause restore the icon and reset the player.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.ielts.IeltsComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReviewModule;
import com.brarelio.ai.xjenglish.app.ClickLabels;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReviewContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReviewBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsReviewPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReviewPart2Adapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReviewPart3Adapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReviewPartAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading.RetryListener;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import timber.log.Timber;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

public class IeltsReviewFragment extends BaseFragment<IeltsReviewPresenter> implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, IeltsReviewContract.View2, IeltsReportActivity.TabLifecycle, RetryListener {

    @BindView(R.id.tv_part_one_title) TextView mTvPartOneTitle;
    @BindView(R.id.rv_part_one_rv) RecyclerView mRvPartOneRv;
    @BindView(R.id.tv_part_two_title) TextView mTvPartTwoTitle;
    @BindView(R.id.tv_part_two_desc) TextView mTvPartTwoDesc;
    @BindView(R.id.rv_part_two_rv) RecyclerView mRvPartTwoRv;
    @BindView(R.id.ctv_part_two_avatar) CircleImageView mCtvPartTwoAvatar;
    @BindView(R.id.lav_part2) LottieAnimationView mLottieAnimationView;
    @BindView(R.id.tv_part_two_answer_time) TextView mTvPartTwoAnswerTime;
    @BindView(R.id.rl_part_two_answer) RelativeLayout mRlPartTwoAnswer;
    @BindView(R.id.tv_part_three_title) TextView mTvPartThreeTitle;
    @BindView(R.id.rv_part_three_rv) RecyclerView mRvPartThreeRv;
    @BindView(R.id.bt_button) Button mBtButton;
    /**
     * Read from the host in initData and passed to the presenter on every load.
     */
    String reportId;
    @BindView(R.id.scroll_view_review) ScrollView mScrollViewReview;
    /**
     * Wraps the inflated layout, so the loading, error and success callbacks are swapped in over
     * the review content.
     */
    protected LoadService loadService;

    /**
     *  0 🡒 已生成报告
     *  1 🡒 开始生成报告
     *  2 🡒 已生成报告
     *  3 🡒 需要购买服务
     *  4 🡒 已生成报告，隐藏按钮
     */
    int reportStatus = 0;

    /**
     * Single player shared by all three parts; created in initData, released and set to null in
     * onDestroy, which is why several callbacks null-check it.
     */
    MediaPlayer mediaPlayer;
    /**
     * Animation view of the answer tapped last; onPrepared animates it and stopPlayback resets it.
     * It is null before the first tap, which showVoiceIcon and startVoiceAnimation tolerate.
     */
    LottieAnimationView activeVoiceView;



    /**
     * The returned view is LoadSir's load layout, not the inflated one; tapping the error screen
     * reruns reloadReportState, which requests the review again.
     */
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ielts_review, container, false);
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                reloadReportState();
            }
        });

        return loadService.getLoadLayout();
    }

    /**
     * The injection fills mPresenter, which showLoadingState calls to load the review.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        IeltsComponent.builder()
                .appComponent(appComponent)
                .ieltsReviewModule(new IeltsReviewModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Status and id must be set before reloadReportState at the end, because it branches on
        // reportStatus and sends reportId.
        reportStatus = ((IeltsReportActivity)getActivity()).getReportType();
        reportId = ((IeltsReportActivity)getActivity()).getReportId();

        ((IeltsReportActivity)getActivity()).addTabListener(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        // Only status 1 acts, by asking the host to mark the report read; the other statuses just
        // log, and every tap is tracked. showBuyReportButton later replaces this listener.
        mBtButton.setOnClickListener(v -> {

            if (reportStatus == 0 || reportStatus == 4) {
                Timber.tag(TAG).d("======已生成报告======");

            } else if (reportStatus == 1) {
                Timber.tag(TAG).d("======未生成报告 -> 开始生成报告======");

                ((IeltsReportActivity)getActivity()).markReportRead();

            } else if (reportStatus == 2) {
                Timber.tag(TAG).d("======已生成报告======");

            } else if (reportStatus == 3) {
                Timber.tag(TAG).d("======需要购买服务======");

            }

            AnalyticsTracker.trackButtonClick(ClickLabels.ieltsTabLabel, ClickLabels.normalButtonLabel,
                    ClickLabels.mockReportListTitle);
        });
        reloadReportState();
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * The success callback is shown first; the null check returns early once views are unbound,
     * because unbinding sets the scroll view to null.
     */
    @Override
    public void showReview(IeltsReviewBean bean) {

        loadService.showSuccess();
        if (mScrollViewReview == null) {
            return;
        }
        mScrollViewReview.setVisibility(View.VISIBLE);

        applyTitleFont();
        bindPartOne(bean);
        bindPartTwo(bean);
        bindPartThree(bean);
    }

    @Override
    public void showLoading() {

    }

    /**
     * Shows the error callback, whose reload listener is set in initView.
     */
    @Override
    public void onRequestDone() {
        loadService.showCallback(ErrorCallback.class);
        if (mScrollViewReview == null) {
            return;
        }
        mScrollViewReview.setVisibility(View.GONE);
    }

    private void bindPartOne(IeltsReviewBean ieltsReviewBean) {

        // Vertical scrolling is disabled so the list lays out fully inside the outer ScrollView
        // instead of scrolling on its own.
        mRvPartOneRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        IeltsReviewPartAdapter adapter = new IeltsReviewPartAdapter(ieltsReviewBean.getPart1Questions(), ieltsReviewBean.getProfilePicUrl());
        mRvPartOneRv.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1, view, position) -> {

            // Stopping happens before activeVoiceView is reassigned, so the previous row gets its
            // icon back; reversing the order would reset the new row and leave the old one
            // animating.
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
            }

            // The tapped row's own voice view becomes the animation target.
            activeVoiceView = (LottieAnimationView) view.findViewById(R.id.lav_voideimage);
            IeltsReviewBean.Part1QuestionsBean item = (IeltsReviewBean.Part1QuestionsBean) adapter1.getData().get(position);
            playAnswerAudio(item.getAnswerUrl());
        });

    }


    private void bindPartTwo(IeltsReviewBean ieltsReviewBean) {

        // Part two has a single question, so its topic, avatar, tips and answer time come from one
        // object.
        mTvPartTwoDesc.setText(ieltsReviewBean.getPart2Question().getTopic());

        Glide.with(mCtvPartTwoAvatar).load(ieltsReviewBean.getProfilePicUrl()).into(mCtvPartTwoAvatar);

        mRlPartTwoAnswer.setOnClickListener(v -> {

            if (mediaPlayer.isPlaying()) {
                stopPlayback();
            }

            // Part two has only one answer, so its fixed animation view is always the target.
            activeVoiceView = mLottieAnimationView;
            playAnswerAudio(ieltsReviewBean.getPart2Question().getAnswerUrl());
        });

        mRvPartTwoRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        IeltsReviewPart2Adapter adapter = new IeltsReviewPart2Adapter(ieltsReviewBean.getPart2Question().getTip());
        mRvPartTwoRv.setAdapter(adapter);
        // Answer time is shown with an "s" suffix, so 45 becomes "45s".
        mTvPartTwoAnswerTime.setText(ieltsReviewBean.getPart2Question().getAnswerTime() + "s");

        // 按回答时长设置语音条宽度
        mRlPartTwoAnswer.post(new Runnable() {
            @Override
            public void run() {

                // The runnable can run after the views are unbound, so the null check stops it
                // from touching a cleared field.
                if (mRlPartTwoAnswer == null) {
                    return;
                }

                // The cast assumes the answer bar's parent is a LinearLayout.
                LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams)mRlPartTwoAnswer.getLayoutParams();

                // The bar's width in pixels is computed from the answer time, so longer answers
                // can get a different width.
                relativeLayoutParams.width= TextSizeUtils.getTextSizePx(mRlPartTwoAnswer.getContext(), ieltsReviewBean.getPart2Question().getAnswerTime());
                mRlPartTwoAnswer.setLayoutParams(relativeLayoutParams);
            }
        });
    }

    private void bindPartThree(IeltsReviewBean ieltsReviewBean) {

        // As in part one, scrolling is disabled so the list lays out inside the outer ScrollView.
        mRvPartThreeRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        IeltsReviewPart3Adapter ieltsReviewPart3Adapter = new IeltsReviewPart3Adapter(ieltsReviewBean.getPart3Questions(), ieltsReviewBean.getProfilePicUrl());
        mRvPartThreeRv.setAdapter(ieltsReviewPart3Adapter);

        ieltsReviewPart3Adapter.setOnItemClickListener((adapter, view, position) -> {

            // Playback stops before the target changes, so the old row's icon is restored.
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
            }

            activeVoiceView = (LottieAnimationView) view.findViewById(R.id.lav_voideimage);
            IeltsReviewBean.Part3QuestionsBean item = (IeltsReviewBean.Part3QuestionsBean) adapter.getData().get(position);
            playAnswerAudio(item.getAnswerUrl());

        });

    }

    /**
     * reset returns the player to idle so a new source can be set even after earlier playback.
     * prepareAsync returns at once, and onPrepared starts playback and the animation. If
     * setDataSource throws IOException, the trace is printed and nothing plays.
     */
    public void playAnswerAudio(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any running animation with the static voice icon.
     */
    public void showVoiceIcon(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView == null) return;
        lottieAnimationView.setImageResource(R.mipmap.ico_report_voide);
    }

    /**
     * Loads the Lottie asset and loops it until showVoiceIcon replaces it.
     */
    public void startVoiceAnimation(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView == null) return;
        lottieAnimationView.setAnimation("playvido/soundplay.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    /**
     * The animation starts only once the audio is ready, so a slow prepare does not show it early.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        startVoiceAnimation(activeVoiceView);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reaching the end resets the icon and the player the same way a manual stop does.
        stopPlayback(); // 停掉动画
    }

    @Override
    public void onTabSelected() {
        // Switching tabs stops any answer that is still playing.
        stopPlayback(); // 停掉动画
    }

    /**
     * stop then reset leaves the player idle, ready for the next playAnswerAudio. The icon is
     * restored even when the player is already null after onDestroy.
     */
    public void stopPlayback() {
        showVoiceIcon(activeVoiceView);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    public void onTabPause() {

        // Returns early when the views are unbound.
        if (mScrollViewReview == null) {
            return;
        }

        // The status is re-read from the host, so later branches see the host's current value.
        reportStatus = ((IeltsReportActivity)getActivity()).getReportType();

        mBtButton.setVisibility(View.VISIBLE);
        mBtButton.setBackgroundResource(R.drawable.bg_radius8_bfbfbf);
        mBtButton.setText("已生成报告");
        mBtButton.setTextColor(Color.parseColor("#ffffff"));

        // The toast appears only while this tab is visible to the user.
        if (getUserVisibleHint())
            ArmsUtils.makeText(getActivity(), "模考报告开始生成，请稍候");
    }

    @Override
    public void onTabResume() {

        // Returns early when the views are unbound; otherwise the button switches to the purchase
        // action.
        if (mScrollViewReview == null) {
            return;
        }

        if (getUserVisibleHint())
            ArmsUtils.makeText(getActivity(), "没有剩余次数，需点击购买");

        // 显示购买报告
        showBuyReportButton();
    }

    /**
     * Each status from 0 to 4 first shows the loading screen and requests the review, then adjusts
     * the button; any other value does nothing and sends no request. For example, status 1 draws
     * the grey button in showLoadingState and then overwrites it with the blue generate button.
     */
    public void reloadReportState() {

        if (reportStatus == 0) {
            showLoadingState();
            return;
        }

        if (reportStatus == 1) {
            showLoadingState();
            // 显示生成报告按钮
            showGenerateButton();
            return;
        }

        if (reportStatus == 2) {
            showLoadingState();
            // 展示已生成报告
            showReportReadyButton();
            return;
        }

        if (reportStatus == 3) {
            showLoadingState();
            // 显示购买报告
            showBuyReportButton();
            return;
        }

        if (reportStatus == 4) {
            showLoadingState();
            // 隐藏生成Button
            hideGenerateButton();
            return;
        }
    }


    /**
     * Unlike the callbacks above, this does not null-check the views, so it needs them bound.
     */
    private void showLoadingState() {
        loadService.showCallback(LoadingCallback.class);
        mScrollViewReview.setVisibility(View.GONE);
        mBtButton.setVisibility(View.VISIBLE);
        mBtButton.setBackgroundResource(R.drawable.bg_radius8_bfbfbf);
        mBtButton.setText("已生成报告");
        mBtButton.setTextColor(Color.parseColor("#ffffff"));
        mPresenter.loadReview(reportId);
    }

    private void showReportReadyButton() {
        mBtButton.setVisibility(View.VISIBLE);
        mBtButton.setBackgroundResource(R.drawable.bg_radius8_bfbfbf);
        mBtButton.setText("已生成报告");
        mBtButton.setTextColor(Color.parseColor("#ffffff"));
    }

    private void hideGenerateButton() {
        mBtButton.setVisibility(View.GONE);
    }

    private void showGenerateButton() {
        mBtButton.setVisibility(View.VISIBLE);
        mBtButton.setBackgroundResource(R.drawable.bg_radius8_307bfe);
        mBtButton.setText("生成模考报告");
        mBtButton.setTextColor(Color.parseColor("#ffffff"));
    }

    private void showBuyReportButton() {
        mBtButton.setVisibility(View.VISIBLE);
        mBtButton.setBackgroundResource(R.drawable.bg_radius8_307bfe);
        mBtButton.setText("生成模考报告");
        mBtButton.setTextColor(Color.parseColor("#ffffff"));

        // Replaces the listener set in initData, so from now on taps open the purchase screen.
        mBtButton.setOnClickListener(v -> {
            AnalyticsTracker.trackButtonClick(ClickLabels.ieltsTabLabel, ClickLabels.normalButtonLabel,
                    ClickLabels.mockReportListTitle);

            Intent intent = new Intent(getActivity(), BuyIeltsServiceActivity.class);
            intent.putExtra("from", 2);
            ((IeltsReportActivity) getActivity()).startActivityForResult(intent, 24577);
        });
    }

    /**
     * Called on each successful load, before the parts are bound.
     */
    private void applyTitleFont() {
        TypefaceHelper.INSTANCE.applyFont(mTvPartOneTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvPartTwoTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvPartThreeTitle, Font.poppins_medium);
    }

    @Override
    public void onRetry() {
        // Re-runs the status branch, so the button drawn matches reportStatus.
        reloadReportState();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops audio and restores the icon.
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        // The player is released before super and set to null, so the null checks in later
        // callbacks skip it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
