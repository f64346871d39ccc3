/*
 * Groups the two parts of the sign-in page data, a daily status and an overall user status, as two
 * references that are set and read independently.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * describe 打卡页面信息
 */
public final class  ListeningPlanSignPageInfoBean {

    /**
     * Null until setUserDailyStatus runs. Getters return the stored reference itself, so changes
     * made through it show up here too.
     */
    private  ListeningPlanSignPageInfoBeanUserDailyStatus userDailyStatus;


    private  ListeningPlanSignPageInfoBeanUserStatusBean userStatus;

    public  ListeningPlanSignPageInfoBeanUserDailyStatus getUserDailyStatus() {
        return userDailyStatus;
    }

    public final void setUserDailyStatus( ListeningPlanSignPageInfoBeanUserDailyStatus userDailyStatus) {
        this.userDailyStatus = userDailyStatus;
    }

    public  ListeningPlanSignPageInfoBeanUserStatusBean getUserStatus() {
        return userStatus;
    }

    public final void setUserStatus( ListeningPlanSignPageInfoBeanUserStatusBean userStatus) {
        this.userStatus = userStatus;
    }
}
