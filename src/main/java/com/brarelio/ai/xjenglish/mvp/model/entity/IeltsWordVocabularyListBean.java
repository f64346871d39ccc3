/*
 * Top-level vocabulary response: date groups of words plus an overall word count, which is a
 * String, so callers must parse it before doing any arithmetic.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class IeltsWordVocabularyListBean {
    private ArrayList<IeltsWordVocabularyDateWordBean> returnWords;
    private String wordCount;

    public final ArrayList<IeltsWordVocabularyDateWordBean> getReturnWords() {
        return returnWords;
    }

    public final String getWordCount() {
        return wordCount;
    }

    public final void setReturnWords(ArrayList<IeltsWordVocabularyDateWordBean> returnWords) {
        this.returnWords = returnWords;
    }

    public final void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }
}
