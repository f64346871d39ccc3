/*
 * Builds the v4 request address from appId, fileId and psign, sends it asynchronously with OkHttp
 * and parses the JSON reply with Gson. Every outcome is posted to a main-looper Handler, so the
 * callback always runs on the UI thread. The parsed name and URL are stored in fields that the
 * getters return, so they stay null until a reply has been parsed.
 */
package com.tencent.liteav.demo.play.v4.protocol;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a VOD video's play information from the SDK vendor's play-info server (v4: appId, fileId and psign) and
 * keeps its name and unencrypted stream URL; image sprites, key frames and qualities are not read.
 */
public class PlayInfoProtocolV4 implements IPlayInfoProtocol {
    private final PlayInfoParams mParams;
    private String mUrl;
    private String mName;

    public PlayInfoProtocolV4(PlayInfoParams params) {
        mParams = params;
    }

    @Override
    public void sendRequest(final IPlayInfoRequestCallback callback) {
        // With a null callback nothing is sent at all, since there would be no one to report to.
        if (callback == null) {
            return;
        }
        // The Handler is bound to the main looper rather than the caller's thread, so sendRequest
        // can be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // A missing videoId or pSign gives an empty psign parameter; appId and fileId are inserted
        // as they are.
        String url = "https://playvideo.qcloud.com/getplayinfo/v4/" + mParams.appId + "/" + mParams.fileId
                + "?psign=" + (mParams.videoId == null || mParams.videoId.pSign == null ? "" : mParams.videoId.pSign);
        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the main
        // thread and must post to it.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report code -1; String.valueOf turns a null exception message
                // into the text "null".
                main.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that is not a JSON object, or that lacks any field read below, throws a
                // RuntimeException that the catch turns into an error with code -1.
                try {
                    JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // A nonzero "code" is a server-side error, passed on with the server's own
                    // code and message.
                    if (json.get("code").getAsInt() != 0) {
                        main.post(() -> callback.onError(json.get("code").getAsInt(), json.get("message").getAsString()));
                        return;
                    }
                    // The reply is read along the paths media.basicInfo.name and
                    // media.streamingInfo.plainOutput.url.
                    JsonObject media = json.getAsJsonObject("media");
                    mName = media.getAsJsonObject("basicInfo").get("name").getAsString();
                    mUrl = media.getAsJsonObject("streamingInfo").getAsJsonObject("plainOutput").get("url").getAsString();
                    // Both fields are set before the post, so the callback can read them through
                    // getName and getUrl.
                    main.post(() -> callback.onSuccess(PlayInfoProtocolV4.this, mParams));
                } catch (RuntimeException e) {
                    main.post(() -> callback.onError(-1, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * None of these parts are parsed from the v4 reply, so each getter from here on returns null
     * and callers must handle null.
     */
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
