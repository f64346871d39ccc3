/*
 * Loading-only screen: it inflates its layout and starts a looping Lottie animation in
 * onActivityCreated. Any non-null "background" argument makes it transparent. Its layout takes all
 * taps so content behind it cannot be clicked. The fragment offers no call to stop the animation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.dataloading;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataLoadingFragment extends Fragment {

    private RelativeLayout loadingLayout;
    private LottieAnimationView animationView;

    /**
     * 开启动画
     */
    public void playAnimation() {
        // Image folder first, then the JSON, so the composition finds its images; loop(true) keeps
        // it running for the life of the view.
        animationView.setImageAssetsFolder("dataloading/images");
        animationView.setAnimation("dataloading/xiaojingloading.json");
        animationView.loop(true);
        animationView.playAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_loading, container, false);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_data_loading);
        animationView = (LottieAnimationView)  view.findViewById(R.id.lav_data_loading);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果有设置背景透明参数
        if (getArguments() != null && getArguments().getString("background") != null) {
            // Only the argument's presence is checked; alpha 00 makes the background fully
            // transparent.
            loadingLayout.setBackgroundColor(Color.parseColor("#00ffffff"));  //背景透明
        }
        // Started here because onCreateView has already bound animationView by this point.
        playAnimation();
        /**
         * 拦截点击事件
         */
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            // The listener exists so the loading overlay swallows taps instead of passing them
            // through.
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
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
