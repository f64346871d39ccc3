/*
 * Holds one advice item (a topic, an answer text and a list of tip strings) and flattens it into
 * an Android Parcel so it can be passed between components.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IeltsAdviceBean implements Parcelable {

    // 回答
    private String answerText;

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }


    /**
     * The topic
     */
    private String topic;

    /**
     * Tips to topics
     */
    private ArrayList<String> tip;


    public ArrayList<String> getTip() {
        return tip;
    }

    public void setTip(ArrayList<String> tip) {
        this.tip = tip;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields back in exactly this order (topic, answerText, tip),
        // so adding or moving a field means changing both places or values land in the wrong
        // fields.
        dest.writeString(this.topic);
        dest.writeString(this.answerText);
        dest.writeStringList(this.tip);
    }

    public IeltsAdviceBean() {
    }

    protected IeltsAdviceBean(Parcel in) {
        this.topic = in.readString();
        this.answerText = in.readString();
        // A null tip list written by writeStringList comes back as null here, not as an empty
        // list.
        this.tip = in.createStringArrayList();
    }

    /**
     * The framework uses CREATOR to rebuild instances; newArray only allocates an empty array of
     * the given size.
     */
    public static final Parcelable.Creator<IeltsAdviceBean> CREATOR = new Parcelable.Creator<IeltsAdviceBean>() {
        @Override
        public IeltsAdviceBean createFromParcel(Parcel source) {
            return new IeltsAdviceBean(source);
        }

        @Override
        public IeltsAdviceBean[] newArray(int size) {
            return new IeltsAdviceBean[size];
        }
    };
}
