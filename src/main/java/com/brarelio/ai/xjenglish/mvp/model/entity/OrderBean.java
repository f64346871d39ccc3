/*
 * Wraps one OrderInfoBean; its accessors are getOrderInfoBean and setOrderInfoBean, so the
 * JavaBeans property is orderInfoBean while the field is orderInfo.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class OrderBean {


    /**
     * orderInfo : {}
     */

    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfoBean() {
        return orderInfo;
    }

    public void setOrderInfoBean(OrderInfoBean orderInfoBean) {
        this.orderInfo = orderInfoBean;
    }

}
