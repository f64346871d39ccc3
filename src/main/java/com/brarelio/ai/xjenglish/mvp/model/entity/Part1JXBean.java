/*
 * Holds one item made of a word, its phonetic symbol, a phonSymbolError string and two audio URLs
 * with a duration. It supports both Android Parcelable and Java Serializable. writeToParcel writes
 * the six strings in a fixed order and the Parcel constructor reads them back in that same order.
 * CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Part1JXBean implements Parcelable, Serializable {

    private String audioTime;////音频时长
    private String audioUrl;//发音音频
    private String origAudioUrl;
    private String phonSymbol;//音标
    private String phonSymbolError;
    private String word;//发音内容

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so swapping two reads here without swapping the writes puts each value into the wrong
     * field.
     */
    protected Part1JXBean(Parcel in) {
        audioTime = in.readString();
        audioUrl = in.readString();
        origAudioUrl = in.readString();
        phonSymbol = in.readString();
        phonSymbolError = in.readString();
        word = in.readString();
    }

    /**
     * Used by the platform to recreate a bean from a parcel and to allocate a typed array when an
     * array of Part1JXBean is unparceled.
     */
    public static final Creator<Part1JXBean> CREATOR = new Creator<Part1JXBean>() {
        @Override
        public Part1JXBean createFromParcel(Parcel in) {
            return new Part1JXBean(in);
        }

        @Override
        public Part1JXBean[] newArray(int size) {
            return new Part1JXBean[size];
        }
    };

    public String getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getOrigAudioUrl() {
        return origAudioUrl;
    }

    public String getPhonSymbol() {
        return phonSymbol;
    }

    public String getPhonSymbolError() {
        return phonSymbolError;
    }

    public String getWord() {
        return word;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setOrigAudioUrl(String origAudioUrl) {
        this.origAudioUrl = origAudioUrl;
    }

    public void setPhonSymbol(String phonSymbol) {
        this.phonSymbol = phonSymbol;
    }

    public void setPhonSymbolError(String phonSymbolError) {
        this.phonSymbolError = phonSymbolError;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Returns 0 because the bean writes only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(audioTime);
        dest.writeString(audioUrl);
        dest.writeString(origAudioUrl);
        dest.writeString(phonSymbol);
        dest.writeString(phonSymbolError);
        dest.writeString(word);
    }

    /**
     * Public no-argument constructor for building a bean in code and filling it through the
     * setters; every field starts as null.
     */
    public Part1JXBean() {
    }
}
