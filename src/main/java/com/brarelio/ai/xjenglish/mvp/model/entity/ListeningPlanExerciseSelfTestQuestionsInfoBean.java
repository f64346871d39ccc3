/*
 * Holds one self-test question as loose fields: text such as stem, prompt, options and
 * descriptions, media references, type labels, the correct answers as a list, and the user's
 * answer with a correctness marker. Each accessor returns or replaces its field directly, and no
 * field is parsed, checked or derived from another, so any comparison of userAnswer with answer
 * happens outside this class. Every field starts null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListeningPlanExerciseSelfTestQuestionsInfoBean implements Serializable
{
    /**
     * A list of strings while userAnswer is a single string, so matching the two needs a
     * conversion step that this class does not provide.
     */
    private ArrayList<String> answer;
    private String audioUrl;
    private String desc;
    private String examSite; // 考试点
    private String imgInfo;
    /**
     * Boxed Integer that reads as null until set, so callers must check for null before unboxing
     * it into an int.
     */
    private Integer isRight;
    private Integer itemId;

    private String itemsDesc;

    private String mark;
    private String numberStr;
    private String optionType;
    /**
     * Stored as a single string rather than a list; any splitting into separate options is left to
     * the code that reads it.
     */
    private String options;
    private String prompt;
    private Integer quesId;
    private String quesType;
    private String smallName;
    private String stem;
    private String subtypes;
    /**
     * Boxed and unchecked, so null, zero or negative values are stored as given.
     */
    private Integer timeout;
    private String type;
    private String typeName;

    private String userAnswer;

    /**
     * Returns the stored list itself, so edits made through the returned reference change this
     * bean.
     */
    public final ArrayList<String> getAnswer() {
        return answer;
    }

    public final String getAudioUrl() {
        return audioUrl;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getExamSite() {
        return examSite;
    }

    public final String getImgInfo() {
        return imgInfo;
    }

    public final Integer getItemId() {
        return itemId;
    }

    public final String getItemsDesc() {
        return itemsDesc;
    }

    public final String getMark() {
        return mark;
    }

    public final String getNumberStr() {
        return numberStr;
    }

    public final String getOptionType() {
        return optionType;
    }

    public final String getOptions() {
        return options;
    }

    public final String getPrompt() {
        return prompt;
    }

    public final Integer getQuesId() {
        return quesId;
    }

    public final String getQuesType() {
        return quesType;
    }

    public final String getSmallName() {
        return smallName;
    }

    public final String getStem() {
        return stem;
    }

    public final String getSubtypes() {
        return subtypes;
    }

    public final Integer getTimeout() {
        return timeout;
    }

    public final String getType() {
        return type;
    }

    public final String getTypeName() {
        return typeName;
    }

    public final String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Reads the isRight field; it is named like a boolean test but returns the boxed Integer,
     * which is null when setRight was never called.
     */
    public final Integer isRight() {
        return isRight;
    }

    public final void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setExamSite(String examSite) {
        this.examSite = examSite;
    }

    public final void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public final void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public final void setItemsDesc(String itemsDesc) {
        this.itemsDesc = itemsDesc;
    }

    public final void setMark(String mark) {
        this.mark = mark;
    }

    public final void setNumberStr(String numberStr) {
        this.numberStr = numberStr;
    }

    public final void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public final void setOptions(String options) {
        this.options = options;
    }

    public final void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public final void setQuesId(Integer quesId) {
        this.quesId = quesId;
    }

    public final void setQuesType(String quesType) {
        this.quesType = quesType;
    }

    /**
     * Writer paired with isRight(); its name drops the "is" prefix, so search for setRight when
     * tracing where correctness gets stored.
     */
    public final void setRight(Integer isRight) {
        this.isRight = isRight;
    }

    public final void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public final void setStem(String stem) {
        this.stem = stem;
    }

    public final void setSubtypes(String subtypes) {
        this.subtypes = subtypes;
    }

    public final void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public final void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
