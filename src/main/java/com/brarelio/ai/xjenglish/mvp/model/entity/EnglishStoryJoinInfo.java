/*
 * Wraps one EnglishStoryUserActInfo in a final bean whose reference stays null until
 * setUserActInfo runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class EnglishStoryJoinInfo {
    private EnglishStoryUserActInfo userActInfo;

    public final EnglishStoryUserActInfo getUserActInfo() {
        return userActInfo;
    }

    public final void setUserActInfo(EnglishStoryUserActInfo userActInfo) {
        this.userActInfo = userActInfo;
    }
}
