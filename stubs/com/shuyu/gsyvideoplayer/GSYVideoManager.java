// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by the registry): the one media slot shared by
// all players. The player that starts takes it (setListener); releaseAllVideos stops whoever holds it. Nothing is
// decoded or rendered.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYMediaPlayerListener listener;
    private boolean needMute;
    private String playTag = "";

    public static synchronized GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Stops the player holding the media slot, which returns to its initial state. */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener current = INSTANCE.listener;
        INSTANCE.listener = null;
        if (current != null) {
            current.onCompletion();
        }
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    /** The previous holder is stopped when another listener takes the slot. */
    public void setListener(GSYMediaPlayerListener listener) {
        GSYMediaPlayerListener previous = this.listener;
        this.listener = listener;
        if (previous != null && previous != listener) {
            previous.onCompletion();
        }
    }

    /** Hands the slot to another view of the same playback (fullscreen copy and back) without stopping it. */
    public void setListenerQuietly(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    /** The tag of the player that last took the slot. */
    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }
}
