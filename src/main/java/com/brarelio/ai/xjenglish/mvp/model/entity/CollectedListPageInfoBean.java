/*
 * Holds one page of sentences: a display title, audio info for the text, a list of sentences with
 * notes, and a list of collected sentences. The outer class and TextInfoBean are plain holders.
 * NotesBean and CollectionsBean are Parcelable, so single entries or arrays of them can be passed
 * between Android components. Both entry types share sentenceId, index, English and Chinese text
 * and start and end times, and NotesBean adds a note string. Each also has a boxed Boolean check
 * flag that is kept out of the parcel.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 新版字幕页
 */
public class CollectedListPageInfoBean {

    private TextInfoBean textInfo;
    private String titleForShow;
    private List<NotesBean> notes;
    private List<CollectionsBean> collections;

    public List<CollectionsBean> getCollections() {
        return collections;
    }

    public List<NotesBean> getNotes() {
        return notes;
    }

    public TextInfoBean getTextInfo() {
        return textInfo;
    }

    public String getTitleForShow() {
        return titleForShow;
    }

    public void setCollections(List<CollectionsBean> collections) {
        this.collections = collections;
    }

    public void setNotes(List<NotesBean> notes) {
        this.notes = notes;
    }

    public void setTextInfo(TextInfoBean textInfo) {
        this.textInfo = textInfo;
    }

    public void setTitleForShow(String titleForShow) {
        this.titleForShow = titleForShow;
    }

    /**
     * Audio attached to the page text: a URL string and an int length, which is 0 if never set.
     */
    public static class TextInfoBean {

        private int audioLength;
        private String audioUrl;

        public int getAudioLength() {
            return audioLength;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioLength(int audioLength) {
            this.audioLength = audioLength;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }
    }

    public static class NotesBean implements Parcelable {

        private int sentenceId;
        private int index;
        private String english;
        private String chinese;
        private int startTime;
        private int endTime;
        private String note;
        /**
         * This is a boxed Boolean, so it starts as null, not false, and unboxing it in a condition
         * throws NullPointerException until setCheck gives it a value. It is neither written to
         * nor read from the parcel, so a copy rebuilt from a Parcel has it null again.
         */
        private Boolean isCheck;

        /**
         * Builds an entry from an id, both texts and a note. index, startTime and endTime stay 0,
         * and isCheck stays null until their setters run.
         */
        public NotesBean(int sentenceId, String english, String chinese, String note) {
            this.sentenceId = sentenceId;
            this.english = english;
            this.chinese = chinese;
            this.note = note;
        }

        /**
         * Reads values in the order writeToParcel writes them: sentenceId, index, english,
         * chinese, startTime, endTime, note. Any change on one side must be mirrored on the other.
         */
        protected NotesBean(Parcel in) {
            sentenceId = in.readInt();
            index = in.readInt();
            english = in.readString();
            chinese = in.readString();
            startTime = in.readInt();
            endTime = in.readInt();
            note = in.readString();
        }

        public static final Creator<NotesBean> CREATOR = new Creator<NotesBean>() {
            @Override
            public NotesBean createFromParcel(Parcel in) {
                return new NotesBean(in);
            }

            @Override
            public NotesBean[] newArray(int size) {
                return new NotesBean[size];
            }
        };

        /**
         * Static accessor that returns the same CREATOR instance for callers that want it through
         * a method.
         */
        public static Creator<NotesBean> getCREATOR() {
            return CREATOR;
        }

        /**
         * Returns the boxed flag as it is, which may be null.
         */
        public Boolean getCheck() {
            return isCheck;
        }

        public String getChinese() {
            return chinese;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getEnglish() {
            return english;
        }

        public int getIndex() {
            return index;
        }

        public String getNote() {
            return note;
        }

        public int getSentenceId() {
            return sentenceId;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setSentenceId(int sentenceId) {
            this.sentenceId = sentenceId;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the seven parcelled fields and skips isCheck.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sentenceId);
            dest.writeInt(index);
            dest.writeString(english);
            dest.writeString(chinese);
            dest.writeInt(startTime);
            dest.writeInt(endTime);
            dest.writeString(note);
        }
    }

    /**
     * Has the same layout as NotesBean without the note, so its parcel holds six values.
     */
    public static class CollectionsBean implements Parcelable {

        private int sentenceId;
        private int index;
        private String english;
        private String chinese;
        private int startTime;
        private int endTime;
        /**
         * Like NotesBean.isCheck, it starts null, throws if unboxed before it is set, and is lost
         * on a parcel round trip.
         */
        private Boolean isChecked;

        /**
         * Leaves index, startTime and endTime at 0 and isChecked null.
         */
        public CollectionsBean(int sentenceId, String english, String chinese) {
            this.sentenceId = sentenceId;
            this.english = english;
            this.chinese = chinese;
        }

        /**
         * The order must match writeToParcel below: sentenceId, index, english, chinese,
         * startTime, endTime.
         */
        protected CollectionsBean(Parcel in) {
            sentenceId = in.readInt();
            index = in.readInt();
            english = in.readString();
            chinese = in.readString();
            startTime = in.readInt();
            endTime = in.readInt();
        }

        public static final Creator<CollectionsBean> CREATOR = new Creator<CollectionsBean>() {
            @Override
            public CollectionsBean createFromParcel(Parcel in) {
                return new CollectionsBean(in);
            }

            @Override
            public CollectionsBean[] newArray(int size) {
                return new CollectionsBean[size];
            }
        };

        public static Creator<CollectionsBean> getCREATOR() {
            return CREATOR;
        }

        public Boolean getChecked() {
            return isChecked;
        }

        public String getChinese() {
            return chinese;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getEnglish() {
            return english;
        }

        public int getIndex() {
            return index;
        }

        public int getSentenceId() {
            return sentenceId;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setChecked(Boolean checked) {
            isChecked = checked;
        }

        public void setChinese(String chinese) {
            this.chinese = chinese;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setSentenceId(int sentenceId) {
            this.sentenceId = sentenceId;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sentenceId);
            dest.writeInt(index);
            dest.writeString(english);
            dest.writeString(chinese);
            dest.writeInt(startTime);
            dest.writeInt(endTime);
        }
    }
}
