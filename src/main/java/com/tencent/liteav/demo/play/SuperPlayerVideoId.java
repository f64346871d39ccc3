package com.tencent.liteav.demo.play;

/** A VOD video named by its file id and playback signature. */
public class SuperPlayerVideoId {
    public String fileId;
    public String sign;
}
