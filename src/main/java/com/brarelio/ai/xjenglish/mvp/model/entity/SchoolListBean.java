/*
 * Wraps a list of SchoolBean entries, stored and returned by reference, which stays null until
 * setSchools runs.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class SchoolListBean {
    private List<SchoolBean> schools;

    public final List<SchoolBean> getSchools() {
        return this.schools;
    }

    public final void setSchools(List<SchoolBean> schools) {
        this.schools = schools;
    }
}
