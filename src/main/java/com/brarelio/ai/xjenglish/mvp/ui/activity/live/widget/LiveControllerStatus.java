/*
 * Shows the live status layer in one of two states, not started or ended with its duration and an
 * optional evaluate button, or hides it. Taps on the evaluate and other-courses buttons go to the
 * StatusListener set through setListener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * 直播状态提示
 */
public class LiveControllerStatus extends RelativeLayout {
    private Context context;
    private TextView evaluateView;
    private TextView moreCourseView;
    private RelativeLayout stopLayout; //直播已结束布局
    private TextView timeText; //直播时间
    private TextView unstartText; //未开始提示
    private StatusListener listener;

    public LiveControllerStatus(Context context) {
        this(context, null);
    }

    public LiveControllerStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //初始化状态
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.live_controller_status, this);
        unstartText = findViewById(R.id.text_live_unstart); //直播未开始状态提示
        stopLayout = findViewById(R.id.rl_live_stop); //直播结束状态提示
        timeText = findViewById(R.id.text_live_time); //直播时间
        evaluateView = findViewById(R.id.text_evaluate); //评价直播
        moreCourseView = findViewById(R.id.text_live_more_course); //查看其他直播
        // Assigns analytics view ids to the two buttons.
        SensorsDataAPI.sharedInstance().setViewID(moreCourseView,"直播结束_观看其他公开课");
        SensorsDataAPI.sharedInstance().setViewID(evaluateView,"直播结束_课程评价");
        evaluateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before setListener has been called are ignored.
                if (listener != null) {
                    listener.onEvaluateClick();
                }
            }
        });
        moreCourseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreCourseClick();
                }
            }
        });
    }

    /**
     * 隐藏直播状态
     */
    public void hide() {
        // Hides the whole layer; the next showStopped or showUnstarted makes it visible again.
        setVisibility(GONE);
    }

    /**
     * 显示直播结束
     *
     * @param timeString      直播时长
     * @param isDisplayBuffer 是否显示评价按钮
     */
    public void showStopped(String timeString, boolean isDisplayBuffer) {
        // Switches the inner layouts to the ended state and reveals the whole layer last; e.g.
        // timeString "45:00" is shown as "直播时长 45:00".
        unstartText.setVisibility(GONE);
        stopLayout.setVisibility(VISIBLE);
        timeText.setText("直播时长 " + timeString); //设置时间
        if (isDisplayBuffer) { //设置是否需要被评价
            evaluateView.setVisibility(VISIBLE);
        } else {
            evaluateView.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    /**
     * 显示直播未开始
     */
    public void showUnstarted() {
        // Also hides the evaluate button, which may still be visible from an earlier showStopped.
        unstartText.setVisibility(VISIBLE);
        stopLayout.setVisibility(GONE);
        evaluateView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public interface StatusListener {
        /**
         * 评价
         */
        void onEvaluateClick();

        /**
         * 查看其他直播
         */
        void onMoreCourseClick();
    }
}
