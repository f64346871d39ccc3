/*
 * Holds one selectable question for an option-picking view: the item id and group index, number
 * and stem, the raw options and a display list, correct answers, answer sentence ids, analysis,
 * and the user's answer and correctness as untyped Object. Two display flags start at false, and
 * three more fields hold the chosen option, an option count and a count type. Values are stored
 * and returned by reference with no checks or derived values. This class does not convert options
 * into optionsForShow.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class ListeningSelectOptionBean {
    @org.jetbrains.annotations.Nullable
    public List<String> getAnswer() {
        return this.answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    /**
     * Free text that stays null until set.
     */
    @org.jetbrains.annotations.Nullable
    public String getItemsDesc() {
        return this.itemsDesc;
    }

    public void setItemsDesc(String itemsDesc) {
        this.itemsDesc = itemsDesc;
    }




    @org.jetbrains.annotations.Nullable
    public Integer getItemId() {
        return this.itemId;
    }

    public void setItemId(@org.jetbrains.annotations.Nullable Integer itemId) {
        this.itemId = itemId;
    }

    /**
     * Stored alongside itemId. Nothing here checks it against any group list.
     */
    @org.jetbrains.annotations.Nullable
    public Integer getGroupIndex() {
        return this.groupIndex;
    }

    public void setGroupIndex(@org.jetbrains.annotations.Nullable Integer groupIndex) {
        this.groupIndex = groupIndex;
    }

    @org.jetbrains.annotations.Nullable
    public String getNumberStr() {
        return this.numberStr;
    }

    public void setNumberStr(@org.jetbrains.annotations.Nullable String numberStr) {
        this.numberStr = numberStr;
    }

    @org.jetbrains.annotations.Nullable
    public String getStem() {
        return this.stem;
    }

    public void setStem(@org.jetbrains.annotations.Nullable String stem) {
        this.stem = stem;
    }

    /**
     * options and optionsForShow are stored separately, and setting one leaves the other
     * unchanged. A caller that edits options must also refresh optionsForShow if the two should
     * match.
     */
    @org.jetbrains.annotations.Nullable
    public List<String> getOptions() {
        return this.options;
    }

    public void setOptions(@org.jetbrains.annotations.Nullable List<String> options) {
        this.options = options;
    }

    @org.jetbrains.annotations.Nullable
    public List<String> getOptionsForShow() {
        return this.optionsForShow;
    }

    public void setOptionsForShow(@org.jetbrains.annotations.Nullable List<String> optionsForShow) {
        this.optionsForShow = optionsForShow;
    }

    @org.jetbrains.annotations.Nullable
    public List<Integer> getAnswerSentenceIds() {
        return this.answerSentenceIds;
    }

    public void setAnswerSentenceIds(@org.jetbrains.annotations.Nullable List<Integer> answerSentenceIds) {
        this.answerSentenceIds = answerSentenceIds;
    }

    @org.jetbrains.annotations.Nullable
    public String getAnalysis() {
        return this.analysis;
    }

    public void setAnalysis(@org.jetbrains.annotations.Nullable String analysis) {
        this.analysis = analysis;
    }

    /**
     * Typed as Object, so callers must cast. The runtime type is whatever was passed to
     * setUserAnswer, and a wrong cast throws ClassCastException.
     */
    @org.jetbrains.annotations.Nullable
    public Object getUserAnswer() {
        return this.userAnswer;
    }

    public void setUserAnswer(@org.jetbrains.annotations.Nullable Object userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Also an Object despite the is prefix. Together with setRight it forms a pair that
     * accessor-based tools treat as a property named right.
     */
    @org.jetbrains.annotations.Nullable
    public Object isRight() {
        return this.isRight;
    }

    public void setRight(Object isRight) {
        this.isRight = isRight;
    }

    /**
     * Starts as false rather than null, so unboxing does not throw unless someone has set it to
     * null.
     */
    public Boolean getNeedTransAnswer() {
        return this.needTransAnswer;
    }

    public void setNeedTransAnswer( Boolean needTransAnswer) {
        this.needTransAnswer = needTransAnswer;
    }

    public Boolean getHiddenOptLeftLabel() {
        return this.hiddenOptLeftLabel;
    }

    public void setHiddenOptLeftLabel(Boolean hiddenOptLeftLabel) {
        this.hiddenOptLeftLabel = hiddenOptLeftLabel;
    }

    /**
     * Every field except isRight and the two display flags carries the nullable annotation. The
     * annotation is read by tools only and does not reject null at runtime.
     */
    @org.jetbrains.annotations.Nullable
    private List<String> answer;
    @org.jetbrains.annotations.Nullable
    private String itemsDesc;
    @org.jetbrains.annotations.Nullable
    private Integer itemId;
    @org.jetbrains.annotations.Nullable
    private Integer groupIndex;
    @org.jetbrains.annotations.Nullable
    private String numberStr;
    @org.jetbrains.annotations.Nullable
    private String stem;
    @org.jetbrains.annotations.Nullable
    private List<String> options;
    @org.jetbrains.annotations.Nullable
    private List<String> optionsForShow;
    @org.jetbrains.annotations.Nullable
    private List<Integer> answerSentenceIds;
    @org.jetbrains.annotations.Nullable
    private String analysis;
    @org.jetbrains.annotations.Nullable
    private Object userAnswer;
    private Object isRight;

    /**
     * A boxed Boolean with an initial false, so a freshly built bean answers false, not null.
     */
    private Boolean needTransAnswer = false;

    private Boolean hiddenOptLeftLabel = false;

    /** The option already chosen, counted from 1. */
    @org.jetbrains.annotations.Nullable
    public String getNumberSelect() {
        return this.numberSelect;
    }

    public void setNumberSelect(@org.jetbrains.annotations.Nullable String numberSelect) {
        this.numberSelect = numberSelect;
    }

    /**
     * These accessors use the field OptionCount, whose capital first letter differs from the
     * accessor name. Tools that map by field name see OptionCount, while accessor-based tools see
     * optionCount.
     */
    @org.jetbrains.annotations.Nullable
    public Integer getOptionCount() {
        return this.OptionCount;
    }

    public void setOptionCount(@org.jetbrains.annotations.Nullable Integer optionCount) {
        this.OptionCount = optionCount;
    }

    @org.jetbrains.annotations.Nullable
    public Integer getOptionCountType() {
        return this.optionCountType;
    }

    public void setOptionCountType(@org.jetbrains.annotations.Nullable Integer optionCountType) {
        this.optionCountType = optionCountType;
    }

    /**
     * A String, so the chosen option number is held as text rather than as an int.
     */
    @org.jetbrains.annotations.Nullable
    private String numberSelect;
    @org.jetbrains.annotations.Nullable
    private Integer OptionCount;
    /**
     * No link is enforced between the option count, the count type and the size of options. Each
     * is set on its own.
     */
    @org.jetbrains.annotations.Nullable
    private Integer optionCountType;
}
