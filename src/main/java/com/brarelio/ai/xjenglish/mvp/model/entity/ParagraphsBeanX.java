/*
 * Serializable holder for a chinese and an english String, whose final accessors read and write
 * the two private fields directly with no checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ParagraphsBeanX implements Serializable {
    private String chinese;
    private String english;

    public final String getChinese() {
        return this.chinese;
    }

    public final String getEnglish() {
        return this.english;
    }

    public final void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public final void setEnglish(String english) {
        this.english = english;
    }
}
