/*
 * Holds a result code string and an Integer array named unRecvList. Both stay null until set, and
 * the getter hands back the same array, so writing into it changes this object.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsLittleTestUploadDoneBean {
    private Integer[] unRecvList;
    private String code;

    public final String getCode() {
        return this.code;
    }

    public final Integer[] getUnRecvList() {
        return this.unRecvList;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setUnRecvList(Integer[] unRecvList) {
        this.unRecvList = unRecvList;
    }
}
