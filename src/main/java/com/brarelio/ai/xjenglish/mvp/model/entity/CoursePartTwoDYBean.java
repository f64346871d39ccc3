/*
 * Pairs a cnText string with an enText string; both start null and change only through the
 * setters, with no check that they match.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class CoursePartTwoDYBean {

    private String cnText;
    private String enText;

    public String getCnText() {
        return cnText;
    }

    public String getEnText() {
        return enText;
    }

    public void setCnText(String cnText) {
        this.cnText = cnText;
    }

    public void setEnText(String enText) {
        this.enText = enText;
    }
}
