/*
 * Shows the closing screen of the hot evaluation flow. It plays a one-shot Lottie animation the
 * first time the page becomes visible and hands the three controls to the hosting
 * EvluationHotActivity. initView sets the pending flag, and setUserVisibleHint consumes it only
 * once the animation view is bound. Close sends a Message to the activity's showCloseDialog. The
 * two buttons call goToPartOne and restartActivity. The host must be an EvluationHotActivity,
 * because getActivity is cast to it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evluation.fragment.EvluationHotEndComponent;
import com.brarelio.ai.xjenglish.di.evaluation.hot.EvaluationHotEndModule;
import com.brarelio.ai.xjenglish.mvp.profile.LoginContract;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationHotEndPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.evluation.EvluationHotActivity;

/**
 * A simple {@link Fragment} subclass
 *
 */
public class EvluationHotEndFragment extends BaseFragment<EvluationHotEndPresenter> implements LoginContract.View2{



    @BindView(R.id.evluation_hot_end_close)
    ImageView mImageViewClose;
    @BindView(R.id.evluation_hot_toevluation)
    Button mButtonTo;

    @BindView(R.id.evluation_hot_repeace)
    Button mButtonRe;

    @BindView(R.id.evluation_hot_end_animation)
    LottieAnimationView mAnimationView;

    /**
     * True from initView until the animation has been started, so later visibility changes do not
     * replay it.
     */
    private boolean animationPending;
    /**
     * Mirrors the latest visibility hint: true after a show, false after a hide.
     */
    private boolean userVisible;

    /**
     * 开始动画
     */
    private void startAnimation() {
        // mAnimationView must already be bound; setUserVisibleHint checks this before calling.
        playAnimation(mAnimationView);
    }

    /**
     * 重置全局状态
     */
    private void resetState() {
        animationPending = true;
        userVisible = false;
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resetting before inflating means every new view starts with the animation pending, so a
        // recreated view plays it once again.
        resetState();
        return inflater.inflate(R.layout.fragment_evluation_hot_end, container, false);
    }

    EvluationHotActivity activity;
    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Stored for the close listener; the cast throws ClassCastException under any other host
        // activity. The other two listeners cast getActivity afresh at click time.
        activity= (EvluationHotActivity) getActivity();
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries only what = 0; how that is handled is up to the activity's
                // showCloseDialog.
                Message message=new Message();
                message.what=0;
                activity.showCloseDialog(message);
            }
        });
        mButtonTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EvluationHotActivity) getActivity()).goToPartOne();
            }
        });

        mButtonRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EvluationHotActivity) getActivity()).restartActivity();
            }
        });

    }


    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }


    @Override
    public void killMyself() {
    }

    public   void playAnimation(LottieAnimationView view){
        // The images folder is set before setAnimation so that image layers referenced by the JSON
        // resolve under hotend/images in the assets.
        view.setImageAssetsFolder("hotend/images");
        view.setAnimation("hotend/pingceshuoming2.json");
        // With looping off, the animation plays a single time per call.
        view.loop(false);
        view.playAnimation();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // The module receives this fragment as the view, so the component can inject the presenter
        // into it.
        EvluationHotEndComponent.builder().appComponent(appComponent).evaluationHotEndModule(new EvaluationHotEndModule(this)).build().inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //如果 动画在等待状态并且页面可见开启动画
        if (this.animationPending && isVisibleToUser && mAnimationView != null) {
            this.startAnimation();
            animationPending = false;
        }

        //显示
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            //隐藏
            if (userVisible) {  //如果在显示状态
                userVisible = false;
            }
        }

    }
}
