package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * A tab of the coupon list: its name and the number of coupons in it.
 */
public class CouponTitle {

    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The tab label: the name followed by the count in brackets, e.g. "未使用(3)".
     */
    public String getTotal() {
        return name + "(" + number + ")";
    }
}
