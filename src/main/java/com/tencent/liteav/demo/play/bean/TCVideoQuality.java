package com.tencent.liteav.demo.play.bean;

/** One playback quality: its bitrate index (-1 for a plain url), shown title and url. */
public class TCVideoQuality {
    public int index;
    public int bitrate;
    public String name;
    public String title;
    public String url;

    public TCVideoQuality() {
    }

    public TCVideoQuality(int index, String title, String url) {
        this.index = index;
        this.title = title;
        this.url = url;
    }
}
