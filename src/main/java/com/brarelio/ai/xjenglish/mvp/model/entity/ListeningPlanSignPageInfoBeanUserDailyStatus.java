/*
 * Holds one day's sign state and learned-time total for the page, both as boxed values that may be
 * null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * describe 打卡页面用户每日状态信息
 */
public final class  ListeningPlanSignPageInfoBeanUserDailyStatus {
    public final Boolean getSignState() {
        return signState;
    }

    public final void setSignState( Boolean signState) {
        this.signState = signState;
    }

    /**
     * The field is marked nullable, and an unset value comes back as null, so unbox it only after
     * a check.
     */
    public final Integer getCumulateLearnTime() {
        return cumulateLearnTime;
    }

    public final void setCumulateLearnTime(Integer cumulateLearnTime) {
        this.cumulateLearnTime = cumulateLearnTime;
    }

    private Boolean signState; //是否打卡

    @org.jetbrains.annotations.Nullable
    private Integer cumulateLearnTime; //累计学习时长
}
