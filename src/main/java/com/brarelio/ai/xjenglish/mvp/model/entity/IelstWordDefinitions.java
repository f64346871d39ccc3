/*
 * Pairs a pos string with a Chinese definition string, both stored and returned unchanged and null
 * until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IelstWordDefinitions {
    private String chineseDefinition;
    private String pos;

    public final String getChineseDefinition() {
        return this.chineseDefinition;
    }

    public final String getPos() {
        return this.pos;
    }

    public final void setChineseDefinition(String chineseDefinition) {
        this.chineseDefinition = chineseDefinition;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }
}
