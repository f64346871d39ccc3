/*
 * Holds one answered question as string fields: the question and answer text, a group of reference
 * scores, an overall value with a colour-text string, and a group of user scores. The object can
 * travel two ways. One is an Android Parcel, where writeToParcel and the Parcel constructor must
 * handle the sixteen fields in one identical order. The other is Java serialization, which writes
 * the instance fields itself. Every score is kept as a String, so callers parse any number they
 * need and must allow for null.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CoursePartTwoAnswer implements Parcelable, Serializable {

    /**
     * Android looks up this public static final CREATOR by name to rebuild objects from a Parcel;
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<CoursePartTwoAnswer> CREATOR = new Creator<CoursePartTwoAnswer>() {
        @Override
        public CoursePartTwoAnswer createFromParcel(Parcel in) {
            return new CoursePartTwoAnswer(in);
        }

        @Override
        public CoursePartTwoAnswer[] newArray(int size) {
            return new CoursePartTwoAnswer[size];
        }
    };

    private String questionId;

    private String text;

    private String answerText;

    //答案分数
    private String scoreProNoAccent;

    private String scoreProFluency;

    private String scoreProStress;

    private String scoreProLinking;

    private String scoreProSemantic;

    private String overall;

    private String scoreColorText;

    ///用户分数
    private String userScoreProNoAccent;

    private String userScoreProFluency;

    private String userScoreProStress;

    /**
     * Word, Grammar and Topic exist only in the user group, and the user group has no Linking or
     * Semantic score, so the two score groups cannot be compared field by field.
     */
    private String userScoreProWord;

    private String userScoreProGrammar;

    private String userScoreProTopic;

    /**
     * The no-argument constructor leaves every field null; callers fill it through the setters.
     */
    public CoursePartTwoAnswer() {
    }


    /**
     * Reads strings back in exactly the order writeToParcel writes them. Parcel strings carry no
     * field names, so a reorder in only one method moves values silently: if the writer swapped
     * overall and scoreColorText, each would be read into the other's field. A null written by
     * writeString comes back as null.
     */
    protected CoursePartTwoAnswer(Parcel in) {
        questionId = in.readString();
        text = in.readString();
        answerText = in.readString();
        scoreProNoAccent = in.readString();
        scoreProFluency = in.readString();
        scoreProStress = in.readString();
        scoreProLinking = in.readString();
        scoreProSemantic = in.readString();
        overall = in.readString();
        scoreColorText = in.readString();
        userScoreProNoAccent = in.readString();
        userScoreProFluency = in.readString();
        userScoreProStress = in.readString();
        userScoreProWord = in.readString();
        userScoreProGrammar = in.readString();
        userScoreProTopic = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special handling
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAnswerText() {
        return answerText;
    }

    public String getOverall() {
        return overall;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getScoreColorText() {
        return scoreColorText;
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

    public String getText() {
        return text;
    }

    public String getUserScoreProFluency() {
        return userScoreProFluency;
    }

    public String getUserScoreProGrammar() {
        return userScoreProGrammar;
    }

    public String getUserScoreProNoAccent() {
        return userScoreProNoAccent;
    }

    public String getUserScoreProStress() {
        return userScoreProStress;
    }

    public String getUserScoreProTopic() {
        return userScoreProTopic;
    }

    public String getUserScoreProWord() {
        return userScoreProWord;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setScoreColorText(String scoreColorText) {
        this.scoreColorText = scoreColorText;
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

    public void setText(String text) {
        this.text = text;
    }

    public void setUserScoreProFluency(String userScoreProFluency) {
        this.userScoreProFluency = userScoreProFluency;
    }

    public void setUserScoreProGrammar(String userScoreProGrammar) {
        this.userScoreProGrammar = userScoreProGrammar;
    }

    public void setUserScoreProNoAccent(String userScoreProNoAccent) {
        this.userScoreProNoAccent = userScoreProNoAccent;
    }

    public void setUserScoreProStress(String userScoreProStress) {
        this.userScoreProStress = userScoreProStress;
    }

    public void setUserScoreProTopic(String userScoreProTopic) {
        this.userScoreProTopic = userScoreProTopic;
    }

    public void setUserScoreProWord(String userScoreProWord) {
        this.userScoreProWord = userScoreProWord;
    }

    /**
     * Writes the sixteen fields in the fixed order the Parcel constructor reads them. A new field
     * must go at the same position in both methods, or every later field reads shifted. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(text);
        dest.writeString(answerText);
        dest.writeString(scoreProNoAccent);
        dest.writeString(scoreProFluency);
        dest.writeString(scoreProStress);
        dest.writeString(scoreProLinking);
        dest.writeString(scoreProSemantic);
        dest.writeString(overall);
        dest.writeString(scoreColorText);
        dest.writeString(userScoreProNoAccent);
        dest.writeString(userScoreProFluency);
        dest.writeString(userScoreProStress);
        dest.writeString(userScoreProWord);
        dest.writeString(userScoreProGrammar);
        dest.writeString(userScoreProTopic);
    }
}
