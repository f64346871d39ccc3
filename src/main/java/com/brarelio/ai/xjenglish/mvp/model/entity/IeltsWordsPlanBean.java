/*
 * Serializable record for one word book in a study plan. It carries display data (title, cover and
 * tag images, user count), today's progress counts and tip, plan figures kept as strings, and a
 * two-level choice with its selectable items. Being Serializable lets a plan travel inside an
 * Intent or Bundle, but Java serialization then also needs every IeltsWordSelectTypeBean in
 * selectItems to be Serializable, or writing fails with NotSerializableException. All accessors
 * are final, so a subclass cannot override them.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class IeltsWordsPlanBean implements Serializable {
    private String title;
    /**
     * Only needTested, order and isSelectNeeded get defaults (false, 0, false); every other
     * wrapper field stays null until it is set, and unboxing a null Boolean or Integer into a
     * primitive throws NullPointerException.
     */
    private Boolean needTested = false;
    private String imageUrl;
    private Boolean isReview;
    private Integer order = 0;
    private Integer todayLearnedWordCount;
    private Integer wordBookUserCount;
    private String todayLearnedTip;
    /**
     * quantity, dailyCount, learnedCount and leftDays are all Strings, so callers parse them and
     * must handle null or non-numeric text themselves.
     */
    private String   quantity;
    private String userIeltsBookId;
    private Integer untestedTodayLearnedWordCount;
    private Boolean isSelectNeeded = false;
    private Integer bookId;
    private String dailyCount;
    /**
     * firstLevelChoice is a String while secondLevelChoice is an Integer, so the two levels of the
     * choice are compared using different types.
     */
    private String firstLevelChoice;
    private String firstLevelName;
    private Boolean hasFrequency;
    private String learnedCount;
    private String leftDays;
    private String pronType;
    private Integer secondLevelChoice;
    private String secondLevelName;
    private ArrayList<IeltsWordSelectTypeBean> selectItems;
    private Boolean isSelected;

    private String tagImage;

    public final Integer getBookId() {
        return bookId;
    }

    public final String getDailyCount() {
        return dailyCount;
    }

    public final String getFirstLevelChoice() {
        return firstLevelChoice;
    }

    public final String getFirstLevelName() {
        return firstLevelName;
    }

    public final Boolean getHasFrequency() {
        return hasFrequency;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getLearnedCount() {
        return learnedCount;
    }

    public final String getLeftDays() {
        return leftDays;
    }

    public final Boolean getNeedTested() {
        return needTested;
    }

    public final Integer getOrder() {
        return order;
    }

    public final String getPronType() {
        return pronType;
    }

    public final String getQuantity() {
        return quantity;
    }

    public final Integer getSecondLevelChoice() {
        return secondLevelChoice;
    }

    public final String getSecondLevelName() {
        return secondLevelName;
    }

    public final ArrayList<IeltsWordSelectTypeBean> getSelectItems() {
        return selectItems;
    }

    public final String getTagImage() {
        return tagImage;
    }

    public final String getTitle() {
        return title;
    }

    public final String getTodayLearnedTip() {
        return todayLearnedTip;
    }

    public final Integer getTodayLearnedWordCount() {
        return todayLearnedWordCount;
    }

    public final Integer getUntestedTodayLearnedWordCount() {
        return untestedTodayLearnedWordCount;
    }

    public final String getUserIeltsBookId() {
        return userIeltsBookId;
    }

    public final Integer getWordBookUserCount() {
        return wordBookUserCount;
    }

    /**
     * Returns the Boolean wrapper, so a plan whose review flag was never set yields null here, not
     * false.
     */
    public final Boolean isReview() {
        return isReview;
    }

    public final Boolean isSelectNeeded() {
        return isSelectNeeded;
    }

    /**
     * Unlike isSelectNeeded, this flag has no default, so a freshly built plan reports null.
     */
    public final Boolean isSelected() {
        return isSelected;
    }

    public final void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public final void setDailyCount(String dailyCount) {
        this.dailyCount = dailyCount;
    }

    public final void setFirstLevelChoice(String firstLevelChoice) {
        this.firstLevelChoice = firstLevelChoice;
    }

    public final void setFirstLevelName(String firstLevelName) {
        this.firstLevelName = firstLevelName;
    }

    public final void setHasFrequency(Boolean hasFrequency) {
        this.hasFrequency = hasFrequency;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLearnedCount(String learnedCount) {
        this.learnedCount = learnedCount;
    }

    public final void setLeftDays(String leftDays) {
        this.leftDays = leftDays;
    }

    public final void setNeedTested(Boolean needTested) {
        this.needTested = needTested;
    }

    public final void setOrder(Integer order) {
        this.order = order;
    }

    public final void setPronType(String pronType) {
        this.pronType = pronType;
    }

    public final void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Setters drop the "is" prefix that the fields and getters keep (setReview, setSelectNeeded,
     * setSelected), so search for these names rather than setIsReview.
     */
    public final void setReview(Boolean isReview) {
        this.isReview = isReview;
    }

    public final void setSecondLevelChoice(Integer secondLevelChoice) {
        this.secondLevelChoice = secondLevelChoice;
    }

    public final void setSecondLevelName(String secondLevelName) {
        this.secondLevelName = secondLevelName;
    }

    public final void setSelectItems(ArrayList<IeltsWordSelectTypeBean> selectItems) {
        this.selectItems = selectItems;
    }

    public final void setSelectNeeded(Boolean isSelectNeeded) {
        this.isSelectNeeded = isSelectNeeded;
    }

    public final void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTodayLearnedTip(String todayLearnedTip) {
        this.todayLearnedTip = todayLearnedTip;
    }

    public final void setTodayLearnedWordCount(Integer todayLearnedWordCount) {
        this.todayLearnedWordCount = todayLearnedWordCount;
    }

    public final void setUntestedTodayLearnedWordCount(Integer untestedTodayLearnedWordCount) {
        this.untestedTodayLearnedWordCount = untestedTodayLearnedWordCount;
    }

    public final void setUserIeltsBookId(String userIeltsBookId) {
        this.userIeltsBookId = userIeltsBookId;
    }

    public final void setWordBookUserCount(Integer wordBookUserCount) {
        this.wordBookUserCount = wordBookUserCount;
    }
}
