package com.tencent.liteav.demo.im.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/** IM events the kit passes on; subclasses override those they need. */
public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
