/*
 * Holds the details of one word entry: twelve string fields covering its id, level, source, time,
 * watch count, text, media URLs, Chinese text and pronunciation, plus a list of DescriptionBean
 * items that each pair a type with a text. Both classes are Parcelable. writeToParcel writes the
 * strings in a fixed order and then the typed list, and the protected constructor reached through
 * CREATOR reads them back in that same order.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordsDetailBean implements Parcelable {

    private String wordId;
    private String level;
    private String source;
    private String chnSource;
    private String selectedTime;
    /**
     * Counts and times are plain strings here, so this class does no parsing or range checking on
     * them.
     */
    private String watchCount;
    private String text;
    private String imageUrl;
    private String audioUrl;
    private String videoUrl;
    private String chnText;
    private String pron;

    /**
     * One description item. Its parcel layout is type, then text.
     */
    public static class DescriptionBean implements Parcelable {
        private String type;
        private String text;

        /**
         * Reads type before text to mirror writeToParcel.
         */
        protected DescriptionBean(Parcel in) {
            type = in.readString();
            text = in.readString();
        }

        /**
         * The outer constructor's createTypedArrayList uses this CREATOR to rebuild each item, so
         * removing or renaming it breaks unparceling of the outer class.
         */
        public static final Creator<DescriptionBean> CREATOR = new Creator<DescriptionBean>() {
            @Override
            public DescriptionBean createFromParcel(Parcel in) {
                return new DescriptionBean(in);
            }

            @Override
            public DescriptionBean[] newArray(int size) {
                return new DescriptionBean[size];
            }
        };

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(type);
            parcel.writeString(text);
        }
    }

    /**
     * Declared after DescriptionBean but parceled last, after all twelve strings. A null list
     * survives the round trip as null.
     */
    private List<DescriptionBean> videoDescription;

    /**
     * Makes twelve readString calls in the same order as writeToParcel, then reads the list. A new
     * field needs a read and a write at the same position on both sides. For example, adding a
     * string after pron on the write side only would make the list reader take that string's bytes
     * as a list length.
     */
    protected WordsDetailBean(Parcel in) {
        wordId = in.readString();
        level = in.readString();
        source = in.readString();
        chnSource = in.readString();
        selectedTime = in.readString();
        watchCount = in.readString();
        text = in.readString();
        imageUrl = in.readString();
        audioUrl = in.readString();
        videoUrl = in.readString();
        chnText = in.readString();
        pron = in.readString();
        videoDescription = in.createTypedArrayList(DescriptionBean.CREATOR);
    }

    public static final Creator<WordsDetailBean> CREATOR = new Creator<WordsDetailBean>() {
        @Override
        public WordsDetailBean createFromParcel(Parcel in) {
            return new WordsDetailBean(in);
        }

        @Override
        public WordsDetailBean[] newArray(int size) {
            return new WordsDetailBean[size];
        }
    };

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getChnSource() {
        return chnSource;
    }

    public String getChnText() {
        return chnText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLevel() {
        return level;
    }

    public String getPron() {
        return pron;
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    public String getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public List<DescriptionBean> getVideoDescription() {
        return videoDescription;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public String getWordId() {
        return wordId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setChnSource(String chnSource) {
        this.chnSource = chnSource;
    }

    public void setChnText(String chnText) {
        this.chnText = chnText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPron(String pron) {
        this.pron = pron;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideoDescription(List<DescriptionBean> videoDescription) {
        this.videoDescription = videoDescription;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    /**
     * Returns 0 because neither this object nor its items hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(wordId);
        parcel.writeString(level);
        parcel.writeString(source);
        parcel.writeString(chnSource);
        parcel.writeString(selectedTime);
        parcel.writeString(watchCount);
        parcel.writeString(text);
        parcel.writeString(imageUrl);
        parcel.writeString(audioUrl);
        parcel.writeString(videoUrl);
        parcel.writeString(chnText);
        parcel.writeString(pron);
        // Writes a length marker and then each item's fields without class names. The constructor
        // relies on DescriptionBean.CREATOR to read them back.
        parcel.writeTypedList(videoDescription);
    }
}
