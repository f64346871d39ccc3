/*
 * Holds a single schoolName string, null until set. SchoolListBean groups these into a list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class SchoolBean {
    private String schoolName;

    public final String getSchoolName() {
        return this.schoolName;
    }

    public final void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
