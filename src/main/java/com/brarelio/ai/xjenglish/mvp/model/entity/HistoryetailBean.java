/*
 * Holds one history record's detail as plain mutable state: text identity and opening text, answer
 * counts and rates, ability and time figures, and per-question-type rates in a nested list. No
 * method computes anything. Each setter stores its argument and each getter returns it, so every
 * derived figure, such as rightRate or total, must arrive already computed, and no count is
 * checked against another.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class HistoryetailBean {

    private String textId;
    private String firstParagrath;
    private String title;
    private String source;
    private String rightDesc;
    /**
     * A plain int with no range check; an unset value reads as 0, which cannot be told apart from
     * a real zero rate.
     */
    private int rightRate;
    /**
     * error, empty, right and total are stored independently and nothing here makes total equal
     * their sum; for example 3 right, 1 error, 0 empty and total 5 would be held exactly as given.
     */
    private int error;
    private int empty;
    private int right;
    private String appraiseDesc;
    private int abilityIndexChange;
    private int studyTime;
    /**
     * Integer elements, so the list may hold null entries, and unboxing such an entry into an int
     * throws NullPointerException.
     */
    private List<Integer> abilityListChange;
    private List<QuesTypeRightRateBean> quesTypeRightRate;
    /**
     * Kept as a raw String; no format is parsed or enforced.
     */
    private String date;
    private int total;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getFirstParagrath() {
        return firstParagrath;
    }

    public void setFirstParagrath(String firstParagrath) {
        this.firstParagrath = firstParagrath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public int getRightRate() {
        return rightRate;
    }

    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getEmpty() {
        return empty;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public String getAppraiseDesc() {
        return appraiseDesc;
    }

    public void setAppraiseDesc(String appraiseDesc) {
        this.appraiseDesc = appraiseDesc;
    }

    public int getAbilityIndexChange() {
        return abilityIndexChange;
    }

    public void setAbilityIndexChange(int abilityIndexChange) {
        this.abilityIndexChange = abilityIndexChange;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public List<Integer> getAbilityListChange() {
        return abilityListChange;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through the getter.
     */
    public void setAbilityListChange(List<Integer> abilityListChange) {
        this.abilityListChange = abilityListChange;
    }

    public List<QuesTypeRightRateBean> getQuesTypeRightRate() {
        return quesTypeRightRate;
    }

    public void setQuesTypeRightRate(List<QuesTypeRightRateBean> quesTypeRightRate) {
        this.quesTypeRightRate = quesTypeRightRate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One entry of quesTypeRightRate, pairing a name with an int rate, both stored without checks;
     * this rightRate is independent of the outer bean's rightRate.
     */
    public static class QuesTypeRightRateBean {

        private String name;
        private int rightRate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRightRate() {
            return rightRate;
        }

        public void setRightRate(int rightRate) {
            this.rightRate = rightRate;
        }
    }
}
