package com.tencent.liteav.demo.play.utils;

import android.content.Context;

import com.tencent.rtmp.TXLivePlayer;

/**
 * Watches a live stream's network quality. Live streaming is not rebuilt in this project, so this
 * plain stand-in only remembers what it watches.
 */
public class TCNetWatcher {
    private final Context mContext;
    private String mPlayURL;
    private TXLivePlayer mLivePlayer;
    private int mLoadingCount;
    private boolean mLoading;

    public TCNetWatcher(Context context) {
        mContext = context;
    }

    public void start(String playUrl, TXLivePlayer player) {
        mPlayURL = playUrl;
        mLivePlayer = player;
    }

    public void stop() {
        mPlayURL = null;
        mLivePlayer = null;
        mLoadingCount = 0;
        mLoading = false;
    }

    /** The player reports it is loading (events 2103, 2007); counted while watching. */
    public void enterLoading() {
        if (mPlayURL != null && !mLoading) {
            mLoading = true;
            mLoadingCount++;
        }
    }

    /** Playback started again (event 2004). */
    public void exitLoading() {
        mLoading = false;
    }
}
