/*
 * Carries a user's quiz status, level, quiz time, checksum, remaining count and part index as
 * strings, plus a flag for whether a quiz can be taken. It moves between Android components as a
 * Parcelable. writeToParcel writes the nine fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserQuizStatusBean implements Parcelable {
    private String level;
    private String levelNumber;
    private String quizTime;
    private String quizStatus;
    private String quizStatusInfo;
    private String md5;
    private boolean canUserQuiz;

    private String leftTimes;
    private String partIndex;

    /**
     * Reads must mirror writeToParcel field by field. Adding a field on one side only shifts every
     * later read, so leftTimes would then receive another field's data.
     */
    protected UserQuizStatusBean(Parcel in) {
        level = in.readString();
        levelNumber = in.readString();
        quizTime = in.readString();
        quizStatus = in.readString();
        quizStatusInfo = in.readString();
        md5 = in.readString();
        // The flag travels as one byte: true is written as 1 and read back as 1 != 0, giving true,
        // while 0 reads back as false.
        canUserQuiz = in.readByte() != 0;
        leftTimes = in.readString();
        partIndex = in.readString();
    }

    public String getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(String leftTimes) {
        this.leftTimes = leftTimes;
    }

    public String getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(String partIndex) {
        this.partIndex = partIndex;
    }

    public String getQuizStatusInfo() {
        return quizStatusInfo;
    }

    public void setQuizStatusInfo(String quizStatusInfo) {
        this.quizStatusInfo = quizStatusInfo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(String levelNumber) {
        this.levelNumber = levelNumber;
    }

    public boolean isCanUserQuiz() {
        return canUserQuiz;
    }

    public void setCanUserQuiz(boolean canUserQuiz) {
        this.canUserQuiz = canUserQuiz;
    }

    public String getQuizTime() {
        return quizTime;
    }

    public void setQuizTime(String quizTime) {
        this.quizTime = quizTime;
    }

    public String getQuizStatus() {
        return quizStatus;
    }

    public void setQuizStatus(String quizStatus) {
        this.quizStatus = quizStatus;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<UserQuizStatusBean> CREATOR = new Creator<UserQuizStatusBean>() {
        @Override
        public UserQuizStatusBean createFromParcel(Parcel in) {
            return new UserQuizStatusBean(in);
        }

        @Override
        public UserQuizStatusBean[] newArray(int size) {
            return new UserQuizStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(level);
        parcel.writeString(levelNumber);
        parcel.writeString(quizTime);
        parcel.writeString(quizStatus);
        parcel.writeString(quizStatusInfo);
        parcel.writeString(md5);
        parcel.writeByte((byte) (canUserQuiz ? 1 : 0));
        parcel.writeString(leftTimes);
        parcel.writeString(partIndex);
    }
}
