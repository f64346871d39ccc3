/*
 * Groups a titled list of practice theme entries with an alert message and a flag for showing it.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IeltsPractiseQuestionInfo implements Serializable {
    private String alertContent;
    /**
     * Starts false rather than null, but it is a boxed Boolean, so setAlertShow(null) makes
     * isAlertShow() return null, and unboxing that throws.
     */
    private Boolean isAlertShow = false;
    private List<IeltsPractiseQuestion> questions;
    private String title;

    public final String getAlertContent() {
        return this.alertContent;
    }

    public final List<IeltsPractiseQuestion> getQuestions() {
        return this.questions;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Boolean isAlertShow() {
        return this.isAlertShow;
    }

    public final void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public final void setAlertShow(Boolean isAlertShow) {
        this.isAlertShow = isAlertShow;
    }

    public final void setQuestions(List<IeltsPractiseQuestion> questions) {
        this.questions = questions;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
