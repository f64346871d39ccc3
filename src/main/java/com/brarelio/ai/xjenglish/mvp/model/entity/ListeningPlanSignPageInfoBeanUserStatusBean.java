/*
 * Carries a user's profile and sign-in statistics for the page: name and avatar strings, four int
 * counters, a bonus map keyed by string, a month label and that month's record list. Accessors
 * store and return the map and list references directly. The collections handed in are the same
 * ones read back later, so a change made on either side is seen by both.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;
import java.util.Map;

public final class ListeningPlanSignPageInfoBeanUserStatusBean {
    public String getNickname() {
        return nickname;
    }

    public void setNickname( String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar( String avatar) {
        this.avatar = avatar;
    }

    /**
     * The counter setters take primitives, so no missing value can be passed, and a counter that
     * was never set reads 0.
     */
    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }

    public int getDaysCount() {
        return daysCount;
    }

    public void setConsecutiveSignCount(int consecutiveSignCount) {
        this.consecutiveSignCount = consecutiveSignCount;
    }

    public int getConsecutiveSignCount() {
        return consecutiveSignCount;
    }

    public void setCumulateSignCount(int cumulateSignCount) {
        this.cumulateSignCount = cumulateSignCount;
    }

    /**
     * Returns the stored map itself, or null if none was set. Each entry maps a string key to a
     * bonus item.
     */
    public Map<String, ListeningPlanSignPageInfoBeanBonusItemBean> getBonusInfo() {
        return bonusInfo;
    }

    public  int getCumulateLearnTime() {
        return cumulateLearnTime;
    }

    public void setCumulateLearnTime(int cumulateLearnTime) {
        this.cumulateLearnTime = cumulateLearnTime;
    }

    public  int getCumulateSignCount() {
        return cumulateSignCount;
    }

    public void setBonusInfo(Map<String, ListeningPlanSignPageInfoBeanBonusItemBean> bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public String getMonthStr() {
        return monthStr;
    }

    public void setMonthStr( String monthStr) {
        this.monthStr = monthStr;
    }

    /**
     * Declared as ArrayList rather than List, so only that class or its subclasses can be
     * assigned.
     */
    public ArrayList<String> getMonthSignRecord() {
        return monthSignRecord;
    }

    public void setMonthSignRecord(ArrayList<String> monthSignRecord) {
        this.monthSignRecord = monthSignRecord;
    }

    private String nickname;
    private String avatar;
    /**
     * A primitive int defaults to 0, so an unset count cannot be told apart from a real zero.
     */
    private int daysCount;
    private int consecutiveSignCount; //连续打卡
    private int cumulateSignCount;  //累计打卡
    private int cumulateLearnTime;

    private Map<String,
           ListeningPlanSignPageInfoBeanBonusItemBean>      bonusInfo; //打卡奖励
    private String monthStr;  //当前 月份信息string
    private ArrayList<String> monthSignRecord; //当月打卡记录

}
