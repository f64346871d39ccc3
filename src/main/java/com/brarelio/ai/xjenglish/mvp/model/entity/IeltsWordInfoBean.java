/*
 * Adds a book description and a boxed planned flag to IeltsWordsPlanBean; isPlanned() returns the
 * Boolean itself, so null means unset, and unboxing a null throws NullPointerException.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsWordInfoBean extends IeltsWordsPlanBean {

    private String bookDescription;
    private Boolean isPlanned;

    public final String getBookDescription() {
        return bookDescription;
    }

    public final Boolean isPlanned() {
        return isPlanned;
    }

    public final void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription;
    }

    public final void setPlanned(Boolean isPlanned) {
        this.isPlanned = isPlanned;
    }
}
