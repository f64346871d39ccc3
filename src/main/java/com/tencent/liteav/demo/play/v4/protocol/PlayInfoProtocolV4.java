package com.tencent.liteav.demo.play.v4.protocol;

import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;

import java.util.List;

/**
 * Fetches a VOD video's play information from the SDK vendor's server. Streaming is not rebuilt in
 * this project and no outside host is called, so this plain stand-in answers every request with an
 * error and holds no play information.
 */
public class PlayInfoProtocolV4 implements IPlayInfoProtocol {
    private final PlayInfoParams mParams;

    public PlayInfoProtocolV4(PlayInfoParams params) {
        mParams = params;
    }

    @Override
    public void sendRequest(final IPlayInfoRequestCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(-1, "play info service not available");
            }
        });
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public TCPlayImageSpriteInfo getImageSpriteInfo() {
        return null;
    }

    @Override
    public List<TCPlayKeyFrameDescInfo> getKeyFrameDescInfo() {
        return null;
    }

    @Override
    public List<TCVideoQuality> getVideoQualityList() {
        return null;
    }

    @Override
    public TCVideoQuality getDefaultVideoQuality() {
        return null;
    }

    @Override
    public List<String> getResolutionNameList() {
        return null;
    }
}
