/*
 * Wraps a single string count of a user's collected words and makes it Parcelable. writeToParcel
 * writes that one string, and the protected constructor, reached through CREATOR, reads it back.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WordsCollectNumberBean implements Parcelable {

    /**
     * Kept as a String, so it is carried as text and any numeric use needs parsing by the caller.
     * A null value survives the parcel round trip as null.
     */
    private String strUserWordsNum;

    protected WordsCollectNumberBean(Parcel in) {
        strUserWordsNum = in.readString();
    }

    public static final Creator<WordsCollectNumberBean> CREATOR = new Creator<WordsCollectNumberBean>() {
        @Override
        public WordsCollectNumberBean createFromParcel(Parcel in) {
            return new WordsCollectNumberBean(in);
        }

        @Override
        public WordsCollectNumberBean[] newArray(int size) {
            return new WordsCollectNumberBean[size];
        }
    };

    public String getStrUserWordsNum() {
        return strUserWordsNum;
    }

    public void setStrUserWordsNum(String strUserWordsNum) {
        this.strUserWordsNum = strUserWordsNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(strUserWordsNum);
    }
}
