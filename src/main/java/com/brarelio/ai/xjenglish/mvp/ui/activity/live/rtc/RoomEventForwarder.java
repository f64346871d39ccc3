/*
 * Adapts the TRTC SDK listener to RoomEventCallback. Each forwarded SDK event reads the callback
 * from a weak reference and passes the same arguments on. Once the callback has been collected,
 * the event is dropped. Room entry, exit, errors, first frames and user audio, video and
 * sub-stream availability are also logged. Statistics are ignored, and a remote user entering is
 * only logged, since RoomEventCallback declares no methods for them. Because the reference is
 * weak, whoever creates this forwarder must keep its own strong reference to the callback, or
 * events silently stop arriving.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.live.rtc;

import android.os.Bundle;
import android.util.Log;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * TRTC 回调转发器,外部通过 RoomEventCallback 接收 TRTC 的事件回调
 */
public class RoomEventForwarder extends TRTCCloudListener {

    private static final String TAG = "com.brarelio.ai.xjenglish.mvp.ui.activity.live.a.a.a";
    /**
     * Weak, so a forwarder held by the SDK does not keep the callback's owner alive; get() returns
     * null after collection.
     */
    private WeakReference<RoomEventCallback> mCallbackWeakReference;

    /**
     * The callback is fixed for the forwarder's lifetime and there is no setter, so a different
     * receiver needs a new forwarder.
     */
    public RoomEventForwarder(RoomEventCallback callback) {
        mCallbackWeakReference = new WeakReference<>(callback);
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
        // The reference is read once into a local so the null check and the call use the same
        // object, even if collection happens in between.
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onAudioEffectFinished(effectId, code);
        }
    }

    @Override
    public void onConnectOtherRoom(String userId, int err, String errMsg) {
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onConnectOtherRoom(userId, err, errMsg);
        }
    }

    @Override
    public void onDisConnectOtherRoom(int err, String errMsg) {
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onDisConnectOtherRoom(err, errMsg);
        }
    }

    @Override
    public void onEnterRoom(long elapsed) {
        Log.i(TAG, "onEnterRoom: elapsed = " + elapsed);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onEnterRoom(elapsed);
        }
    }

    /**
     * The extra-info Bundle is passed through untouched along with the code and message.
     */
    @Override
    public void onError(int errCode, String errMsg, Bundle bundle) {
        Log.i(TAG, "onError: errCode = " + errCode + " errMsg = " + errMsg);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onError(errCode, errMsg, bundle);
        }
    }

    @Override
    public void onExitRoom(int reason) {
        Log.i(TAG, "onExitRoom: reason = " + reason);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onExitRoom(reason);
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        Log.i(TAG, "onFirstVideoFrame: userId = " + userId + " streamType = " + streamType + " width = " + width
                + " height = " + height);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onFirstVideoFrame(userId, streamType, width, height);
        }
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onNetworkQuality(trtcQuality, arrayList);
        }
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onRecvCustomCmdMsg(userId, cmdID, seq, message);
        }
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onRecvSEIMsg(userId, data);
        }
    }

    /**
     * Left empty, so SDK statistics never reach RoomEventCallback.
     */
    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        Log.i(TAG, "onUserAudioAvailable: userId = " + userId + " available = " + available);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onUserAudioAvailable(userId, available);
        }
    }

    /**
     * Only logged: RoomEventCallback has no user-enter method, so nothing is forwarded for this
     * event.
     */
    @Override
    public void onUserEnter(String userId) {
        Log.i(TAG, "onRemoteUserEnterRoom: userId = " + userId);
    }

    @Override
    public void onUserExit(String userId, int reason) {
        Log.i(TAG, "onRemoteUserLeaveRoom: userId = " + userId + " reason = " + reason);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onUserExit(userId, reason);
        }
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        Log.i(TAG, "onUserSubStreamAvailable: userId = " + userId + " available = " + available);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onUserSubStreamAvailable(userId, available);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.i(TAG, "onUserVideoAvailable: userId = " + userId + " available = " + available);
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int totalVolume) {
        RoomEventCallback callback = mCallbackWeakReference.get();
        if (callback != null) {
            callback.onUserVoiceVolume(arrayList, totalVolume);
        }
    }
}
