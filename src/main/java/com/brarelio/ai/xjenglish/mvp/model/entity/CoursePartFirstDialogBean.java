/*
 * Holds one dialogue line within a course part: picture and audio names, English and Chinese text,
 * a cloud recording reference, a scoring result, and display state for expansion, colour and
 * animation. It implements Parcelable only, so it can travel in intents or bundles but not through
 * Java serialization. The Parcel constructor and writeToParcel must keep the same field order,
 * because values are read back by position rather than by name.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CoursePartFirstDialogBean implements Parcelable {


    /**
     * 我是否展开
     */
    private boolean isOpen;
    /**
     * 插图
     */
    private String imageName;
    /**
     * 英文文字
     */
    private String enText;
    /**
     * 中文文字
     */
    private String chText;
    /**
     * 音频路径
     */
    private String audio;
    /**
     * 云端录音资源文字
     */
    private String micPatch;
    /**
     * 评测结果
     */
    private String result;
    /**
     * 文字颜色状态
     */
    private int colorType;
    /**
     * 是否显示动画
     */
    private boolean isAnimation;
    /**
     * 动画播放类型
     */
    private int AnimationType = 0;

    /**
     * Leaves the strings null, both flags false and colorType 0, while AnimationType keeps its
     * initial value of 0.
     */
    public CoursePartFirstDialogBean() {
    }

    protected CoursePartFirstDialogBean(Parcel in) {
        // Each boolean travels as one byte, and any non-zero byte reads back as true, which
        // matches the 1 or 0 written by writeToParcel.
        isOpen = in.readByte() != 0;
        imageName = in.readString();
        enText = in.readString();
        chText = in.readString();
        audio = in.readString();
        micPatch = in.readString();
        result = in.readString();
        // colorType comes right after the six strings, and AnimationType comes after the animation
        // flag, mirroring the write side.
        colorType = in.readInt();
        isAnimation = in.readByte() != 0;
        AnimationType = in.readInt();
    }
    public int getAnimationType() {
        return AnimationType;
    }
    public void setAnimationType(int animationType) {
        AnimationType = animationType;
    }
    public boolean isAnimation() {
        return isAnimation;
    }
    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }
    public String getAudio() {
        return audio;
    }
    public String getChText() {
        return chText;
    }
    public int getColorType() {
        return colorType;
    }
    public String getEnText() {
        return enText;
    }
    public String getImageName() {
        return imageName;
    }
    public String getMicPatch() {
        return micPatch;
    }
    public String getResult() {
        return result;
    }
    public boolean isIsOpen() {
        return isOpen;
    }
    public void setAudio(String audio) {
        this.audio = audio;
    }
    public void setChText(String chText) {
        this.chText = chText;
    }
    public void setColorType(int colorType) {
        this.colorType = colorType;
    }
    public void setEnText(String enText) {
        this.enText = enText;
    }
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
    public void setMicPatch(String micPatch) {
        this.micPatch = micPatch;
    }
    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is isOpen, six strings, colorType, isAnimation, AnimationType; the Parcel
        // constructor reads the same sequence.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeString(this.imageName);
        dest.writeString(this.enText);
        dest.writeString(this.chText);
        dest.writeString(this.audio);
        dest.writeString(this.micPatch);
        dest.writeString(this.result);
        dest.writeInt(this.colorType);
        dest.writeByte(this.isAnimation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.AnimationType);
    }

    /**
     * Must be public, static and named CREATOR so the framework can rebuild objects from a parcel.
     */
    public static final Creator<CoursePartFirstDialogBean> CREATOR = new Creator<CoursePartFirstDialogBean>() {
        @Override
        public CoursePartFirstDialogBean createFromParcel(Parcel source) {
            return new CoursePartFirstDialogBean(source);
        }

        @Override
        public CoursePartFirstDialogBean[] newArray(int size) {
            return new CoursePartFirstDialogBean[size];
        }
    };
}
