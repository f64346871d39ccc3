/*
 * Holds an untyped answer object plus testId and textId, both boxed Integers that start null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * 给小程序提供的实体就是用户填答时的题目实体
 */
public final class ListeningPlanQuestionsInfoAnswerWebBean implements Serializable {
    /**
     * Declared Object, so callers must cast it when reading. Because the class is Serializable,
     * serializing an instance also needs whatever object is stored here to be serializable.
     */
    private Object answerObj;//{给小程序提供的实体}
    private Integer testId;
    private Integer textId;

    public final Object getAnswerObj() {
        return answerObj;
    }

    public final Integer getTestId() {
        return testId;
    }

    public final Integer getTextId() {
        return textId;
    }

    public final void setAnswerObj(Object answerObj) {
        this.answerObj = answerObj;
    }

    public final void setTestId(Integer testId) {
        this.testId = testId;
    }

    public final void setTextId(Integer textId) {
        this.textId = textId;
    }
}
