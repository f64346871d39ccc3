/*
 * Shows a short transition between evaluation parts. A Lottie animation chosen by partIndex plays
 * once, and 1.5 seconds later the host EvluationPartOneActivity is told through onLoadSucceeded to
 * move on. Playback starts the first time the fragment is both created and visible: initData
 * handles a visible hint that arrived before the view existed, and setUserVisibleHint handles one
 * that arrives later. delayHandler holds the single pending finish message, and hiding, stopping
 * or destroying the fragment cancels it.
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
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.DaggerEvaluationPartNodeComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationPartNodeModule;
import com.brarelio.ai.xjenglish.mvp.profile.NoticeContract;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationPartNodePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationPartOneActivity;

/**
 * 测评过渡页面
 */

public class EvluationPartNodeFragment extends BaseFragment<EvluationPartNodePresenter> implements NoticeContract.View2 {

    /**
     * Read when playback starts, so the host must set it first. 1 to 4 select an animation asset,
     * and 0 loads none but still arms the finish timer.
     */
    int partIndex=0;

    @BindView(R.id.evluation_node_lav)
    LottieAnimationView mAnimationView;
    private Handler delayHandler;
    private boolean needsInit;
    private boolean visibleToUser;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resets the flags on every view creation, so that a visible hint received before the view
        // existed is picked up by initData.
        initViewState();
        return inflater.inflate(R.layout.fragment_evluation_part_node, container, false);
    }

    public void setPartIndex(int partIndex){
        this.partIndex=partIndex;
    }
    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Any message, whatever its what value, ends the part.
        delayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finishPart();
            }
        };
        // A setUserVisibleHint(true) that came before initView saw needsInit still false and
        // played nothing, so playback starts here once the view and handler exist.
        if (getUserVisibleHint()) {
            if (needsInit) {
                playCurrentPart();
                needsInit = false;
            }

            visibleToUser = true;
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        DaggerEvaluationPartNodeComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .evaluationPartNodeModule(new EvaluationPartNodeModule(this))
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

    public void loadPartAnimation(int part) {
        // Values outside 1 to 4 keep whatever composition the view already has, and loop and play
        // still run.
        if (part == 1) {
            mAnimationView.setAnimation("evluationnode/part1.json");
        } else if (part == 2) {
            mAnimationView.setAnimation("evluationnode/part2.json");
        } else if (part == 3) {
            mAnimationView.setAnimation("evluationnode/part3.json");
        } else if (part == 4) {
            mAnimationView.setAnimation("evluationnode/part4.json");
        }
        mAnimationView.loop(false);
        mAnimationView.playAnimation();
    }


    private void initViewState() {
        Timber.tag(TAG).d("==initView," + "初始化view==");
        needsInit = true;
        visibleToUser = false;
    }

    private void playCurrentPart() {
        if (partIndex != 0) {
            loadPartAnimation(partIndex);
        }
        System.out.println("====AAAAAAAA===="+partIndex);
        //延时1.5秒后结束过渡页
        delayHandler.removeCallbacksAndMessages(null);
        // Clearing first keeps at most one finish pending, so repeated calls restart the 1.5
        // second wait instead of calling onLoadSucceeded twice.
        delayHandler.sendEmptyMessageDelayed(0, 1500);
    }

    public void finishPart() {
        // Cancels any queued finish so that a direct call is not followed by a second
        // onLoadSucceeded from the timer. The cast requires the host to be
        // EvluationPartOneActivity.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        ((EvluationPartOneActivity) getActivity()).onLoadSucceeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the finish that onStop cancelled, without replaying the animation.
        if (visibleToUser) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lets the next visible hint after a stop replay the animation and the timer.
        needsInit = true;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 首次可见时播放当前部分的动画，不可见时取消延时任务
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needsInit && isVisibleToUser) {
            playCurrentPart();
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
            // A later visible hint re-arms the timer only if onStop has set needsInit again.
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
