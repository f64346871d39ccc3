/*
 * Holds 25 String results and moves them between Android components as a Parcel. It can be built
 * empty through the public constructor and filled with setters, or rebuilt from a Parcel through
 * CREATOR, whose constructor reads the strings in the exact order writeToParcel writes them.
 * Besides accuracy, fluency, stress and linking with their matching Info texts, plus score, info,
 * status, rank and percent, the fields form two mirrored groups prefixed max and min, each with a
 * text, a value, an index, a type and two file URLs. Nothing is validated or converted; every
 * value stays as the string it was given.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseCallBackBean implements Parcelable {
    /**
     * Looked up by name by the Android framework when unparceling; createFromParcel hands the
     * Parcel to the protected constructor, and newArray allocates an array of nulls.
     */
    public static final Creator<CourseCallBackBean> CREATOR = new Creator<CourseCallBackBean>() {
        @Override
        public CourseCallBackBean createFromParcel(Parcel in) {
            return new CourseCallBackBean(in);
        }

        @Override
        public CourseCallBackBean[] newArray(int size) {
            return new CourseCallBackBean[size];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one; an
     * instance made here has every field null until setters fill it.
     */
    public CourseCallBackBean() {
    }

    /**
     * All 25 reads are readString, so the types give no protection: reading any two in swapped
     * order, for example max and min, would silently exchange their values with no exception. Keep
     * this sequence identical to writeToParcel.
     */
    protected CourseCallBackBean(Parcel in) {
        accuracy = in.readString();
        fluency = in.readString();
        stress = in.readString();
        linking = in.readString();
        score = in.readString();
        info = in.readString();
        accuracyInfo = in.readString();
        fluencyInfo = in.readString();
        stressInfo = in.readString();
        linkingInfo = in.readString();
        maxText = in.readString();
        minText = in.readString();
        max = in.readString();
        min = in.readString();
        maxIndex = in.readString();
        minIndex = in.readString();
        status = in.readString();
        maxType = in.readString();
        minType = in.readString();
        maxFileUrl = in.readString();
        minFileUrl = in.readString();
        maxFileOriginalUrl = in.readString();
        minFileOriginalUrl = in.readString();
        rank = in.readString();
        percent = in.readString();
    }

    /**
     * Each getter returns the stored string as is, which is null for any field never set or
     * written as null.
     */
    public String getAccuracy() {
        return accuracy;
    }

    public String getAccuracyInfo() {
        return accuracyInfo;
    }

    public String getFluency() {
        return fluency;
    }

    public String getFluencyInfo() {
        return fluencyInfo;
    }

    public String getInfo() {
        return info;
    }

    public String getLinking() {
        return linking;
    }

    public String getLinkingInfo() {
        return linkingInfo;
    }

    public String getMax() {
        return max;
    }

    public String getMaxFileOriginalUrl() {
        return maxFileOriginalUrl;
    }

    public String getMaxFileUrl() {
        return maxFileUrl;
    }

    public String getMaxIndex() {
        return maxIndex;
    }

    public String getMaxText() {
        return maxText;
    }

    public String getMaxType() {
        return maxType;
    }

    public String getMin() {
        return min;
    }

    public String getMinFileOriginalUrl() {
        return minFileOriginalUrl;
    }

    public String getMinFileUrl() {
        return minFileUrl;
    }

    public String getMinIndex() {
        return minIndex;
    }

    public String getMinText() {
        return minText;
    }

    public String getMinType() {
        return minType;
    }

    public String getPercent() {
        return percent;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getStress() {
        return stress;
    }

    public String getStressInfo() {
        return stressInfo;
    }

    /**
     * Setters store the argument without checks, so an empty or null string passes straight
     * through to writeToParcel.
     */
    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setAccuracyInfo(String accuracyInfo) {
        this.accuracyInfo = accuracyInfo;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public void setFluencyInfo(String fluencyInfo) {
        this.fluencyInfo = fluencyInfo;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLinking(String linking) {
        this.linking = linking;
    }

    public void setLinkingInfo(String linkingInfo) {
        this.linkingInfo = linkingInfo;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMaxFileOriginalUrl(String maxFileOriginalUrl) {
        this.maxFileOriginalUrl = maxFileOriginalUrl;
    }

    public void setMaxFileUrl(String maxFileUrl) {
        this.maxFileUrl = maxFileUrl;
    }

    public void setMaxIndex(String maxIndex) {
        this.maxIndex = maxIndex;
    }

    public void setMaxText(String maxText) {
        this.maxText = maxText;
    }

    public void setMaxType(String maxType) {
        this.maxType = maxType;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMinFileOriginalUrl(String minFileOriginalUrl) {
        this.minFileOriginalUrl = minFileOriginalUrl;
    }

    public void setMinFileUrl(String minFileUrl) {
        this.minFileUrl = minFileUrl;
    }

    public void setMinIndex(String minIndex) {
        this.minIndex = minIndex;
    }

    public void setMinText(String minText) {
        this.minText = minText;
    }

    public void setMinType(String minType) {
        this.minType = minType;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStress(String stress) {
        this.stress = stress;
    }

    public void setStressInfo(String stressInfo) {
        this.stressInfo = stressInfo;
    }

    /**
     * Returning 0 means no file descriptors are among the parcelled values, since all of them are
     * strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first of 25 writes; this order is the wire format, shared only with the Parcel
        // constructor above, so a new field must go at the same position in both.
        dest.writeString(accuracy);
        dest.writeString(fluency);
        dest.writeString(stress);
        dest.writeString(linking);
        dest.writeString(score);
        dest.writeString(info);
        dest.writeString(accuracyInfo);
        dest.writeString(fluencyInfo);
        dest.writeString(stressInfo);
        dest.writeString(linkingInfo);
        dest.writeString(maxText);
        dest.writeString(minText);
        dest.writeString(max);
        dest.writeString(min);
        dest.writeString(maxIndex);
        dest.writeString(minIndex);
        dest.writeString(status);
        dest.writeString(maxType);
        dest.writeString(minType);
        dest.writeString(maxFileUrl);
        dest.writeString(minFileUrl);
        dest.writeString(maxFileOriginalUrl);
        dest.writeString(minFileOriginalUrl);
        dest.writeString(rank);
        dest.writeString(percent);
    }

    /**
     * Declared in the same order as the parcel sequence, which makes comparison against the read
     * and write lists easier; declaration order itself has no effect on parcelling.
     */
    private String accuracy;
    private String fluency;
    private String stress;
    private String linking;
    private String score;
    private String info;
    private String accuracyInfo;
    private String fluencyInfo;
    private String stressInfo;
    private String linkingInfo;
    private String maxText;
    private String minText;
    private String max;
    private String min;
    private String maxIndex;
    private String minIndex;
    private String status;
    private String maxType;
    private String minType;
    private String maxFileUrl;
    private String minFileUrl;
    private String maxFileOriginalUrl;
    private String minFileOriginalUrl;
    private String rank;
    private String percent;
}
