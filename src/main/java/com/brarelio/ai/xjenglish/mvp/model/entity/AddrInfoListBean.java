/*
 * Wraps a list of AddrInfoBean; ArrayList and each element are Serializable, so the whole list can
 * be serialized together, and the list is null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址信息列表bean
 */
public final class AddrInfoListBean implements Serializable {

    private ArrayList<AddrInfoBean> addrInfoList;

    public final ArrayList<AddrInfoBean> getAddrInfoList() {
        return this.addrInfoList;
    }

    public final void setAddrInfoList(ArrayList<AddrInfoBean> addrInfoList) {
        this.addrInfoList = addrInfoList;
    }
}
