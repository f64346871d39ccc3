/*
 * Holds a message, a finished flag and a date string. The only constructor takes the message and
 * the flag, so date starts null until setDate runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class StudyHistoryBean {
    private String date;
    private String message;
    private boolean isFinished;

    public StudyHistoryBean(String message, boolean isFinished) {
        this.message = message;
        this.isFinished = isFinished;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The getter is named isIsFinished and the setter setIsFinished. Both act on the same
     * primitive isFinished field.
     */
    public boolean isIsFinished() {
        return isFinished;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
