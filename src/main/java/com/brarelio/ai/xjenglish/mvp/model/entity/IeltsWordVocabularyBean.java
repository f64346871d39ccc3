/*
 * Holds one vocabulary word for a list row: its English text, a date string, an optional numeric
 * id, a list of part-of-speech and Chinese-definition pairs, and two flags for its collected
 * state. Implementing MultiItemEntity lets a multi-type adapter from the imported adapter library
 * ask each row for its view type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public final class IeltsWordVocabularyBean implements MultiItemEntity {

    private boolean collected;
    private String text;
    private String date;
    private Integer wordId;
    private ArrayList<IeltsWordVocabularyChnTextBean> chnText;

    private int type = 1;
    /**
     * Starts true, while collected starts false; nothing in this class ties the two flags
     * together, so any pairing between them is kept by callers.
     */
    private boolean collectClickable = true;

    public final ArrayList<IeltsWordVocabularyChnTextBean> getChnText() {
        return chnText;
    }

    public final boolean getCollectClickable() {
        return collectClickable;
    }

    public final boolean getCollected() {
        return collected;
    }

    public final String getDate() {
        return date;
    }

    /**
     * Always returns 1 and never reads the type field, so calling setType does not change the view
     * type the adapter sees.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public final String getText() {
        return text;
    }

    public final int getType() {
        return type;
    }

    public final Integer getWordId() {
        return wordId;
    }

    public final void setChnText(ArrayList<IeltsWordVocabularyChnTextBean> chnText) {
        this.chnText = chnText;
    }

    public final void setCollectClickable(boolean collectClickable) {
        this.collectClickable = collectClickable;
    }

    public final void setCollected(boolean collected) {
        this.collected = collected;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setWordId(Integer wordId) {
        this.wordId = wordId;
    }
}
