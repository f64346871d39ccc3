package com.tencent.liteav.demo.play.v4.protocol;

import com.tencent.liteav.demo.play.v4.SuperPlayerVideoId;

/** What a play-info request asks for: app id, file id and the signed video id. */
public class PlayInfoParams {
    public int appId;
    public String fileId;
    public SuperPlayerVideoId videoId;

    @Override
    public String toString() {
        return "PlayInfoParams{appId=" + appId + ", fileId='" + fileId + "'}";
    }
}
