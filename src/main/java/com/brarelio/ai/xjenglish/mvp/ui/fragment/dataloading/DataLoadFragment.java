/*
 * Loading animation and retry screen share one layout, and the state field picks which one is
 * shown. updateState shows the matching layout, hides the other, and starts or cancels the Lottie
 * animation. onActivityCreated applies the optional transparent background, calls updateState
 * once, and wires the clicks. To switch screens later, a host sets state and calls updateState
 * again. That works only after onCreateView has bound the views. The retry button calls the
 * registered RetryListener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataLoadFragment extends Fragment {

    private Button retryButton;
    private RelativeLayout loadingLayout;
    private RelativeLayout failLayout;
    private RetryListener retryListener;
    private LottieAnimationView animationView;
    //状态码 1为显示动画,2为显示点击重试界面
    int state = 1;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    //更新UI显示
    public void updateState() {
        // Example: state 1 shows the loading layout, hides the failure layout and restarts the
        // looping animation; state 2 cancels it first, then swaps the two layouts.
        if (state == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            playAnimation();
        } else if (state == 2){
            stopAnimation();
            failLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 开启动画
     */
    public void playAnimation() {
        // The image folder is set before the animation JSON so Lottie resolves the composition's
        // images from that assets folder.
        animationView.setImageAssetsFolder("dataloading/images");
        animationView.setAnimation("dataloading/xiaojingloading.json");
        // Loops until stopAnimation cancels it; playAnimation is called on every updateState with
        // state 1.
        animationView.loop(true);
        animationView.playAnimation();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() { animationView.cancelAnimation(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_load, container, false);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_data_loading);
        animationView = (LottieAnimationView)  view.findViewById(R.id.lav_data_loading);
        failLayout = (RelativeLayout) view.findViewById(R.id.rl_data_load_fail);
        retryButton =  (Button) view.findViewById(R.id.bt_data_load_fail);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果有设置背景透明参数
        if (getArguments() != null && getArguments().getString("background") != null) {
            // Both layouts are cleared because either may be showing depending on state.
            loadingLayout.setBackgroundColor(Color.parseColor("#00ffffff"));  //背景透明
            failLayout.setBackgroundColor(Color.parseColor("#00ffffff"));  //背景透明
        }

        //自动更新UI效果
        updateState();

        /**
         * 拦截点击事件
         */
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            // Listeners on both layouts consume taps so the screen underneath cannot be clicked
            // during loading or failure.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        failLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener the tap is only tracked; state does not change here, so the
                // host must set it and call updateState itself.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
