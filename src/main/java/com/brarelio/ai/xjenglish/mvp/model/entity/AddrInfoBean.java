/*
 * Holds one address entry with an id, a contact name, a phone, a province, detail text and a
 * default marker. It implements Serializable so it can be written out inside AddrInfoListBean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * 地址详细信息bean
 */
public final class AddrInfoBean implements Serializable {

    private Integer addrId;
    private String detailAddress;
    private String name;
    private String phoneNumber;
    private String province;
    /**
     * Starts at 0 rather than null; only setDefault changes it, and that setter may store null.
     */
    private Integer isDefault = 0;

    public final Integer getAddrId() {
        return this.addrId;
    }

    public final String getDetailAddress() {
        return this.detailAddress;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getProvince() {
        return this.province;
    }

    /**
     * Returns the Integer marker, not a boolean; compare it with equals or unbox it, and unboxing
     * throws if it was set to null.
     */
    public final Integer isDefault() {
        return this.isDefault;
    }

    public final void setAddrId(Integer addrId) {
        this.addrId = addrId;
    }

    public final void setDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public final void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setProvince(String province) {
        this.province = province;
    }
}
