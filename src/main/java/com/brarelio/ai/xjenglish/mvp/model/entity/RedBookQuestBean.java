/*
 * Represents one sentence of a question: ids, chnText and engText, an audio URL, a role, index
 * lists for stress and shown words, and answer flags. Under Gson, tishiWordsIndex is read from and
 * written to the JSON key showWordsIndex through @SerializedName. The class is Parcelable, which
 * lets RedBookQuestPageBean carry a list of these through a Parcel, and a MultiItemEntity whose
 * item type is picked from role.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RedBookQuestBean implements Parcelable,MultiItemEntity {
    private String questionId;
    private String chnText;
    private String engText;
    private String audioUrl;
    private String role;
    /**
     * Nothing here checks these positions against the length of engText or stressWords.
     */
    private ArrayList<Integer> stressWordsIndex;
    @SerializedName("showWordsIndex")
    private ArrayList<Integer> tishiWordsIndex;
    private boolean isTranslate = false;
    private boolean correctness=false;

    private String type;

    private String stressWords;

    /**
     * Must read in the same order writeToParcel writes: questionId, chnText, engText, audioUrl,
     * role, both index lists, isTranslate, type, correctness, stressWords. Swapping two String
     * reads would not fail but would silently exchange their values.
     */
    protected RedBookQuestBean(Parcel in) {
        questionId = in.readString();
        chnText = in.readString();
        engText = in.readString();
        audioUrl = in.readString();
        role = in.readString();
        // readArrayList uses Integer's class loader to rebuild the boxed numbers written by
        // writeList; a list that was null when written comes back as null.
        stressWordsIndex = in.readArrayList(Integer.class.getClassLoader());
        tishiWordsIndex = in.readArrayList(Integer.class.getClassLoader());
        isTranslate = in.readByte() != 0;
        type = in.readString();
        correctness = in.readByte() != 0;
        stressWords = in.readString();
    }

    public static final Creator<RedBookQuestBean> CREATOR = new Creator<RedBookQuestBean>() {
        @Override
        public RedBookQuestBean createFromParcel(Parcel in) {
            return new RedBookQuestBean(in);
        }

        @Override
        public RedBookQuestBean[] newArray(int size) {
            return new RedBookQuestBean[size];
        }
    };

    @Override
    public int getItemType() {
        // Role "A" in any case gives item type 0 and everything else gives 1: "a" becomes 0, "B"
        // becomes 1, and a null role also becomes 1 because the literal is the receiver of
        // equalsIgnoreCase.
        return "A".equalsIgnoreCase(role)?0:1;
    }

    public RedBookQuestBean() {

    }

    public ArrayList<Integer> getStressWordsIndex() {
        return stressWordsIndex;
    }

    public void setStressWordsIndex(ArrayList<Integer> stressWordsIndex) {
        this.stressWordsIndex = stressWordsIndex;
    }

    public boolean isCorrectness() {
        return correctness;
    }

    public void setCorrectness(boolean correctness) {
        this.correctness = correctness;
    }



    public String getAudioUrl() {
        return audioUrl;
    }

    public String getChnText() {
        return chnText;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getRole() {
        return role;
    }

    public ArrayList<Integer> getTishiWordsIndex() {
        return tishiWordsIndex;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setChnText(String chnText) {
        this.chnText = chnText;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTishiWordsIndex(ArrayList<Integer> tishiWordsIndex) {
        this.tishiWordsIndex = tishiWordsIndex;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getStressWords() {
        return stressWords;
    }

    public void setStressWords(String stressWords) {
        this.stressWords = stressWords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(chnText);
        dest.writeString(engText);
        dest.writeString(audioUrl);
        dest.writeString(role);
        // writeList stores each Integer with its value type, which the readArrayList calls in the
        // Parcel constructor rely on to read them back.
        dest.writeList(stressWordsIndex);
        dest.writeList(tishiWordsIndex);
        dest.writeByte((byte) (isTranslate ? 1 : 0));
        dest.writeString(type);
        dest.writeByte((byte) (correctness ? 1 : 0));
        dest.writeString(stressWords);
    }

    public String getEngText() {
        return engText;
    }

    public void setEngText(String engText) {
        this.engText = engText;
    }
}
