/*
 * Describes one selectable text entry: scene, type and set names, plus integer ids, set and
 * section numbers, a question count and a right count. The six Integer fields start at 0 instead
 * of null, so a bean built without those values reports 0. The setters still accept null, which
 * replaces that default.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * describe 精听选文信息
 */
public final class ListeningTextChoisePageInfoQuestionGroupsBean {

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName( String sceneName) {
        this.sceneName = sceneName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName( String typeName) {
        this.typeName = typeName;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName( String setName) {
        this.setName = setName;
    }

    public Integer getTextId() {
        return textId;
    }

    public void setTextId( Integer textId) {
        this.textId = textId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId( Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getTestNum() {
        return testNum;
    }

    public void setTestNum(Integer testNum) {
        this.testNum = testNum;
    }

    public Integer getSectionNum() {
        return sectionNum;
    }

    public void setSectionNum( Integer sectionNum) {
        this.sectionNum = sectionNum;
    }

    public Integer getQuestionsCount() {
        return questionsCount;
    }

    public void setQuestionsCount(Integer questionsCount) {
        this.questionsCount = questionsCount;
    }

    /**
     * rightCount and questionsCount are independent, and nothing keeps rightCount at or below
     * questionsCount. A ratio computed from them must guard against a zero question count.
     */
    public Integer getRightCount() {
        return rightCount;
    }

    public void setRightCount(Integer rightCount) {
        this.rightCount = rightCount;
    }

    /**
     * The three names have no default and stay null until set.
     */
    private String sceneName;
    private String typeName;
    private String setName;
    /**
     * Because of these defaults, a getter that returns 0 may mean the value was never set.
     */
    private Integer textId = 0;
    private Integer groupId = 0;
    private Integer testNum = 0;
    private Integer sectionNum = 0;
    private Integer questionsCount = 0;
    private Integer rightCount = 0;
}
