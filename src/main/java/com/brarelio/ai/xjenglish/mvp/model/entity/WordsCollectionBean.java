/*
 * Pairs a word id with a boolean status and makes the pair Parcelable. writeToParcel writes the id
 * and then one status byte, and the protected constructor, called through CREATOR, reads them back
 * in that order.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WordsCollectionBean implements Parcelable {

    private String wordId;
    private boolean wordStatus;

    protected WordsCollectionBean(Parcel in) {
        wordId = in.readString();
        // Any non-zero byte gives true, while writeToParcel only ever writes 1 or 0.
        wordStatus = in.readByte() != 0;
    }

    public static final Creator<WordsCollectionBean> CREATOR = new Creator<WordsCollectionBean>() {
        @Override
        public WordsCollectionBean createFromParcel(Parcel in) {
            return new WordsCollectionBean(in);
        }

        @Override
        public WordsCollectionBean[] newArray(int size) {
            return new WordsCollectionBean[size];
        }
    };

    public String getWordId() {
        return wordId;
    }

    public boolean isWordStatus() {
        return wordStatus;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordStatus(boolean wordStatus) {
        this.wordStatus = wordStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order must match the constructor: the string first, then the byte.
        parcel.writeString(wordId);
        parcel.writeByte((byte) (wordStatus ? 1 : 0));
    }
}
