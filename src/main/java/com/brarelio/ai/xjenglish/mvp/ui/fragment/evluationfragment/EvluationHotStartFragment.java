/*
 * Plays two one-shot Lottie animations the first time the fragment becomes visible: an intro clip
 * and a countdown clip. About 3.1 seconds later it tells the host activity to move to the next
 * page. Visibility can be known in two places. setUserVisibleHint may report it, or it may already
 * be true when initData runs. The pendingStart flag makes the start sequence run once per view
 * lifetime, and initView and onDestroy re-arm it. onDestroy also drops the delayed message, so a
 * destroyed fragment does not advance the host.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import timber.log.Timber;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.AppComponentBuilder;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotStartModule;
import com.brarelio.ai.xjenglish.mvp.profile.EmailContract;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotStartPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHotActivity;

public class EvluationHotStartFragment extends BaseFragment<EvluationHotStartPresenter>
        implements EmailContract.View2 {

    // 起始动画
    @BindView(R.id.evluation_hot_start_animation) LottieAnimationView mAnimationView;

    // 倒计时动画
    @BindView(R.id.evluation_hot_start_text) LottieAnimationView mTextView;

    /**
     * Assigned in initData by casting getActivity(), so hosting this fragment in any other
     * activity throws ClassCastException there.
     */
    EvluationHotActivity hostActivity;

    private Handler handler;

    /**
     * True means the intro sequence has not yet run for the current view. The field defaults to
     * false, so a visibility hint that arrives before initView starts nothing.
     */
    private boolean pendingStart;

    /**
     * Remembers whether "visible" was last logged, so the hidden log line appears only after a
     * visible one.
     */
    private boolean hintShown;

    private void resetState() {
        pendingStart = true;
        hintShown = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        resetState();
        return inflater.inflate(R.layout.fragment_evluation_hot_start, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // handleMessage ignores the message code and always calls scheduleNextPage(0). The
        // no-argument Handler binds to the calling thread's looper, which here is the thread
        // running initData.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                hostActivity.scheduleNextPage(0);
            }
        };
        // Set after the handler is built, but the handler reads it only when the delayed message
        // arrives, 3100 ms after startFirstEntry.
        hostActivity = (EvluationHotActivity) getActivity();
        // Covers a visible hint that arrived before the view existed; setUserVisibleHint skipped
        // the start then because pendingStart was still false.
        if (getUserVisibleHint()) {
            if (pendingStart) {
                startFirstEntry();
                pendingStart = false;
            }
            logVisibility(true);
            hintShown = true;
        }
    }

    /**
     * 播放提示动画
     */
    public void playIntroAnimation(LottieAnimationView targetView){
        targetView.setImageAssetsFolder("hotstart/images");
        targetView.setAnimation("hotstart/pingceshuoming.json");
        targetView.loop(false);
        targetView.playAnimation();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        EvaluationHotStartModule module = new EvaluationHotStartModule(this);
        AppComponentBuilder.builder()
                .appComponent(appComponent)
                .module(module)
                .build()
                .inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    protected void logVisibility(boolean pendingLog) {
        if (pendingLog) {
            Timber.tag(TAG).d("true  不可见 -> 可见");
        } else {
            Timber.tag(TAG).d("false 可见  -> 不可见");
        }
    }

    @Override
    public void killMyself() {

    }

    protected void startFirstEntry() {
        System.out.println("第一次进入Fragment");
        // After a 3100 ms delay the handler asks the host for the next page. The code 1 is not
        // checked by handleMessage.
        handler.sendEmptyMessageDelayed(1,3100);
        playIntroAnimation(mAnimationView);
        playCountdownAnimation();
    }

    public void playCountdownAnimation(){
        mTextView.setAnimation("hotstart/daojishi.json");  // 设置动画资源文件
        mTextView.loop(false);
        mTextView.playAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-arms the flags so a recreated view replays the intro when it is next shown.
        resetState();
        if (handler != null) {
            // A null token removes every pending message and callback, so scheduleNextPage cannot
            // fire after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the sequence when the fragment is shown after initView has armed pendingStart.
        // Clearing the flag stops a later show from replaying it.
        if (pendingStart && isVisibleToUser) {
            startFirstEntry();
            pendingStart = false;
        }
        if (isVisibleToUser) {
            logVisibility(true);
            hintShown = true;
        } else {
            // Logs the visible-to-hidden change only if the fragment had been logged as visible.
            if (hintShown) {
                hintShown = false;
                logVisibility(false);
            }
        }
    }
}
