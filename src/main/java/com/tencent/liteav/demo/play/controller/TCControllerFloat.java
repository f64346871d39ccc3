/*
 * Overlay for the floating-window mode. It inflates a layout holding its own video view and a
 * close button, and takes every touch itself. A press records where it started. Once the finger
 * moves more than 10 pixels, each move reports a new window position. A release without movement
 * counts as a tap: on the close button it reports onBackPressed(3), anywhere else
 * onSwitchPlayMode(1). Every player-state method of IController is a no-op here.
 */
package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Float-window controller (playMode 3): its own video view, a close button; dragging moves the
 * window, a tap goes back to window mode.
 */
public class TCControllerFloat extends RelativeLayout implements IController, View.OnClickListener {
    private IControllerCallback mControllerCallback;
    private TXCloudVideoView mFloatVideoView;
    /**
     * mDownX/mDownY hold the press point inside this view, and mRawDownX/mRawDownY the same point
     * on screen. The first pair gives the window offset; the second is used for the drag
     * threshold.
     */
    private float mDownX, mDownY, mRawDownX, mRawDownY;
    /**
     * Set once a press passes the drag threshold, so the up event that ends a drag is not taken as
     * a tap.
     */
    private boolean mMoved;

    public TCControllerFloat(Context context) {
        super(context);
        init(context);
    }

    public TCControllerFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vod_controller_float, this);
        mFloatVideoView = findViewById(R.id.float_cloud_video_view);
        // onInterceptTouchEvent takes every touch, so taps on this button do not trigger the click
        // listener. They arrive in onTouchEvent, which calls onClick itself.
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public TXCloudVideoView getFloatVideoView() {
        return mFloatVideoView;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled, and only after a callback has been set.
        if (v.getId() == R.id.iv_close && mControllerCallback != null) {
            mControllerCallback.onBackPressed(3);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything sends all touches, including those on the close button, to
        // onTouchEvent, so a drag that starts on the button still moves the window.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both coordinate pairs are taken, and mMoved cleared, on each down, so every
                // gesture starts fresh.
                mDownX = event.getX();
                mDownY = event.getY();
                mRawDownX = event.getRawX();
                mRawDownY = event.getRawY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The threshold is measured in screen pixels from the down point on either axis.
                // For example, moving from raw (100, 100) to (105, 112) passes because 12 > 10.
                // mMoved then stays true for the rest of the gesture, even if the finger comes
                // back within 10.
                if (Math.abs(event.getRawX() - mRawDownX) > 10 || Math.abs(event.getRawY() - mRawDownY) > 10) {
                    mMoved = true;
                    if (mControllerCallback != null) {
                        // Subtracting the in-view press offset keeps the grabbed point under the
                        // finger. For example, a press at (30, 20) inside the view with the finger
                        // now at raw (400, 600) gives (370, 580).
                        mControllerCallback.onFloatPositionChange((int) (event.getRawX() - mDownX), (int) (event.getRawY() - mDownY));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // The hit test compares the up point, in this view's coordinates, with the
                    // button's bounds, which are relative to the button's parent. The two match
                    // only when the button is a direct child of this view.
                    View close = findViewById(R.id.iv_close);
                    if (event.getX() >= close.getLeft() && event.getX() <= close.getRight()
                            && event.getY() >= close.getTop() && event.getY() <= close.getBottom()) {
                        onClick(close);
                    } else if (mControllerCallback != null) {
                        // A tap outside the close button asks to switch back to window mode (1).
                        mControllerCallback.onSwitchPlayMode(1);
                    }
                }
                break;
        }
        // Returning true, starting from the down event, is what keeps the move and up events of
        // the gesture coming. Cancel events fall through the switch and are consumed with no
        // action.
        return true;
    }

    @Override
    public void setCallback(IControllerCallback callback) {
        mControllerCallback = callback;
    }

    /**
     * This method and the IController methods after it are empty, so player state pushed to the
     * float controller is ignored.
     */
    @Override
    public void setBackground(Bitmap bitmap) {
    }

    @Override
    public void hideBackground() {
    }

    @Override
    public void showBackground() {
    }

    @Override
    public void updateVideoProgress(long current, long duration) {
    }

    @Override
    public void updatePlayState(int playState) {
    }

    @Override
    public void updatePlayType(int type) {
    }

    @Override
    public void updateTitle(String title) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    @Override
    public void updateVideoQuality(TCVideoQuality videoQuality) {
    }

    @Override
    public void setVideoQualityList(List<TCVideoQuality> list) {
    }

    @Override
    public void setWatermark(Bitmap bmp, float x, float y) {
    }

    @Override
    public void updateImageSpriteInfo(TCPlayImageSpriteInfo info) {
    }

    @Override
    public void updateKeyFrameDescInfo(List<TCPlayKeyFrameDescInfo> list) {
    }

    @Override
    public void release() {
    }
}
