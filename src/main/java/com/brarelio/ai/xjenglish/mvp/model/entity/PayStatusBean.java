package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The state of an order as the WeChat or Alipay query reports it: status "1" means paid.
 */
public class PayStatusBean {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
