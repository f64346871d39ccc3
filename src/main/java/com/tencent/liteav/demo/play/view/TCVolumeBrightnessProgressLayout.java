/*
 * Builds an icon and a horizontal progress bar in code and starts hidden. Callers set the level
 * and the icon, then call show, which makes the view visible and schedules mHideRunnable. Each
 * show cancels the pending hide first, so repeated swipes keep the view on screen until mDuration
 * ms after the last one.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** Shows the volume or brightness level (0..100) with its icon for a moment after a swipe. */
public class TCVolumeBrightnessProgressLayout extends LinearLayout {
    private ImageView mImageCenter;
    private ProgressBar mProgressBar;
    /**
     * How long, in milliseconds, the view stays visible after the last call to show.
     */
    private int mDuration = 1000;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TCVolumeBrightnessProgressLayout(Context context) {
        super(context);
        init(context);
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageCenter = new ImageView(context);
        addView(mImageCenter);
        // The horizontal style is needed because a plain ProgressBar draws an indeterminate
        // spinner; the maximum of 100 matches the 0..100 levels.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * ProgressBar clamps the value to 0..100.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setImageResource(int resId) {
        mImageCenter.setImageResource(resId);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing the pending hide first restarts the countdown instead of letting an earlier
        // show hide the view early.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, mDuration);
    }
}
