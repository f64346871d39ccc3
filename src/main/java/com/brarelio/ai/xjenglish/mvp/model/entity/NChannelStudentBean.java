/*
 * Holds one boxed flag that is null until setNCStudent runs, so check it for null before unboxing.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * N渠道用户
 */

public final class NChannelStudentBean {

    private Boolean isNCStudent;

    public final Boolean isNCStudent() {
        return this.isNCStudent;
    }

    public final void setNCStudent(Boolean isNCStudent) {
        this.isNCStudent = isNCStudent;
    }


}
