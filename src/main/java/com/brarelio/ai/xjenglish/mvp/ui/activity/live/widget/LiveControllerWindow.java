/*
 * Draws the small-window control layer of the live player: a single tap toggles the bottom control
 * bar, and the full-screen button asks the shared LiveActionListener for mode 2. Touches pass
 * through a GestureDetector that acts only on confirmed single taps and swallows double taps and
 * scrolls, and the layer consumes every touch itself. controlsVisible tracks the bar, so calls to
 * hideControls from outside, made on mode switches, keep the next tap's toggle in step.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarelio.ai.xjenglish.R;

/**
 * 直播播放小窗口的控制层,负责全屏按钮以及控制条的显示与隐藏
 */
public class LiveControllerWindow extends RelativeLayout {
    private RelativeLayout bottomLayout;
    private Context context;
    private ImageView fullScreenButton;
    private ImageView refreshButton;
    /***
     * 主要用于手势识别
     */
    private GestureDetector gestureDetector;
    /**
     * 控制是否显示
     */
    private boolean controlsVisible;
    private LiveActionListener callback;

    public LiveControllerWindow(Context context) {
        this(context, null);
    }

    public LiveControllerWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflateViews(context);
        //构建手势识别器,目前主要功能是点击隐藏和显示控制条
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            /***
             * 关闭双击
             * @param e
             * @return
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Consuming the double tap means two quick taps toggle nothing.
                return true;
            }
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep the gesture, which it needs
                // to report the single tap later.
                return true;
            }

            /***
             * 关闭滑动
             * @param e1
             * @param e2
             * @param distanceX
             * @param distanceY
             * @return
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            /***
             * 单击屏幕
             * @param e
             * @return
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only after the double-tap timeout passes with no second tap, so the bar
                // toggles after a short delay.
                toggleControls();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    private void inflateViews(Context context) {
        this.context = context;
        //加载控制器布局
        LayoutInflater.from(context).inflate(R.layout.live_controller_window, this);
        bottomLayout = findViewById(R.id.layout_bottom);
        fullScreenButton = findViewById(R.id.iv_fullscreen); //全屏播放按钮
        refreshButton = findViewById(R.id.img_refresh);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入全屏播放
                if (callback != null) {
                    // 2 is MODE_FULLSCREEN in the mask's numbering; showAgain has no effect for
                    // that mode.
                    callback.onSwitchMode(2, false);
                }
            }
        });
    }

    /**
     * 显示或者隐藏控制布局
     */
    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * 显示控制布局
     */
    public void showControls() {
        controlsVisible = true;
        bottomLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏控制布局
     */
    public void hideControls() {
        controlsVisible = false;
        bottomLayout.setVisibility(GONE);
    }

    /***
     * 窗口视图的手势识别
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event, whether or not the detector acted on it, so touches on this
        // layer never reach the views behind it.
        return true;
    }

    public void setCallback(LiveActionListener callback) {
        this.callback = callback;
    }
}
