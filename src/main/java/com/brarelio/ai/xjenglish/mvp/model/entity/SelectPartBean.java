/*
 * Holds five String values for one part (courseNum, des, name, partNum and progress), each stored
 * and returned as given.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class SelectPartBean {

    private String courseNum;
    private String des;
    private String name;
    private String partNum;
    /**
     * progress and both number fields are Strings, so callers that need arithmetic or comparison
     * must parse them and handle null or non-numeric text themselves.
     */
    private String progress;

    public String getCourseNum() {
        return courseNum;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getProgress() {
        return progress;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
