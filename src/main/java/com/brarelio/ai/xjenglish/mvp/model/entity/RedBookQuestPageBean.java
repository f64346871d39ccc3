/*
 * Groups the sentences of one question under a question id and type, and is Parcelable so the
 * whole question, sentences included, can pass through a Parcel.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedBookQuestPageBean implements Parcelable {
    private String questionId;
    private String type;
    private ArrayList<RedBookQuestBean> sentences;
    protected RedBookQuestPageBean(Parcel in) {
        questionId = in.readString();
        type = in.readString();
        // createTypedArrayList rebuilds each sentence with RedBookQuestBean.CREATOR, pairing with
        // writeTypedList below; both sides must keep the order questionId, type, sentences.
        sentences = in.createTypedArrayList(RedBookQuestBean.CREATOR);
    }

    public static final Creator<RedBookQuestPageBean> CREATOR = new Creator<RedBookQuestPageBean>() {
        @Override
        public RedBookQuestPageBean createFromParcel(Parcel in) {
            return new RedBookQuestPageBean(in);
        }

        @Override
        public RedBookQuestPageBean[] newArray(int size) {
            return new RedBookQuestPageBean[size];
        }
    };

    public RedBookQuestPageBean() {

    }

    public String getQuestionId() {
        return questionId;
    }

    public ArrayList<RedBookQuestBean> getSentences() {
        return sentences;
    }

    public String getType() {
        return type;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSentences(ArrayList<RedBookQuestBean> sentences) {
        this.sentences = sentences;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(type);
        // writeTypedList calls each sentence's own writeToParcel, so a change to
        // RedBookQuestBean's parcel layout flows through here without edits in this class.
        dest.writeTypedList(sentences);
    }
}
