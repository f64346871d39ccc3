/*
 * Represents one group of questions on a practice page: labels, a description, a shared stem, a
 * range string and the list of question items. It is serializable together with its item list, so
 * it can be carried inside the serializable page bean.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * describe：精听练习 问题组 bean
 */
public final class ListeningPracticeQuestionGroupBean implements Serializable {
    public String getSmallName() {
        return this.smallName;
    }

    public void setSmallName(  String smallName) {
        this.smallName = smallName;
    }

    /**
     * Returns the list stored by setQuestionItems as is, or null if it was never set.
     */
    public List<ListeningPracticeQuestionGroupItemBean> getQuestionItems() {
        return this.questionItems;
    }

    public void setQuestionItems(  List<ListeningPracticeQuestionGroupItemBean> questionItems) {
        this.questionItems = questionItems;
    }

    /**
     * Kept as a plain string. Nothing here parses it or checks it against the number of items.
     */
    public String getQuestionsRange() {
        return this.questionsRange;
    }

    public void setQuestionsRange(  String questionsRange) {
        this.questionsRange = questionsRange;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(  String typeName) {
        this.typeName = typeName;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(  String desc) {
        this.desc = desc;
    }

    public String getStem() {
        return this.stem;
    }

    public void setStem(  String stem) {
        this.stem = stem;
    }

    private String  smallName;               //小标题
    private String  typeName;
    private String  desc;
    /**
     * This group-level stem is separate from the stem each item carries, and neither one fills in
     * the other.
     */
    private String  stem;                    //题干
    private List<ListeningPracticeQuestionGroupItemBean> questionItems;
    private String questionsRange;


}
