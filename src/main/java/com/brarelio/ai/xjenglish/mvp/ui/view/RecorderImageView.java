/*
 * An image button for press-and-hold recording: pressing shows the recording icon and fires the
 * start listener, and releasing or cancelling restores the idle icon and fires the end listener.
 * The idle icon is set at construction, and either listener may be left null.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brarelio.ai.xjenglish.R;

public class RecorderImageView extends AppCompatImageView {
    RecordStartListener startListener;
    RecordEndListener endListener;
    /**
     * Starts false, so presses and releases change nothing until setCanTouch(true) is called.
     */
    boolean touchEnabled;

    public RecorderImageView(Context context) {
        this(context, null);
    }

    public RecorderImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecorderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showIdleIcon();
    }


    public void showIdleIcon() {
        setImageResource(R.mipmap.ic_talk_recoder);
    }

    public void showRecordingIcon() {
        setImageResource(R.mipmap.ic_speek_recoder_ing);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, no icon change or listener call happens, but the event still goes to the
        // image view's own handling below.
        if (touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下，也就是开始录音
                    showRecordingIcon();

                    if (startListener != null)
                        startListener.onStart();
                    break;
                case MotionEvent.ACTION_UP://放开，停止录音
                // A cancelled gesture, such as a parent taking over the touch, is treated like a
                // release, so the icon resets and the end listener still fires.
                case MotionEvent.ACTION_CANCEL:
                    showIdleIcon();
                    if (endListener != null)
                        endListener.onEnd();
                    break;

                default:
                    break;
            }

        }

        return super.onTouchEvent(event);
    }

    public interface RecordStartListener {
        void onStart();
    }

    public interface RecordEndListener {
        void onEnd();
    }

    public void setCanTouch(boolean canTouch) {
        this.touchEnabled = canTouch;
    }

    public void setEndEventListener(RecordEndListener listener) {
        endListener = listener;
    }

    public void setStartEventListener(RecordStartListener listener) {
        startListener = listener;
    }
}
