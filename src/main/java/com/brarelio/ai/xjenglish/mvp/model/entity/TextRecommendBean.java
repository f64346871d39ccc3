/*
 * Carries one recommended text's display data and its flags as plain fields, each with a direct
 * getter and setter and no validation.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class TextRecommendBean {
    private String firstParagrath;
    private boolean isFree;
    private String label;
    private String source;
    /**
     * startBtnStatus and status are two separate int codes that both default to 0, and neither is
     * derived from the other.
     */
    private int startBtnStatus;
    private int status;
    private String textId;
    private String title;

    /**
     * The accessors keep the firstParagrath spelling of the field, so callers use
     * getFirstParagrath and setFirstParagrath.
     */
    public String getFirstParagrath() {
        return firstParagrath;
    }

    public String getLabel() {
        return label;
    }

    public String getSource() {
        return source;
    }

    public int getStartBtnStatus() {
        return startBtnStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getTextId() {
        return textId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter is named isIsFree, so under JavaBeans naming the boolean property is reported as
     * isFree, which matches the setter setIsFree.
     */
    public boolean isIsFree() {
        return isFree;
    }

    public void setFirstParagrath(String firstParagrath) {
        this.firstParagrath = firstParagrath;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartBtnStatus(int startBtnStatus) {
        this.startBtnStatus = startBtnStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
