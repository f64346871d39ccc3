package com.tencent.liteav.demo.play.bean;

import java.util.List;

/** Thumbnail sprites of a VOD video: the WebVTT index and the sprite image urls. */
public class TCPlayImageSpriteInfo {
    public List<String> imageUrls;
    public String webVttUrl;
}
