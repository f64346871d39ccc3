package com.tencent.liteav.demo.play.bean;

/** A key-frame marker of a VOD video: its text and time in seconds. */
public class TCPlayKeyFrameDescInfo {
    public String content;
    public float time;
}
