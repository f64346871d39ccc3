/*
 * Holds one word entry: its text, an Integer id that stays null when unset, and an
 * IelstWordDefinitions object. IeltsWordListBean groups these in a list.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsWordBean {

    private IelstWordDefinitions definitions;
    private String word;
    /**
     * Boxed, so unboxing a null id into an int throws NullPointerException.
     */
    private Integer wordId;

    public final IelstWordDefinitions getDefinitions() {
        return definitions;
    }

    public final String getWord() {
        return word;
    }

    public final Integer getWordId() {
        return wordId;
    }

    public final void setDefinitions(IelstWordDefinitions definitions) {
        this.definitions = definitions;
    }

    public final void setWord(String word) {
        this.word = word;
    }

    public final void setWordId(Integer wordId) {
        this.wordId = wordId;
    }
}
