/*
 * Carries one sentence's scoring result, held entirely as strings, so it can move between Android
 * components as a Parcelable and can also go through Java serialization. The Parcel constructor
 * and writeToParcel must handle the eleven fields in exactly the same sequence, and that sequence
 * differs from the declaration order. Adding or moving a field in one of the two but not the other
 * shifts every later value into the wrong field. The two partial constructors leave unlisted
 * fields null; null strings pass through the parcel and come back null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CourseOnePostBean implements Parcelable, Serializable {


    private String scoreProFluency;
    private String scoreProSemantic;
    private String scoreProStress;
    private String sentence;
    private String sentenceId;
    private String scoreProLinking;
    private String scoreProNoAccent;
    private String userScoreProWord;
    private String userScoreProGrammar;
    private String userScoreProTopic;
    private String overall;

    /**
     * Android finds this public static field by the name CREATOR in order to rebuild instances, so
     * renaming it makes unparceling fail at runtime.
     */
    public static final Creator<CourseOnePostBean> CREATOR = new Creator<CourseOnePostBean>() {
        @Override
        public CourseOnePostBean createFromParcel(Parcel in) {
            return new CourseOnePostBean(in);
        }

        @Override
        public CourseOnePostBean[] newArray(int size) {
            return new CourseOnePostBean[size];
        }
    };

    /**
     * Leaves every field null, ready to be filled through setters.
     */
    public CourseOnePostBean() {
    }

    public String getOverall() {
        return overall;
    }

    public String getScoreProFluency() {
        return scoreProFluency;
    }

    public String getScoreProLinking() {
        return scoreProLinking;
    }

    public String getScoreProNoAccent() {
        return scoreProNoAccent;
    }

    public String getScoreProSemantic() {
        return scoreProSemantic;
    }

    public String getScoreProStress() {
        return scoreProStress;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public String getUserScoreProGrammar() {
        return userScoreProGrammar;
    }

    public String getUserScoreProTopic() {
        return userScoreProTopic;
    }

    public String getUserScoreProWord() {
        return userScoreProWord;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public void setScoreProFluency(String scoreProFluency) {
        this.scoreProFluency = scoreProFluency;
    }

    public void setScoreProLinking(String scoreProLinking) {
        this.scoreProLinking = scoreProLinking;
    }

    public void setScoreProNoAccent(String scoreProNoAccent) {
        this.scoreProNoAccent = scoreProNoAccent;
    }

    public void setScoreProSemantic(String scoreProSemantic) {
        this.scoreProSemantic = scoreProSemantic;
    }

    public void setScoreProStress(String scoreProStress) {
        this.scoreProStress = scoreProStress;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }

    public void setUserScoreProGrammar(String userScoreProGrammar) {
        this.userScoreProGrammar = userScoreProGrammar;
    }

    public void setUserScoreProTopic(String userScoreProTopic) {
        this.userScoreProTopic = userScoreProTopic;
    }

    public void setUserScoreProWord(String userScoreProWord) {
        this.userScoreProWord = userScoreProWord;
    }

    /**
     * Reads in the order writeToParcel wrote: sentenceId first, then the four pronunciation
     * scores, semantic, the three user scores, overall, and sentence last.
     */
    protected CourseOnePostBean(Parcel in) {
        sentenceId = in.readString();
        scoreProNoAccent = in.readString();
        scoreProFluency = in.readString();
        scoreProStress = in.readString();
        scoreProLinking = in.readString();
        scoreProSemantic = in.readString();
        userScoreProWord = in.readString();
        userScoreProGrammar = in.readString();
        userScoreProTopic = in.readString();
        overall = in.readString();
        sentence = in.readString();
    }

    /**
     * Fills sentenceId, five scorePro values, overall and sentence; the three userScorePro fields
     * stay null.
     */
    public CourseOnePostBean(String sentenceId,
                             String scoreProNoAccent, String scoreProFluency,
                             String scoreProStress, String scoreProLinking, String scoreProSemantic,
                              String overall, String sentence) {
        this.sentenceId = sentenceId;
        this.scoreProNoAccent = scoreProNoAccent;
        this.scoreProFluency = scoreProFluency;
        this.scoreProStress = scoreProStress;
        this.scoreProLinking = scoreProLinking;
        this.scoreProSemantic = scoreProSemantic;
        this.overall = overall;
        this.sentence=sentence;
    }

    /**
     * In addition to the three user scores, this form also leaves scoreProSemantic and overall
     * null; its last argument is the sentence, so callers must not mix up the argument order of
     * the two constructors.
     */
    public CourseOnePostBean(String sentenceId,
                             String scoreProNoAccent, String scoreProFluency,
                             String scoreProStress, String scoreProLinking, String sentence) {
        this.sentenceId = sentenceId;
        this.scoreProNoAccent = scoreProNoAccent;
        this.scoreProFluency = scoreProFluency;
        this.scoreProStress = scoreProStress;
        this.scoreProLinking = scoreProLinking;
        this.sentence=sentence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sentenceId);
        parcel.writeString(scoreProNoAccent);
        parcel.writeString(scoreProFluency);
        parcel.writeString(scoreProStress);
        parcel.writeString(scoreProLinking);
        parcel.writeString(scoreProSemantic);
        parcel.writeString(userScoreProWord);
        parcel.writeString(userScoreProGrammar);
        parcel.writeString(userScoreProTopic);
        parcel.writeString(overall);
        parcel.writeString(sentence);
    }


}
