/*
 * A ConversationItem subtype that adds one nullable kind string; its accessors are final.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * 评估券信息
 */
public class ConversationEvaluationTicketItem extends ConversationItem {
    private String kind;//String 券的分类,可以为空

    public final String getKind() {
        return kind;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }
}
