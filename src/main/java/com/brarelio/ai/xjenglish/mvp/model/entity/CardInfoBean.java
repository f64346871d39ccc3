/*
 * Holds the state of one card: a title, type and menu type codes, current and next indices, flags
 * for going on, unlocking and clicking, and up to five nested info objects. The nested objects
 * start null and are set independently, so a card may carry any mix of them. Fields are read and
 * written only through accessors. No check links type, nextType or the indices.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class CardInfoBean {
    private boolean canGoNext;
    private ClassInfoBean classInfo;
    /**
     * crazeInfo and normalPracInfo share the type CrazeInfoBean but are separate fields, so
     * setting one leaves the other unchanged.
     */
    private CrazeInfoBean crazeInfo;
    /**
     * curIndex, nextIndex and nextType are ints starting at 0, so an unset card reads as index 0
     * rather than as missing.
     */
    private int curIndex;
    private EvaluationInfoBean evaluationInfo;
    private boolean hasUnlocked;
    /**
     * JavaBeans naming turns the isClicked() and setClicked accessors into a property called
     * clicked; a tool reading the field directly sees isClicked instead.
     */
    private boolean isClicked;
    private int menuType;
    private int nextIndex;
    private int nextType;
    private CrazeInfoBean normalPracInfo;
    private PlanInfoBean planInfo;
    private String title;
    private int type;

    public ClassInfoBean getClassInfo() {
        return classInfo;
    }

    public CrazeInfoBean getCrazeInfo() {
        return crazeInfo;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public EvaluationInfoBean getEvaluationInfo() {
        return evaluationInfo;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public int getNextType() {
        return nextType;
    }

    public CrazeInfoBean getNormalPracInfo() {
        return normalPracInfo;
    }

    public PlanInfoBean getPlanInfo() {
        return planInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isCanGoNext() {
        return canGoNext;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isHasUnlocked() {
        return hasUnlocked;
    }

    public void setCanGoNext(boolean canGoNext) {
        this.canGoNext = canGoNext;
    }

    public void setClassInfo(ClassInfoBean classInfo) {
        this.classInfo = classInfo;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setCrazeInfo(CrazeInfoBean crazeInfo) {
        this.crazeInfo = crazeInfo;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setEvaluationInfo(EvaluationInfoBean evaluationInfo) {
        this.evaluationInfo = evaluationInfo;
    }

    public void setHasUnlocked(boolean hasUnlocked) {
        this.hasUnlocked = hasUnlocked;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public void setNormalPracInfo(CrazeInfoBean normalPracInfo) {
        this.normalPracInfo = normalPracInfo;
    }

    public void setPlanInfo(PlanInfoBean planInfo) {
        this.planInfo = planInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
