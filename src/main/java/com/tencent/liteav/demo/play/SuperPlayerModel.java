package com.tencent.liteav.demo.play;

import java.util.List;

/** What the player plays: a plain url, several urls by quality, or a VOD file id. */
public class SuperPlayerModel {
    public int appId;
    public String url = "";
    public String qualityName = "原画";
    public String title = "";
    public SuperPlayerVideoId videoId;
    public List<SuperPlayerURL> multiURLs;
    public int playDefaultIndex;

    public static class SuperPlayerURL {
        public String qualityName = "原画";
        public String url = "";

        public SuperPlayerURL() {
        }

        public SuperPlayerURL(String url, String qualityName) {
            this.qualityName = qualityName;
            this.url = url;
        }
    }
}
