package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bullet-comment (danmu) layer over the video. Its rendering library is not rebuilt in this
 * project, so this plain stand-in only keeps the shown/paused state the player asks about.
 */
public class TCDanmuView extends View {
    private boolean mPrepared;
    private boolean mPaused;

    public TCDanmuView(Context context) {
        super(context);
    }

    public TCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void toggle(boolean on) {
        mPrepared = on;
        mPaused = !on;
        setVisibility(on ? VISIBLE : GONE);
    }

    public void release() {
        mPrepared = false;
        mPaused = false;
    }
}
