/*
 * Shows a transient overlay with an optional thumbnail, a progress bar and time text, and hides it
 * after a timeout. Callers fill in the content through the setters and then call show. show makes
 * the layout visible and reschedules a single HideRunnable, so repeated calls keep it on screen
 * until duration milliseconds after the last call. When the runnable fires, it clears the
 * thumbnail bitmap and hides both the image and the layout, so a thumbnail has to be set again
 * before the next show.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.R;

public class TCVideoProgressLayout2 extends RelativeLayout {

    private ImageView mIvThumbnail;
    private ProgressBar mProgressBar;
    private TextView mTvTime;

    /**
     * Milliseconds passed to postDelayed in show.
     */
    private int duration = 1000; //超时时间
    private HideRunnable mHideRunnable;

    public TCVideoProgressLayout2(Context context) {
        super(context);
        init(context);
    }

    public TCVideoProgressLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_progress_layout2, this);
        mIvThumbnail = (ImageView) findViewById(R.id.progress_iv_thumbnail);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_pb_bar);
        mTvTime = (TextView) findViewById(R.id.progress_tv_time);
        // Starts hidden; only show makes the layout visible.
        setVisibility(GONE);
        mHideRunnable = new HideRunnable();
    }

    /**
     * Takes effect on the next show call; a hide that is already pending keeps its old delay.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setProgressVisibility(boolean visibility) {
        mProgressBar.setVisibility(visibility? VISIBLE : GONE);
    }

    public void setThumbnail(Bitmap bitmap) {
        mIvThumbnail.setVisibility(VISIBLE);
        mIvThumbnail.setImageBitmap(bitmap);
    }

    public void setTimeText(SpannableString timeText){
        mTvTime.setText(timeText);
    }
    public void setTimeText(String timeText){
        mTvTime.setText(timeText);
    }

    public void show() {
        setVisibility(VISIBLE);
        // With duration 1000, calls at 0 ms and 600 ms hide the layout at 1600 ms; without this
        // removal, the first post would hide it at 1000 ms.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, duration);
    }

    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            // Drops the view's reference to the bitmap so it is not shown again on the next show.
            mIvThumbnail.setImageBitmap(null);
            mIvThumbnail.setVisibility(GONE);
            setVisibility(GONE);
        }
    }
}
