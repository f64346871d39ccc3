/*
 * Wraps a code, a message and one DataBean payload, each held in a field with plain accessors. The
 * outer class and DataBean both implement Serializable, so a whole ListenerDetailBean, payload
 * included, can be written with Java serialization. Every field type here is a String, an int or a
 * byte array, and all of these serialize. No field is checked or defaulted, so references stay
 * null until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that id, and older serialized forms then fail to deserialize.
 */
public class ListenerDetailBean implements Serializable {

    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable{

        private String audioTime;
        private String audioUrl;
        private String chnTitle;
        private String content;
        private String engTitle;
        private String iListenId;
        private String imageUrl;
        private String typeId;
        /**
         * An int rather than an Integer, so it cannot be null and reads 0 when never set.
         */
        private int position;
        /**
         * Stored and returned by reference. Writes into the array from getImageBytes change this
         * bean's bytes, and the whole array is written out when the bean is serialized.
         */
        private byte[] imageBytes;

        public String getAudioTime() {
            return audioTime;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getChnTitle() {
            return chnTitle;
        }

        public String getContent() {
            return content;
        }

        public String getEngTitle() {
            return engTitle;
        }

        public String getIListenId() {
            return iListenId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setAudioTime(String audioTime) {
            this.audioTime = audioTime;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setChnTitle(String chnTitle) {
            this.chnTitle = chnTitle;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEngTitle(String engTitle) {
            this.engTitle = engTitle;
        }

        public void setIListenId(String iListenId) {
            this.iListenId = iListenId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public int getPosition() {
            return position;
        }

        public byte[] getImageBytes() {
            return imageBytes;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setImageBytes(byte[] imageBytes) {
            this.imageBytes = imageBytes;
        }
    }
}
