/*
 * Holds a word and whether it is chosen; the Gson annotations map the JSON keys "word" and
 * "isExist" onto the fields text and isChose.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Part5TagBean implements Serializable {
    /**
     * word : had
     * isExist : false
     */
    @SerializedName(value = "word")
    public String text;
    @SerializedName(value = "isExist")
    public boolean isChose = false;

    /**
     * Leaves the word unchosen; a JSON object without "isExist" likewise leaves isChose false.
     */
    public Part5TagBean(String text) {
        this.text = text;
        this.isChose = false;
    }

    public Part5TagBean(String text, boolean isChose) {
        this.text = text;
        this.isChose = isChose;
    }


    public String getText() {
        return text;
    }

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public void setText(String text) {
        this.text = text;
    }
}
