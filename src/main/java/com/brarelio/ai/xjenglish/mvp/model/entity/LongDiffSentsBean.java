/*
 * Pairs a Chinese string with an English string through plain accessors; nothing links or checks
 * the two, and both are null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class LongDiffSentsBean implements Serializable
{
    private String chinese;
    private String english;

    public final String getChinese() {
        return chinese;
    }

    public final String getEnglish() {
        return english;
    }

    public final void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public final void setEnglish(String english) {
        this.english = english;
    }
}
