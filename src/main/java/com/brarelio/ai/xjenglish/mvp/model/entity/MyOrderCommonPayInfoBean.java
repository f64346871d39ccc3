/*
 * Wraps one OrderListBean and a list of MyOrderCommonPayBean, each settable and possibly null. The
 * list is declared as ArrayList, so unless a MyOrderCommonPayBeanList is stored, lookups on it
 * follow plain ArrayList rules.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class MyOrderCommonPayInfoBean implements Serializable {
    private OrderListBean oldOrderInfo;
    private ArrayList<MyOrderCommonPayBean> v2OrderInfo;

    public final OrderListBean getOldOrderInfo() {
        return oldOrderInfo;
    }

    public final ArrayList<MyOrderCommonPayBean> getV2OrderInfo() {
        return v2OrderInfo;
    }

    public final void setOldOrderInfo(OrderListBean oldOrderInfo) {
        this.oldOrderInfo = oldOrderInfo;
    }

    public final void setV2OrderInfo(ArrayList<MyOrderCommonPayBean> v2OrderInfo) {
        this.v2OrderInfo = v2OrderInfo;
    }
}
