/*
 * Base network callback; subclasses override either of the no-op methods.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ilisten.network;

/**
 * 网络状态监听者
 */
public class NetStateListener {

    /**
     * 由子类重写以接收回调
     */
    public void onConnected(NetUtils.NetType type){};
    public void onDisconnected(){};
}
