/*
 * Bundles a test id with a ListeningPlanQuestionsInfoBean as questionData and a
 * ListeningPlanQuestionsInfoAnswerWebBean as userAnswer. Both nested types are Serializable, so a
 * whole instance can be serialized as long as the answer object and the sections list inside them
 * are serializable too.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * 给小程序提供的实体
 */
public final class ListeningPlanQuestionsInfoWebBean implements Serializable {

    /**
     * Stored apart from the testId inside questionData and the one inside userAnswer. Nothing
     * keeps the three equal, so a caller that needs them to match must set each one.
     */
    private Integer testId;
    private ListeningPlanQuestionsInfoBean questionData;
    private ListeningPlanQuestionsInfoAnswerWebBean userAnswer;

    public final ListeningPlanQuestionsInfoBean getQuestionData() {
        return questionData;
    }

    public final Integer getTestId() {
        return testId;
    }

    public final ListeningPlanQuestionsInfoAnswerWebBean getUserAnswer() {
        return userAnswer;
    }

    public final void setQuestionData(ListeningPlanQuestionsInfoBean questionData) {
        this.questionData = questionData;
    }

    public final void setTestId(Integer testId) {
        this.testId = testId;
    }

    public final void setUserAnswer(ListeningPlanQuestionsInfoAnswerWebBean userAnswer) {
        this.userAnswer = userAnswer;
    }
}
