/*
 * Scroll-to-control helper. reset is called at the start of each gesture to record the view width
 * and the starting progress, volume and brightness. check is then called for each scroll event; it
 * fixes the mode on its first call and reports the new value, measured from the down point, to the
 * listener. isVideoProgressModel and getVideoProgress expose the chosen mode and the last seek
 * value.
 */
package com.tencent.liteav.demo.play.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Turns a scroll on the player into a seek (horizontal), a brightness change (vertical, left half)
 * or a volume change (vertical, right half). The kind is fixed by the first scroll after reset.
 */
public class TCVideoGestureUtil {
    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VIDEO_PROGRESS = 3;

    private final Context mContext;
    private final AudioManager mAudioManager;
    /**
     * Zero when there is no AudioManager, which turns volume gestures into no-ops.
     */
    private final int mMaxVolume;
    private VideoGestureListener mVideoGestureListener;
    private int mScrollMode = NONE;
    private int mVideoWidth;
    private int mOldVolume;
    /**
     * Baseline brightness from 0 to 1. It stays 0.5 when the window follows the system brightness
     * (a negative screenBrightness) or the context is not an Activity.
     */
    private float mBrightness = 0.5f;
    private int mDownProgress;
    private int mSeekProgress;
    private Window mWindow;
    /**
     * Both stay null unless the context is an Activity; brightness is then only reported to the
     * listener.
     */
    private WindowManager.LayoutParams mLayoutParams;

    public TCVideoGestureUtil(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager == null ? 0 : mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (context instanceof Activity) {
            mWindow = ((Activity) context).getWindow();
            mLayoutParams = mWindow.getAttributes();
            if (mLayoutParams.screenBrightness >= 0) {
                mBrightness = mLayoutParams.screenBrightness;
            }
        }
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        mVideoGestureListener = listener;
    }

    public void reset(int videoWidth, int downProgress) {
        mScrollMode = NONE;
        mVideoWidth = videoWidth;
        mDownProgress = downProgress;
        mSeekProgress = downProgress;
        // The baselines are captured here, so each gesture is measured from its own start instead
        // of adding up across gestures.
        mOldVolume = mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mLayoutParams != null && mLayoutParams.screenBrightness >= 0) {
            mBrightness = mLayoutParams.screenBrightness;
        }
    }

    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (mScrollMode == NONE) {
            // On a tie the gesture is vertical. The down point's side of the half-width line picks
            // brightness (left) or volume (right).
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mScrollMode = VIDEO_PROGRESS;
            } else if (downEvent.getX() < mVideoWidth / 2f) {
                mScrollMode = BRIGHTNESS;
            } else {
                mScrollMode = VOLUME;
            }
        }
        // The mode is still fixed when nothing is reported. A non-positive height returns here
        // before the divisions by height below.
        if (mVideoGestureListener == null || height <= 0) {
            return;
        }
        // Moving up gives a positive dy, which raises brightness or volume.
        float dy = downEvent.getY() - moveEvent.getY();
        if (mScrollMode == VIDEO_PROGRESS) {
            if (mVideoWidth > 0) {
                float dx = moveEvent.getX() - downEvent.getX();
                // Dragging across the full width adds 100. For example, starting at 30 and
                // dragging 270 px on a 1080 px view gives 30 + 25 = 55. The value is not clamped
                // here.
                mSeekProgress = mDownProgress + (int) (dx / mVideoWidth * 100);
                mVideoGestureListener.onSeekGesture(mSeekProgress);
            }
        } else if (mScrollMode == BRIGHTNESS) {
            // Dragging the full height changes brightness by 1, clamped to 0.01 to 1. For example,
            // 0.5 plus 200 px up on an 800 px view gives 0.75.
            float brightness = Math.max(0.01f, Math.min(1f, mBrightness + dy / height));
            if (mWindow != null) {
                // The changed shared layout params are written back to the window so the new
                // brightness takes effect.
                mLayoutParams.screenBrightness = brightness;
                mWindow.setAttributes(mLayoutParams);
            }
            mVideoGestureListener.onBrightnessGesture(brightness);
        } else if (mScrollMode == VOLUME && mMaxVolume > 0) {
            // Dragging the full height spans the whole volume range. For example, volume 5 of max
            // 15 with 400 px up on 800 px gives 5 + (int) 7.5 = 12, then clamped to 0 to max.
            int volume = mOldVolume + (int) (dy / height * mMaxVolume);
            volume = Math.max(0, Math.min(mMaxVolume, volume));
            // Flags 0 set the volume without showing the system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Reported as a percent of the maximum: 12 of 15 gives 80.
            mVideoGestureListener.onVolumeGesture(volume * 100f / mMaxVolume);
        }
    }

    public boolean isVideoProgressModel() {
        return mScrollMode == VIDEO_PROGRESS;
    }

    public int getVideoProgress() {
        // The last value computed by check, or the downProgress given to reset if no seek has been
        // reported since.
        return mSeekProgress;
    }

    public interface VideoGestureListener {
        void onBrightnessGesture(float newBrightness);

        void onVolumeGesture(float volumePercent);

        void onSeekGesture(int seekProgress);
    }
}
