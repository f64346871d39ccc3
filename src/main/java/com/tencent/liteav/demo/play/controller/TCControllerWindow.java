/*
 * Overlay for window mode. It looks up a top and a bottom layout, buttons, time labels and a seek
 * bar in its inflated layout. Each tap toggles both layouts, and a delayed hide is scheduled after
 * a tap shows them or a seek ends. The play state and type pushed in by the player decide what the
 * pause button and the seek bar report through the callback. release cancels any pending hide.
 */
package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;

import java.util.List;

/**
 * Window-mode controller (playMode 1): back, title, play/pause, progress and the fullscreen button;
 * a tap on the video shows it, it hides itself after 7 s.
 */
public class TCControllerWindow extends RelativeLayout implements IController, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private IControllerCallback mControllerCallback;
    private View mLayoutTop;
    private LinearLayout mLayoutBottom;
    private ImageView mIvPause;
    private ImageView mBackground;
    private TextView mTvTitle;
    private TextView mTvCurrent;
    private TextView mTvDuration;
    private SeekBar mSeekBarProgress;
    /**
     * A single runnable is reused, so removeCallbacks can cancel a pending hide before a new one
     * is posted.
     */
    private HideViewControllerViewRunnable mHideViewRunnable;
    /**
     * Stays -1 until the first updatePlayState, so a press on the pause button before then falls
     * through to onResume.
     */
    private int mPlayState = -1;
    private int mPlayType;
    /**
     * Duration in seconds from the last updateVideoProgress, used to turn a seek bar percent back
     * into a time.
     */
    private long mDuration;
    /**
     * Starts false whatever the layout's initial visibility, so the first tap always calls show.
     */
    private boolean isShowing;

    public TCControllerWindow(Context context) {
        super(context);
        init(context);
    }

    public TCControllerWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vod_controller_window, this);
        mLayoutTop = findViewById(R.id.layout_top);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mIvPause = findViewById(R.id.iv_pause);
        mBackground = findViewById(R.id.small_iv_background);
        mTvTitle = findViewById(R.id.tv_title);
        mTvCurrent = findViewById(R.id.tv_current);
        mTvDuration = findViewById(R.id.tv_duration);
        mSeekBarProgress = findViewById(R.id.seekbar_progress);
        // Progress is a percent of the duration, from 0 to 100.
        mSeekBarProgress.setMax(100);
        mSeekBarProgress.setOnSeekBarChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_fullscreen).setOnClickListener(this);
        mIvPause.setOnClickListener(this);
        mHideViewRunnable = new HideViewControllerViewRunnable(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on up, so one tap toggles the bars once. Returning true for every action is
        // what lets the up event arrive.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isShowing) hide();
            else {
                show();
                // Cancelling before posting keeps one hide pending at a time. A tap that hides the
                // bars leaves any pending hide in place, and it simply hides them again.
                removeCallbacks(mHideViewRunnable);
                postDelayed(mHideViewRunnable, 7000);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mControllerCallback == null) return;
        int id = v.getId();
        if (id == R.id.iv_back) {
            mControllerCallback.onBackPressed(1);
        } else if (id == R.id.iv_fullscreen) {
            mControllerCallback.onSwitchPlayMode(2);
        } else if (id == R.id.iv_pause) {
            // 1 playing, 2 paused, 3 loading, 4 ended
            if (mPlayState == 1 || mPlayState == 3) {
                // Loading (3) counts as playing, so the button pauses then too.
                mControllerCallback.onPause();
            } else if (mPlayState == 2 && mPlayType == 2) {
                // A paused stream of type 2 resumes through onResumeLive.
                mControllerCallback.onResumeLive();
            } else {
                // Every other state resumes, including ended (4), the initial -1, and paused with
                // a type other than 2.
                mControllerCallback.onResume();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the current-time label, which previews the seek target. For
        // example, a duration of 300 s at progress 40 of 100 shows 02:00.
        if (fromUser) mTvCurrent.setText(TCTimeUtil.formattedTime((long) (mDuration * progress / (float) seekBar.getMax())));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The auto-hide is cancelled while the finger is on the seek bar.
        removeCallbacks(mHideViewRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek is sent only for type 1, followed by onResume. For other types the thumb moves
        // but nothing is sent.
        if (mControllerCallback != null && mPlayType == 1) {
            // Long arithmetic gives the target second as duration × progress / max, for example
            // 300 × 40 / 100 = 120.
            mControllerCallback.onSeekTo((int) (mDuration * seekBar.getProgress() / seekBar.getMax()));
            mControllerCallback.onResume();
        }
        // No removeCallbacks is needed here, because onStartTrackingTouch already cancelled the
        // previous hide.
        postDelayed(mHideViewRunnable, 7000);
    }

    @Override
    public void setCallback(IControllerCallback callback) {
        mControllerCallback = callback;
    }

    @Override
    public void setBackground(Bitmap bitmap) {
        // Setting a bitmap also makes the background visible.
        mBackground.setImageBitmap(bitmap);
        showBackground();
    }

    @Override
    public void hideBackground() {
        mBackground.setVisibility(GONE);
    }

    @Override
    public void showBackground() {
        mBackground.setVisibility(VISIBLE);
    }

    @Override
    public void updateVideoProgress(long current, long duration) {
        // Negative inputs are clamped to 0 before they are stored and shown.
        if (current < 0) current = 0;
        if (duration < 0) duration = 0;
        mDuration = duration;
        mTvCurrent.setText(TCTimeUtil.formattedTime(current));
        mTvDuration.setText(TCTimeUtil.formattedTime(duration));
        // The percent is rounded: current 45 with duration 120 gives round(37.5) = 38. A zero
        // duration shows 0 instead of dividing by zero.
        mSeekBarProgress.setProgress(duration > 0 ? Math.round(current * 100f / duration) : 0);
    }

    @Override
    public void updatePlayState(int playState) {
        mPlayState = playState;
        // The pause icon is shown while playing or loading (1 or 3), and the play icon for every
        // other state.
        mIvPause.setImageResource(playState == 1 || playState == 3
                ? R.drawable.ic_vod_pause_normal : R.drawable.ic_vod_play_normal);
    }

    @Override
    public void updatePlayType(int type) {
        mPlayType = type;
        // The duration label is shown only for type 1, the same type for which seeks are sent.
        mTvDuration.setVisibility(type == 1 ? VISIBLE : GONE);
    }

    @Override
    public void updateTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void hide() {
        // isShowing is updated together with the bars' visibility, so the next tap toggles the
        // right way.
        isShowing = false;
        mLayoutTop.setVisibility(GONE);
        mLayoutBottom.setVisibility(GONE);
    }

    @Override
    public void show() {
        isShowing = true;
        mLayoutTop.setVisibility(VISIBLE);
        mLayoutBottom.setVisibility(VISIBLE);
    }

    /**
     * Quality, watermark, sprite and key-frame updates are ignored by this controller.
     */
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
        // Cancels the delayed hide so that it does not run on this view after release.
        removeCallbacks(mHideViewRunnable);
    }
}
