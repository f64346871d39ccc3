/*
 * Carries a teacher's name and head string; there is no constructor, so both start null and change
 * only through their setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * A Level 课程老师信息
 */
public final class ALevelTeacherBean {
    private String head;
    private String name;

    public final String getHead() {
        return this.head;
    }

    public final String getName() {
        return this.name;
    }

    public final void setHead(String head) {
        this.head = head;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
