/*
 * Carries an answer's cost time, id, text and image list as plain mutable fields with getters and
 * setters; the ints start at 0 and the references at null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class QuestionHoldAnswerBean {
    private int costTime;
    private int id;
    private String text;
    /**
     * setImage stores the caller's list reference, so later changes to that list are visible
     * through getImage.
     */
    private List<String> image;

    public int getCostTime() {
        return costTime;
    }

    public int getId() {
        return id;
    }

    public List<String> getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }
}
