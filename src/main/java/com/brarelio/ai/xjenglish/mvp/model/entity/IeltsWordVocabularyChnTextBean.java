/*
 * Holds one part-of-speech label with its Chinese definition; IeltsWordVocabularyBean keeps a list
 * of these in its chnText field, one entry per sense.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsWordVocabularyChnTextBean {

    private String pos;
    private String chineseDefinition;

    public final String getChineseDefinition() {
        return chineseDefinition;
    }

    public final String getPos() {
        return pos;
    }

    public final void setChineseDefinition(String chineseDefinition) {
        this.chineseDefinition = chineseDefinition;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }
}
