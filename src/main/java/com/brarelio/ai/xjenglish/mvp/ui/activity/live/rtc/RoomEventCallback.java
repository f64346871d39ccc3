package com.brarelio.ai.xjenglish.mvp.ui.activity.live.rtc;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * TRTC 的回调接口，外部使用时替代 TRTCCloudListener
 */
public interface RoomEventCallback {

    /**
     * These methods mirror the TRTCCloudListener events that RoomEventForwarder relays, with the
     * SDK's arguments passed through unchanged. They are called only while the implementer is
     * still strongly referenced somewhere other than the forwarder.
     */
    void onAudioEffectFinished(int effectId, int code);

    void onConnectOtherRoom(String userId, int err, String errMsg);

    void onDisConnectOtherRoom(int err, String errMsg);

    /**
     * 加入房间的回调
     *
     * @param elapsed 加入房间耗时
     */
    void onEnterRoom(long elapsed);

    /**
     * 离开房间的回调
     *
     * @param reason 退出房间原因
     */
    void onExitRoom(int reason);

    /**
     * streams receives the forwarder's streamType argument as is.
     */
    void onFirstVideoFrame(String userId, int streams, int width, int height);

    void onRecvCustomCmdMsg(String userId, int cmdId, int seq, byte[] message);


    /**
     * SDK 错误回调
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     * @param extraInfo  扩展信息字段
     */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList);

    void onRecvSEIMsg(String userId, byte[] data);

    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume);

    /**
     * 有用户离开当前房间的回调
     *
     * @param userId 用户标识
     * @param reason 离开原因
     */
    void onUserExit(String userId, int reason);

    /**
     * 远端用户是否存在可播放的辅流视频画面
     *
     * @param userId    用户标识
     * @param available 辅流视频是否开启
     */
    void onUserSubStreamAvailable(String userId, boolean available);

    /**
     * 远端用户是否存在可播放的音频流
     *
     * @param userId    用户标识
     * @param available 音频是否开启
     */
    void onUserAudioAvailable(String userId, boolean available);

    /**
     * There is no onUserEnter or onStatistics here, because the forwarder does not relay those two
     * events.
     */
    void onUserVideoAvailable(String userId, boolean available);
}
