/*
 * Holds a user's VIP state, defaulting to an empty kind and false so that a fresh instance reads
 * as non-VIP.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    private String vipKind = "";
    /**
     * A Boolean, so setVIP(null) is accepted and unboxing isVIP() afterwards throws
     * NullPointerException.
     */
    private Boolean isVIP = false;

    public final String getVipKind() {
        return vipKind;
    }

    public final Boolean isVIP() {
        return isVIP;
    }

    public final void setVIP(Boolean VIP) {
        isVIP = VIP;
    }

    public final void setVipKind(String vipKind) {
        this.vipKind = vipKind;
    }
}
