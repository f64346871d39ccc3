/*
 * Carries one answer record: question id, part id, part index, answer and score, all Strings. It
 * implements Parcelable by writing the five strings in a fixed order and reading them back in the
 * same order through the protected constructor that CREATOR calls.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EvluationHotOneBean implements Parcelable {


    private String questionId;
    private String partId;
    private String partIndex;
    private String answer;
    private String score;

    /**
     * Needed because declaring the Parcel constructor removes the implicit default constructor.
     */
    public EvluationHotOneBean() {
    }

    /**
     * The read order must match writeToParcel exactly; since all five are Strings, swapping two
     * reads gives no error but silently exchanges values, for example partId receiving the part
     * index.
     */
    protected EvluationHotOneBean(Parcel in) {
        questionId = in.readString();
        partId = in.readString();
        partIndex = in.readString();
        answer = in.readString();
        score = in.readString();
    }



    public String getAnswer() {
        return answer;
    }

    public String getPartId() {
        return partId;
    }

    public String getPartIndex() {
        return partIndex;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getScore() {
        return score;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setPartIndex(String partIndex) {
        this.partIndex = partIndex;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(partId);
        dest.writeString(partIndex);
        dest.writeString(answer);
        dest.writeString(score);
    }

    /**
     * Android finds this by the exact field name CREATOR; createFromParcel hands the Parcel to the
     * protected constructor above.
     */
    public static final Creator<EvluationHotOneBean> CREATOR = new Creator<EvluationHotOneBean>() {
        @Override
        public EvluationHotOneBean createFromParcel(Parcel in) {
            return new EvluationHotOneBean(in);
        }

        @Override
        public EvluationHotOneBean[] newArray(int size) {
            return new EvluationHotOneBean[size];
        }
    };
}
