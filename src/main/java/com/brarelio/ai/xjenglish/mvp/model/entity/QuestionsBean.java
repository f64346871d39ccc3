/*
 * Serializable summary of one text: its id, title, source, first paragraph, an int status, two
 * boolean flags and the last right rate as a String. The class sets no defaults, so Strings read
 * as null, status as 0 and both flags as false until their setters run.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class QuestionsBean implements Serializable {
    private String firstParagrath;
    /**
     * The getter keeps the field's full name (isIsFree, isHasFinishedOnce) while the setter drops
     * one is (setIsFree, setHasFinishedOnce), so a mapper matching names has to accept both forms.
     */
    private boolean isIsFree;
    private boolean isHasFinishedOnce;
    /**
     * A String here, while QuesListBean keeps its rightRate as an int, so moving a rate between
     * the two needs a conversion.
     */
    private String lastFinishedRightrate;
    private String source;
    /**
     * Bare int with no named values defined in this class; an unset status reads as 0.
     */
    private int status;
    private String textId;
    private String title;

    public final String getFirstParagrath() {
        return this.firstParagrath;
    }

    public final boolean isIsFree() {
        return this.isIsFree;
    }

    public final boolean isHasFinishedOnce() {
        return this.isHasFinishedOnce;
    }

    public final String getLastFinishedRightrate() {
        return this.lastFinishedRightrate;
    }

    public final String getSource() {
        return this.source;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTextId() {
        return this.textId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setFirstParagrath(String firstParagrath) {
        this.firstParagrath = firstParagrath;
    }

    public final void setIsFree(boolean isIsFree) {
        this.isIsFree = isIsFree;
    }

    public final void setHasFinishedOnce(boolean isHasFinishedOnce) {
        this.isHasFinishedOnce = isHasFinishedOnce;
    }

    public final void setLastFinishedRightrate(String lastFinishedRightrate) {
        this.lastFinishedRightrate = lastFinishedRightrate;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTextId(String textId) {
        this.textId = textId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
