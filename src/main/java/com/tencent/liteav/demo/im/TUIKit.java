/*
 * Static entry point to the IM SDK. init builds an SDK config from the app id, optionally sets its
 * log path from the general config's cache folder, initialises TIMManager and registers one
 * message listener. That listener passes new messages to every IMEventListener in a shared static
 * list. login passes the credentials to the SDK and turns the SDK's callback into an
 * IUIKitCallBack. Listeners can be added or removed at any time, but they get messages only after
 * init has registered the SDK listener.
 */
package com.tencent.liteav.demo.im;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.liteav.demo.im.base.IMEventListener;
import com.tencent.liteav.demo.im.base.IUIKitCallBack;
import com.tencent.liteav.demo.im.config.GeneralConfig;
import com.tencent.liteav.demo.im.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

/** Sets up the IM SDK, signs in and passes new messages to the registered listeners. */
public class TUIKit {
    /**
     * getConfigs returns this shared instance, but init reads the configs passed to it, not this
     * field.
     */
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();
    /**
     * Shared listener list, a plain ArrayList with no locking.
     */
    private static final List<IMEventListener> sListeners = new ArrayList<>();

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        TIMSdkConfig sdkConfig = new TIMSdkConfig(sdkAppId);
        GeneralConfig general = configs.getGeneralConfig();
        // Both checks are needed: the configs may hold no GeneralConfig, and its cache folder
        // stays null until setAppCacheDir is called. In either case setLogPath is skipped.
        if (general != null && general.getAppCacheDir() != null) {
            sdkConfig.setLogPath(general.getAppCacheDir());
        }
        TIMManager.getInstance().init(context, sdkConfig);
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                // Iterates over a copy so that a listener which adds or removes listeners inside
                // onNewMessages does not cause a ConcurrentModificationException.
                for (IMEventListener l : new ArrayList<>(sListeners)) {
                    l.onNewMessages(msgs);
                }
                return false;
            }
        });
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The SDK's code and description are passed on, with the module name "TUIKit"
                // added.
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                // Login success carries no data, so null is passed.
                callback.onSuccess(null);
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Null listeners and ones already in the list (compared by equals) are ignored, so each
        // listener receives each message batch once.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        // Removing a listener that is not in the list, or null, does nothing.
        sListeners.remove(listener);
    }
}
