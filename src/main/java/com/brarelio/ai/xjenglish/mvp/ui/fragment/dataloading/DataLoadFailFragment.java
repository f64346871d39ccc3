/*
 * Full-screen failure view with a retry button. The host registers a RetryListener, which the
 * button calls when tapped. Any non-null "background" string argument makes the layout
 * transparent. The layout gets its own click listener so taps stop there instead of reaching views
 * underneath. Views are looked up in onCreateView and wired in onActivityCreated, which runs after
 * it.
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

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DataLoadFailFragment extends Fragment {

    private Button retryButton;
    private RelativeLayout failLayout;
    /**
     * May stay null; the button then only records the click. It is read at click time, so it can
     * be set before or after the view exists.
     */
    private RetryListener retryListener;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_load_fail, container, false);
        failLayout = (RelativeLayout) view.findViewById(R.id.rl_data_load_fail);
        retryButton =  (Button) view.findViewById(R.id.bt_data_load_fail);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果有设置背景透明参数
        if (getArguments() != null && getArguments().getString("background") != null) {
            // Alpha 00 makes the white fully transparent, letting the host screen show through.
            failLayout.setBackgroundColor(Color.parseColor("#00ffffff"));  //背景透明
        }

        /**
         * 拦截点击事件
         */
        failLayout.setOnClickListener(new View.OnClickListener() {
            // Having any click listener makes the layout consume taps, so content behind the
            // failure screen cannot be clicked.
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
                // Guard so a tap before setRetryListener does nothing besides tracking.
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
