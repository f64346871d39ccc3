/*
 * Gathers one reading text's title, source and textId with five lists of study items: keywords,
 * newWords, longDiffSents, paragraphs and synonymWords. Fields are declared as ArrayList rather
 * than List, so setters accept only ArrayList instances and getters hand back the stored list. The
 * class implements Serializable, and since ArrayList serializes each element, writing a bean
 * succeeds only if every element type in its lists is Serializable too. No serialVersionUID is
 * declared, so the JVM derives one from the class shape and changing fields can stop older
 * serialized forms from being read.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : 精讲单独答案
 */
public final class EssenceLearningQuesInfoBean implements Serializable {
    /**
     * keywords and newWords share the same element type, so an item can be moved from one list to
     * the other without conversion.
     */
    private ArrayList<ReadingTrainingTestPointsWordsInfoBean> keywords;
    private ArrayList<LongDiffSentsBean> longDiffSents;
    private ArrayList<ReadingTrainingTestPointsWordsInfoBean> newWords;
    private ArrayList<ParagraphsBeanX> paragraphs;
    private String source;
    private ArrayList<SynonymWordsBean> synonymWords;
    private String textId;
    private String title;

    public final ArrayList<ReadingTrainingTestPointsWordsInfoBean> getKeywords() {
        return keywords;
    }

    public final ArrayList<LongDiffSentsBean> getLongDiffSents() {
        return longDiffSents;
    }

    public final ArrayList<ReadingTrainingTestPointsWordsInfoBean> getNewWords() {
        return newWords;
    }

    public final ArrayList<ParagraphsBeanX> getParagraphs() {
        return paragraphs;
    }

    public final String getSource() {
        return source;
    }

    public final ArrayList<SynonymWordsBean> getSynonymWords() {
        return synonymWords;
    }

    public final String getTextId() {
        return textId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setKeywords(ArrayList<ReadingTrainingTestPointsWordsInfoBean> keywords) {
        this.keywords = keywords;
    }

    public final void setLongDiffSents(ArrayList<LongDiffSentsBean> longDiffSents) {
        this.longDiffSents = longDiffSents;
    }

    public final void setNewWords(ArrayList<ReadingTrainingTestPointsWordsInfoBean> newWords) {
        this.newWords = newWords;
    }

    public final void setParagraphs(ArrayList<ParagraphsBeanX> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setSynonymWords(ArrayList<SynonymWordsBean> synonymWords) {
        this.synonymWords = synonymWords;
    }

    public final void setTextId(String textId) {
        this.textId = textId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
