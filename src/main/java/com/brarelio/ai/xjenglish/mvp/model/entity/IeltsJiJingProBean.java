/*
 * Parcelable pronunciation feedback: a comment string plus a list of WrongWordsBean entries, each
 * describing one word with the user's recording and a standard reference. writeToParcel writes
 * pronComment then the word list, and the Parcel constructor reads them in that order. Each word
 * entry parcels itself through WrongWordsBean.CREATOR.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IeltsJiJingProBean implements Parcelable {

    private String pronComment;
    /**
     * Declared as ArrayList so that it matches the ArrayList returned by createTypedArrayList.
     */
    private ArrayList<WrongWordsBean> wrongWords;

    public IeltsJiJingProBean() {
    }

    protected IeltsJiJingProBean(Parcel in) {
        pronComment = in.readString();
        // A list written as null by writeTypedList reads back as null; an empty list reads back as
        // an empty ArrayList.
        wrongWords = in.createTypedArrayList(WrongWordsBean.CREATOR);
    }

    public static final Creator<IeltsJiJingProBean> CREATOR = new Creator<IeltsJiJingProBean>() {
        @Override
        public IeltsJiJingProBean createFromParcel(Parcel in) {
            return new IeltsJiJingProBean(in);
        }

        @Override
        public IeltsJiJingProBean[] newArray(int size) {
            return new IeltsJiJingProBean[size];
        }
    };

    public String getPronComment() {
        return pronComment;
    }

    public ArrayList<WrongWordsBean> getWrongWords() {
        return wrongWords;
    }

    public void setPronComment(String pronComment) {
        this.pronComment = pronComment;
    }

    public void setWrongWords(ArrayList<WrongWordsBean> wrongWords) {
        this.wrongWords = wrongWords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pronComment);
        parcel.writeTypedList(wrongWords);
    }

    /**
     * One word entry. All five fields are strings, including userPronAudioTime, which is stored as
     * given and not converted to a number.
     */
    public static class WrongWordsBean implements Parcelable{

        private String text;
        private String userPronAudioUrl;
        private String userPronAudioTime;
        private String standardPronAudioUrl;
        private String standardPron;

        public WrongWordsBean() {
        }

        /**
         * Reads the five strings in the order writeToParcel writes them: text, userPronAudioUrl,
         * userPronAudioTime, standardPronAudioUrl, standardPron. All five are strings, so swapping
         * two writes would put values into the wrong fields without any error.
         */
        protected WrongWordsBean(Parcel in) {
            text = in.readString();
            userPronAudioUrl = in.readString();
            userPronAudioTime = in.readString();
            standardPronAudioUrl = in.readString();
            standardPron = in.readString();
        }

        /**
         * The outer constructor's createTypedArrayList uses this CREATOR to rebuild each entry.
         */
        public static final Creator<WrongWordsBean> CREATOR = new Creator<WrongWordsBean>() {
            @Override
            public WrongWordsBean createFromParcel(Parcel in) {
                return new WrongWordsBean(in);
            }

            @Override
            public WrongWordsBean[] newArray(int size) {
                return new WrongWordsBean[size];
            }
        };

        public String getStandardPron() {
            return standardPron;
        }

        public String getStandardPronAudioUrl() {
            return standardPronAudioUrl;
        }

        public String getText() {
            return text;
        }

        public String getUserPronAudioTime() {
            return userPronAudioTime;
        }

        public String getUserPronAudioUrl() {
            return userPronAudioUrl;
        }

        public void setStandardPron(String standardPron) {
            this.standardPron = standardPron;
        }

        public void setStandardPronAudioUrl(String standardPronAudioUrl) {
            this.standardPronAudioUrl = standardPronAudioUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUserPronAudioTime(String userPronAudioTime) {
            this.userPronAudioTime = userPronAudioTime;
        }

        public void setUserPronAudioUrl(String userPronAudioUrl) {
            this.userPronAudioUrl = userPronAudioUrl;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(text);
            parcel.writeString(userPronAudioUrl);
            parcel.writeString(userPronAudioTime);
            parcel.writeString(standardPronAudioUrl);
            parcel.writeString(standardPron);
        }

        /**
         * Zero, because the entry holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
