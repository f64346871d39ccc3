/*
 * Holds one set of practice results in three groups (word, sentence and phrase), each with its own
 * id or text, several score strings and an overall value, plus a select string. It can move as an
 * Android Parcel, where writeToParcel and the Parcel constructor handle the nineteen fields in one
 * identical order. It can also go through Java serialization, which writes the fields itself.
 * Scores stay strings, so callers parse them and handle null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The Parcelable and Serializable paths are independent: a field change must be mirrored by hand
 * in both Parcel methods, while Java serialization picks it up on its own.
 */
public class CourseTwoPostBean implements Parcelable, Serializable {


    /**
     * Android locates CREATOR by name to rebuild the bean; newArray just allocates an array of
     * nulls.
     */
    public static final Creator<CourseTwoPostBean> CREATOR = new Creator<CourseTwoPostBean>() {
        @Override
        public CourseTwoPostBean createFromParcel(Parcel in) {
            return new CourseTwoPostBean(in);
        }

        @Override
        public CourseTwoPostBean[] newArray(int size) {
            return new CourseTwoPostBean[size];
        }
    };
    //单词id
    private String wordId;

    /**
     * engText sits in the word group beside wordId; the sentence text is held separately in
     * sentence.
     */
    private String engText;

    ////单词分数
    private String wordScoreProNoAccent;

    /**
     * The word group has only NoAccent and Stress scores, while the sentence and phrase groups
     * also have Fluency and Linking, so code that walks the groups cannot treat them alike.
     */
    private String wordScoreProStress;

    private String wordOverall;

    /**
     * select is a free string, not a boolean; any value, including null, is kept and parcelled as
     * it is.
     */
    private String select;

    /////句子
    private String sentence;

    private String sentenceScoreProNoAccent;

    private String sentenceScoreProFluency;

    private String sentenceScoreProStress;

    private String sentenceScoreProLinking;

    private String sentenceOverall;

    /**
     * Only the sentence group has a colour-text string; phrases have none.
     */
    private String sentenceColorText;

    /**
     * The phrase group has an id but no text field, unlike the word group, which keeps engText
     * beside wordId.
     */
    private String phraseId;

    private String phraseScoreProNoAccent;

    private String phraseScoreProFluency;

    private String phraseScoreProStress;

    private String phraseScoreProLinking;

    private String phraseOverall;

    /**
     * Leaves every field null; the setters fill them.
     */
    public CourseTwoPostBean() {
    }


