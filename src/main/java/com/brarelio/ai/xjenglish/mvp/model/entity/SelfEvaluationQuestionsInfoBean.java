/*
 * Serializable record for one question: its quesId, type and subtypes strings, stem, option type,
 * options and the user's answer. options is a single String rather than a list, so any splitting
 * or parsing of it happens outside this class.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

public final class SelfEvaluationQuestionsInfoBean implements Serializable {
    private String optionType;
    private String options;
    /**
     * quesId is a String here, while ReadingUploadSelfPracQuesUserAnswerItemBean uses an Integer
     * quesId, so moving ids between them needs a conversion.
     */
    private String quesId;
    private String stem;
    private String subtypes;
    private String type;
    /**
     * Null until setUserAnswer runs. Nothing here tells an empty answer string apart from an unset
     * one.
     */
    private String userAnswer;

    public final String getOptionType() {
        return this.optionType;
    }

    public final String getOptions() {
        return this.options;
    }

    public final String getQuesId() {
        return this.quesId;
    }

    public final String getStem() {
        return this.stem;
    }

    public final String getSubtypes() {
        return this.subtypes;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUserAnswer() {
        return this.userAnswer;
    }

    public final void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public final void setOptions(String options) {
        this.options = options;
    }

    public final void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public final void setStem(String stem) {
        this.stem = stem;
    }

    public final void setSubtypes(String subtypes) {
        this.subtypes = subtypes;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
