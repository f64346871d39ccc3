/*
 * Groups the vocabulary words that share one date string, so a list can show its words under
 * per-date headers.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class IeltsWordVocabularyDateWordBean {
    private String date;
    private ArrayList<IeltsWordVocabularyBean> words;

    public final String getDate() {
        return date;
    }

    public final ArrayList<IeltsWordVocabularyBean> getWords() {
        return words;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setWords(ArrayList<IeltsWordVocabularyBean> words) {
        this.words = words;
    }
}