    /**
     * Reads the nineteen strings in writeToParcel's order. Parcel strings carry no names, so a
     * reorder in only one method swaps values silently: if the writer put select before
     * wordOverall, each would be read into the other's field.
     */
    protected CourseTwoPostBean(Parcel in) {
        wordId = in.readString();
        engText = in.readString();
        wordScoreProNoAccent = in.readString();
        wordScoreProStress = in.readString();
        wordOverall = in.readString();
        select = in.readString();
        sentence = in.readString();
        sentenceScoreProNoAccent = in.readString();
        sentenceScoreProFluency = in.readString();
        sentenceScoreProStress = in.readString();
        sentenceScoreProLinking = in.readString();
        sentenceOverall = in.readString();
        sentenceColorText = in.readString();
        phraseId = in.readString();
        phraseScoreProNoAccent = in.readString();
        phraseScoreProFluency = in.readString();
        phraseScoreProStress = in.readString();
        phraseScoreProLinking = in.readString();
        phraseOverall = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getEngText() {
        return engText;
    }

    public String getPhraseId() {
        return phraseId;
    }

    public String getPhraseOverall() {
        return phraseOverall;
    }

    public String getPhraseScoreProFluency() {
        return phraseScoreProFluency;
    }

    public String getPhraseScoreProLinking() {
        return phraseScoreProLinking;
    }

    public String getPhraseScoreProNoAccent() {
        return phraseScoreProNoAccent;
    }

    public String getPhraseScoreProStress() {
        return phraseScoreProStress;
    }

    public String getSelect() {
        return select;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSentenceColorText() {
        return sentenceColorText;
    }

    public String getSentenceOverall() {
        return sentenceOverall;
    }

    public String getSentenceScoreProFluency() {
        return sentenceScoreProFluency;
    }

    public String getSentenceScoreProLinking() {
        return sentenceScoreProLinking;
    }

    public String getSentenceScoreProNoAccent() {
        return sentenceScoreProNoAccent;
    }

    public String getSentenceScoreProStress() {
        return sentenceScoreProStress;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWordOverall() {
        return wordOverall;
    }

    public String getWordScoreProNoAccent() {
        return wordScoreProNoAccent;
    }

    public String getWordScoreProStress() {
        return wordScoreProStress;
    }

    public void setEngText(String engText) {
        this.engText = engText;
    }

    public void setPhraseId(String phraseId) {
        this.phraseId = phraseId;
    }

    public void setPhraseOverall(String phraseOverall) {
        this.phraseOverall = phraseOverall;
    }

    public void setPhraseScoreProFluency(String phraseScoreProFluency) {
        this.phraseScoreProFluency = phraseScoreProFluency;
    }

    public void setPhraseScoreProLinking(String phraseScoreProLinking) {
        this.phraseScoreProLinking = phraseScoreProLinking;
    }

    public void setPhraseScoreProNoAccent(String phraseScoreProNoAccent) {
        this.phraseScoreProNoAccent = phraseScoreProNoAccent;
    }

    public void setPhraseScoreProStress(String phraseScoreProStress) {
        this.phraseScoreProStress = phraseScoreProStress;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSentenceColorText(String sentenceColorText) {
        this.sentenceColorText = sentenceColorText;
    }

    public void setSentenceOverall(String sentenceOverall) {
        this.sentenceOverall = sentenceOverall;
    }

    public void setSentenceScoreProFluency(String sentenceScoreProFluency) {
        this.sentenceScoreProFluency = sentenceScoreProFluency;
    }

    public void setSentenceScoreProLinking(String sentenceScoreProLinking) {
        this.sentenceScoreProLinking = sentenceScoreProLinking;
    }

    public void setSentenceScoreProNoAccent(String sentenceScoreProNoAccent) {
        this.sentenceScoreProNoAccent = sentenceScoreProNoAccent;
    }

    public void setSentenceScoreProStress(String sentenceScoreProStress) {
        this.sentenceScoreProStress = sentenceScoreProStress;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordOverall(String wordOverall) {
        this.wordOverall = wordOverall;
    }

    public void setWordScoreProNoAccent(String wordScoreProNoAccent) {
        this.wordScoreProNoAccent = wordScoreProNoAccent;
    }

    public void setWordScoreProStress(String wordScoreProStress) {
        this.wordScoreProStress = wordScoreProStress;
    }

    /**
     * Writes the word fields, select, the sentence fields, then the phrase fields. A new field
     * must go at the same position here and in the Parcel constructor. The flags argument is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wordId);
        dest.writeString(engText);
        dest.writeString(wordScoreProNoAccent);
        dest.writeString(wordScoreProStress);
        dest.writeString(wordOverall);
        dest.writeString(select);
        dest.writeString(sentence);
        dest.writeString(sentenceScoreProNoAccent);
        dest.writeString(sentenceScoreProFluency);
        dest.writeString(sentenceScoreProStress);
        dest.writeString(sentenceScoreProLinking);
        dest.writeString(sentenceOverall);
        dest.writeString(sentenceColorText);
        dest.writeString(phraseId);
        dest.writeString(phraseScoreProNoAccent);
        dest.writeString(phraseScoreProFluency);
        dest.writeString(phraseScoreProStress);
        dest.writeString(phraseScoreProLinking);
        dest.writeString(phraseOverall);
    }
}
