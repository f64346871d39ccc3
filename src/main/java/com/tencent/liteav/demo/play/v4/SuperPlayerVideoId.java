package com.tencent.liteav.demo.play.v4;

/** A VOD video for the v4 play-info protocol: file id and psign. */
public class SuperPlayerVideoId {
    public String fileId;
    public String pSign;
}
