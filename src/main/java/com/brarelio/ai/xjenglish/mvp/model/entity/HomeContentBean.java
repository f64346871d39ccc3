/*
 * Describes one content block whose kind is a numeric type code matching one of the constants SEND
 * through FUNDUB, with a text, a list of items and a single item, both of the element type T.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class HomeContentBean<T> {
    public static final int SEND = 1;
    public static final int RECYCLER = 2;
    public static final int SPOKENTEST = 3;
    public static final int RECOMMENDCOURSE=4;
    public static final int ONEACTION=5;
    public static final int FUNDUB=6;
    private List<T> courses;
    private String text;
    private String type;
    private T oneAction;

    public List<T> getCourses() {
        return courses;
    }

    public void setCourses(List<T> courses) {
        this.courses = courses;
    }

    public T getOneAction() {
        return oneAction;
    }

    public void setOneaction(T oneAction) {
        this.oneAction = oneAction;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Parses the stored string on every call, so "3" yields 3, equal to SPOKENTEST; a null or
     * non-numeric type makes Integer.valueOf throw NumberFormatException.
     */
    public int getType() {
        return Integer.valueOf(type);
    }

    public void setType(String type) {
        this.type = type;
    }
}
