/*
 * Keeps network connectivity in static state and passes each change to registered NetStateListener
 * objects. register installs one shared receiver on the application context for the system
 * connectivity action and a custom one. onReceive asks NetUtils whether a network is available,
 * changes connected only on a real transition, records the type and notifies each listener.
 * Listeners stay in a static list until removed.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

/**
 * 网络状态广播接收者
 */
public class NetStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetStateReceiver";
    /**
     * Starts false, so the first broadcast reporting an available network counts as a change and
     * notifies listeners.
     */
    private static boolean connected = false;  // 连接状态
    private static NetUtils.NetType netType;   // 网络类型
    /**
     * Static and strongly held, so a listener stays registered until removeListener is called.
     */
    private static ArrayList<NetStateListener> mListeners = new ArrayList<>();
    private static BroadcastReceiver mReceiver;   // 广播接收者

    /**
     * 注册广播，使用应用的 context
     */
    public static void register(Context cxt) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.flyscreen.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");        // 网络状态已经改变。
        cxt.getApplicationContext().registerReceiver(getReceiver(), filter);
    }

    /**
     * 添加监听者
     */
    public static void addListener(NetStateListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    /**
     * 获取单例广播接收者
     */
    private static BroadcastReceiver getReceiver() {
        // Double-checked creation under the class lock, so concurrent first calls share one
        // receiver.
        if (mReceiver == null) {
            synchronized (NetStateReceiver.class) {
                if (mReceiver == null)
                    mReceiver = new NetStateReceiver();
            }
        }
        return mReceiver;
    }

    /**
     * 移除监听者
     */
    public static void removeListener(NetStateListener listener) {
        if (mListeners != null) {
            if (mListeners.contains(listener))
                mListeners.remove(listener);
        }
    }

    private void notifyListeners() {
        if (mListeners.isEmpty()) {
            return;
        }
        // Each non-null listener gets onConnected with the cached type when connected, otherwise
        // onDisconnected.
        for (int i = 0, size = mListeners.size(); i < size; i++) {
            NetStateListener listener = mListeners.get(i);
            if (listener == null)
                continue;

            if (isConnected())
                listener.onConnected(netType);
            else
                listener.onDisconnected();
        }
    }

    /**
     * 当前是否已连接网络
     */
    public static boolean isConnected() {
        return connected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The instance the system delivers to becomes the shared receiver.
        mReceiver = this;
        if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE") ||
                intent.getAction().equalsIgnoreCase("cn.flyscreen.net.conn.CONNECTIVITY_CHANGE")) {

            // 处理网络状态变更
            if (NetUtils.isNetworkAvailable(context)) {
                // Repeated broadcasts with an unchanged state return early; two available
                // broadcasts in a row notify once. A type change while still connected neither
                // refreshes netType nor notifies.
                if (connected)
                    return;
                Log.e(TAG, "<--- network connected --->");
                connected = true;
                netType = NetUtils.getNetworkType(context);
            } else {
                if (!connected)
                    return;
                Log.e(TAG, "<--- network disconnected --->");
                connected = false;
            }

            notifyListeners();
        }
    }

}
