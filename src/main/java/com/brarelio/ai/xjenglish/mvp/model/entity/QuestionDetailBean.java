/*
 * Holds one question's id, stem, sub, image list and type as plain mutable fields with getters and
 * setters and no checks; the ints start at 0 and the String and List fields at null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class QuestionDetailBean {
    private int id;
    private String stem;
    private String sub;
    /**
     * The setter keeps the caller's list itself, so later edits to that list show through
     * getImage.
     */
    private List<String> image;
    private int type;

    public int getId() {
        return id;
    }

    public List<String> getImage() {
        return image;
    }

    public String getStem() {
        return stem;
    }

    public String getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setType(int type) {
        this.type = type;
    }
}
