/*
 * Carries only the sign-in day count, which starts at 0 so an empty response reads as zero days.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class IeltsWordsSignInBean implements Serializable {
    private Integer signInDayCount = 0;

    public final Integer getSignInDayCount() {
        return signInDayCount;
    }

    public final void setSignInDayCount(Integer signInDayCount) {
        this.signInDayCount = signInDayCount;
    }
}
