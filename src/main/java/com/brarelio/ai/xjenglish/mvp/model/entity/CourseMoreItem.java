/*
 * Holds one group of courses, whose item type is set by the caller, together with the group's
 * target, level and two oral-level strings. Every field is set and read through plain accessors
 * with no checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class CourseMoreItem <T> {
    private String target;
    private String level;
    private String oralLevel1;
    private String oralLevel2;
    /**
     * Stored and returned exactly as given, so it may be null or shared with the caller.
     */
    private List<T> courses;


    public List<T> getCourses() {
        return courses;
    }

    public String getLevel() {
        return level;
    }

    public String getOralLevel1() {
        return oralLevel1;
    }

    public String getOralLevel2() {
        return oralLevel2;
    }

    public String getTarget() {
        return target;
    }

    public void setCourses(List<T> courses) {
        this.courses = courses;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setOralLevel1(String oralLevel1) {
        this.oralLevel1 = oralLevel1;
    }

    public void setOralLevel2(String oralLevel2) {
        this.oralLevel2 = oralLevel2;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
