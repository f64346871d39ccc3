/*
 * Gathers what a writing-plan home screen reads into one object: scores, dates and page addresses
 * as Strings, several int codes and flags, a menu list, a card object and a nested teacher-info
 * object. Each accessor reads or writes one field directly, with no checks, conversion or derived
 * values. Lists and nested objects are stored by reference. Scores and dates stay as unparsed
 * Strings, so any comparison or arithmetic on them is left to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * 写作计划首页
 */
public class WritingPlanHomeBean {
    /**
     * Nothing here ties abilityIndex to the size of abilityList, so a caller that uses it as an
     * index must check the bounds itself.
     */
    private int abilityIndex;
    /**
     * The elements are boxed Integers, so a null element throws NullPointerException when it is
     * unboxed to int.
     */
    private List<Integer> abilityList;
    private String abilityPage;
    private CardInfoBean cardInfo;
    private boolean crazyClicked;
    /**
     * curScore and targetScore are Strings, so comparing them as text misorders numbers of
     * different lengths: "9" sorts after "10".
     */
    private String curScore;
    /**
     * groupCode and wxCode also exist in TeacherInfoBean. The two copies are separate fields, so
     * setting one never updates the other.
     */
    private String groupCode;
    private String headImage;
    /**
     * isExpired is exposed through isExpired and setExpired, which gives the JavaBeans property
     * expired. isShowLanding and isVip use isIs-prefixed getters and setIs setters, which give
     * properties named isShowLanding and isVip.
     */
    private boolean isExpired;
    private boolean isShowLanding;
    private boolean isVip;
    private String lastEvaluationDate;
    private String lastLearnDate;
    /**
     * maxUnlock, menuType and vipType are plain ints that default to 0, so 0 cannot be told apart
     * from a value that was never set.
     */
    private int maxUnlock;
    /**
     * menu, cardInfo and teacherInfo stay null until set, and their getters return them as stored,
     * so callers must null-check before reading nested data.
     */
    private List<MenuBeanX> menu;
    private int menuType;
    private String pastDate;
    private String realizePage;
    private String reportPage;
    private String targetScore;
    private TeacherInfoBean teacherInfo;
    private String title;
    private int vipType;
    private String wxCode;

    public int getAbilityIndex() {
        return abilityIndex;
    }

    public List<Integer> getAbilityList() {
        return abilityList;
    }

    public String getAbilityPage() {
        return abilityPage;
    }

    public CardInfoBean getCardInfo() {
        return cardInfo;
    }

    public String getCurScore() {
        return curScore;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getLastEvaluationDate() {
        return lastEvaluationDate;
    }

    public String getLastLearnDate() {
        return lastLearnDate;
    }

    public int getMaxUnlock() {
        return maxUnlock;
    }

    public List<MenuBeanX> getMenu() {
        return menu;
    }

    public int getMenuType() {
        return menuType;
    }

    public String getPastDate() {
        return pastDate;
    }

    public String getRealizePage() {
        return realizePage;
    }

    public String getReportPage() {
        return reportPage;
    }

    public String getTargetScore() {
        return targetScore;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getVipType() {
        return vipType;
    }

    public String getWxCode() {
        return wxCode;
    }

    public boolean isCrazyClicked() {
        return crazyClicked;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isIsShowLanding() {
        return isShowLanding;
    }

    public boolean isIsVip() {
        return isVip;
    }

    public void setAbilityIndex(int index) {
        abilityIndex = index;
    }

    public void setAbilityList(List<Integer> abilities) {
        abilityList = abilities;
    }

    public void setAbilityPage(String page) {
        abilityPage = page;
    }

    public void setCardInfo(CardInfoBean cardInfoBean) {
        cardInfo = cardInfoBean;
    }

    public void setCrazyClicked(boolean clicked) {
        crazyClicked = clicked;
    }

    public void setCurScore(String score) {
        curScore = score;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setGroupCode(String code) {
        groupCode = code;
    }

    public void setHeadImage(String image) {
        headImage = image;
    }

    public void setIsShowLanding(boolean showLanding) {
        isShowLanding = showLanding;
    }

    public void setIsVip(boolean vip) {
        isVip = vip;
    }

    public void setLastEvaluationDate(String date) {
        lastEvaluationDate = date;
    }

    public void setLastLearnDate(String date) {
        lastLearnDate = date;
    }

    public void setMaxUnlock(int unlock) {
        maxUnlock = unlock;
    }

    public void setMenu(List<MenuBeanX> menus) {
        menu = menus;
    }

    public void setMenuType(int type) {
        menuType = type;
    }

    public void setPastDate(String date) {
        pastDate = date;
    }

    public void setRealizePage(String page) {
        realizePage = page;
    }

    public void setReportPage(String page) {
        reportPage = page;
    }

    public void setTargetScore(String score) {
        targetScore = score;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfoBean) {
        teacherInfo = teacherInfoBean;
    }

    public void setTitle(String text) {
        title = text;
    }

    public void setVipType(int type) {
        vipType = type;
    }

    public void setWxCode(String code) {
        wxCode = code;
    }

    /**
     * This class is static nested, so it needs no WritingPlanHomeBean instance and can be built
     * and filled on its own before being passed to setTeacherInfo.
     */
    public static class TeacherInfoBean {
        private String groupCode;
        private boolean isJoined;
        private String wxCode;
        private String wxImg;

        public String getGroupCode() {
            return groupCode;
        }

        public String getWxCode() {
            return wxCode;
        }

        public String getWxImg() {
            return wxImg;
        }

        /**
         * isJoined defaults to false. As with the outer flags, the isIs-prefixed getter paired
         * with setIsJoined exposes a property named isJoined.
         */
        public boolean isIsJoined() {
            return isJoined;
        }

        public void setGroupCode(String code) {
            groupCode = code;
        }

        public void setIsJoined(boolean joined) {
            isJoined = joined;
        }

        public void setWxCode(String code) {
            wxCode = code;
        }

        public void setWxImg(String img) {
            wxImg = img;
        }
    }
}
