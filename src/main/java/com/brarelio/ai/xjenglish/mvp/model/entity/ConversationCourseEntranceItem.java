/*
 * A ConversationItem subtype that adds one nullable evaluation status string with final accessors.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 会话页面课程教程信息
 */
public class ConversationCourseEntranceItem extends ConversationItem {
    private String evaluationStatus;//String 评估状态,可以为空

    public final String getEvaluationStatus() {
        return evaluationStatus;
    }

    public final void setEvaluationStatus(String evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }
}
