/*
 * Plain holder for one coupon's id, name, price and type, all boxed and null until set. It has no
 * equals or hashCode, so the list class built on it matches entries by identity.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class MyOrder2CouponBean {
    private Integer couponId;
    private String name;
    private Integer price;
    private Integer type;

    public final Integer getCouponId() {
        return couponId;
    }

    public final String getName() {
        return name;
    }

    public final Integer getPrice() {
        return price;
    }

    public final Integer getType() {
        return type;
    }

    public final void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(Integer price) {
        this.price = price;
    }

    public final void setType(Integer type) {
        this.type = type;
    }
}
