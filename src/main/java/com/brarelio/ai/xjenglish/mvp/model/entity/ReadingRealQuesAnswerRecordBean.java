/*
 * Holds one answer record through plain getters and setters, with no validation and no derived
 * values. Every field is a reference type, so each one starts null until it is set, including the
 * boxed Integers and the detail list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class ReadingRealQuesAnswerRecordBean {
    private String appraiseDesc;
    private String finishTime;
    private Integer pracQuesSetId;
    private String rightRate;
    /**
     * The getter returns this same list object with no copy, so changes made through it show up in
     * this record.
     */
    private ArrayList<ReadingRealQuesAnswerRecordRateDetailBean> rightRateDetail;
    /**
     * This is a boxed Integer, so unboxing it to int while it is unset throws a
     * NullPointerException.
     */
    private Integer useTime;

    public final String getAppraiseDesc() {
        return this.appraiseDesc;
    }

    public final String getFinishTime() {
        return this.finishTime;
    }

    public final Integer getPracQuesSetId() {
        return this.pracQuesSetId;
    }

    public final String getRightRate() {
        return this.rightRate;
    }

    public final ArrayList<ReadingRealQuesAnswerRecordRateDetailBean> getRightRateDetail() {
        return this.rightRateDetail;
    }

    public final Integer getUseTime() {
        return this.useTime;
    }

    public final void setAppraiseDesc(String appraiseDesc) {
        this.appraiseDesc = appraiseDesc;
    }

    public final void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public final void setPracQuesSetId(Integer pracQuesSetId) {
        this.pracQuesSetId = pracQuesSetId;
    }

    public final void setRightRate(String rightRate) {
        this.rightRate = rightRate;
    }

    public final void setRightRateDetail(ArrayList<ReadingRealQuesAnswerRecordRateDetailBean> rightRateDetail) {
        this.rightRateDetail = rightRateDetail;
    }

    public final void setUseTime(Integer useTime) {
        this.useTime = useTime;
    }
}
