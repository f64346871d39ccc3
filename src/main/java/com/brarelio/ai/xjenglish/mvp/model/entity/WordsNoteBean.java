/*
 * Holds a list of word entries for a note. Each entry carries seven strings: a type, an id,
 * English text, a Chinese text, a phonetic symbol, and audio and picture links. The outer
 * writeToParcel passes the list to writeTypedList, which writes each WordsInfoBean in turn through
 * its own writeToParcel. The outer Parcel constructor rebuilds the list through
 * WordsInfoBean.CREATOR. The nested type's write sequence and its constructor's read sequence must
 * match field for field, because nothing in the parcel marks where one string ends and the next
 * field begins.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WordsNoteBean implements Parcelable {

    /**
     * Returned and set by reference, so changes made through the getter's result show up in this
     * bean.
     */
    private ArrayList<WordsInfoBean> wordsInfo;

    public ArrayList<WordsInfoBean> getWordsInfo() {
        return wordsInfo;
    }

    public void setWordsInfo(ArrayList<WordsInfoBean> wordsInfo) {
        this.wordsInfo = wordsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a count, then each WordsInfoBean in list order. A null list is marked so that the
        // reader returns null, not an empty list.
        dest.writeTypedList(this.wordsInfo);
    }

    protected WordsNoteBean(Parcel in) {
        // Each element is built by WordsInfoBean.CREATOR, which reads exactly the seven strings
        // that WordsInfoBean.writeToParcel wrote.
        this.wordsInfo = in.createTypedArrayList(WordsInfoBean.CREATOR);
    }

    public static final Creator<WordsNoteBean> CREATOR = new Creator<WordsNoteBean>() {
        @Override
        public WordsNoteBean createFromParcel(Parcel source) {
            return new WordsNoteBean(source);
        }

        @Override
        public WordsNoteBean[] newArray(int size) {
            return new WordsNoteBean[size];
        }
    };

    public static class WordsInfoBean implements Parcelable {

        private String type;
        private String wordChnText;
        private String wordPhoneticSymbol;
        private String wordEnText;
        private String wordAudioUrl;
        private String wordPicUrl;
        private String wordId;

        public String getType() {
            return type;
        }

        public String getWordAudioUrl() {
            return wordAudioUrl;
        }

        public String getWordChnText() {
            return wordChnText;
        }

        public String getWordEnText() {
            return wordEnText;
        }

        public String getWordId() {
            return wordId;
        }

        public String getWordPhoneticSymbol() {
            return wordPhoneticSymbol;
        }

        public String getWordPicUrl() {
            return wordPicUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWordAudioUrl(String wordAudioUrl) {
            this.wordAudioUrl = wordAudioUrl;
        }

        public void setWordChnText(String wordChnText) {
            this.wordChnText = wordChnText;
        }

        public void setWordEnText(String wordEnText) {
            this.wordEnText = wordEnText;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        public void setWordPhoneticSymbol(String wordPhoneticSymbol) {
            this.wordPhoneticSymbol = wordPhoneticSymbol;
        }

        public void setWordPicUrl(String wordPicUrl) {
            this.wordPicUrl = wordPicUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is type, wordChnText, wordPhoneticSymbol, wordEnText, wordAudioUrl,
            // wordPicUrl, wordId, and it matches the declaration order. Any new field has to be
            // added at the same position here and in the constructor.
            dest.writeString(this.type);
            dest.writeString(this.wordChnText);
            dest.writeString(this.wordPhoneticSymbol);
            dest.writeString(this.wordEnText);
            dest.writeString(this.wordAudioUrl);
            dest.writeString(this.wordPicUrl);
            dest.writeString(this.wordId);
        }

        /**
         * Every field is a string, so a mismatched order would not throw. It would silently put,
         * for example, the audio link into the picture link.
         */
        protected WordsInfoBean(Parcel in) {
            this.type = in.readString();
            this.wordChnText = in.readString();
            this.wordPhoneticSymbol = in.readString();
            this.wordEnText = in.readString();
            this.wordAudioUrl = in.readString();
            this.wordPicUrl = in.readString();
            this.wordId = in.readString();
        }

        /**
         * Android calls this field by name to unmarshal a word entry. The outer list read also
         * calls it once for each element.
         */
        public static final Creator<WordsInfoBean> CREATOR = new Creator<WordsInfoBean>() {
            @Override
            public WordsInfoBean createFromParcel(Parcel source) {
                return new WordsInfoBean(source);
            }

            @Override
            public WordsInfoBean[] newArray(int size) {
                return new WordsInfoBean[size];
            }
        };
    }
}
