/*
 * Serializable paragraph with English text, its Chinese counterpart and a boxed index.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class ReadingParagraphBean implements Serializable {

    private String chinese;

    private String english;

    /**
     * index is an Integer, so it may be null, and sorting or positioning paragraphs by it needs a
     * null check before unboxing.
     */
    private Integer index;

    public final String getChinese() {
        return this.chinese;
    }

    public final String getEnglish() {
        return this.english;
    }

    public final Integer getIndex() {
        return this.index;
    }

    public final void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public final void setEnglish(String english) {
        this.english = english;
    }

    public final void setIndex(Integer index) {
        this.index = index;
    }
}
