/*
 * Holds a generated order's number and its Alipay request string; both stay null until set, and
 * the class and methods are not final.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 生成订单
 */
public class AliPayOrderBean {

    private String orderNo;
    private String aliPayReqString;


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAliPayReqString() {
        return aliPayReqString;
    }

    public void setAliPayReqString(String aliPayReqString) {
        this.aliPayReqString = aliPayReqString;
    }


}
