/*
 * Holds one word's comment section: a count string, a collected flag and a list of comment
 * entries, and carries it between Android components through a Parcel. writeToParcel and the
 * Parcel constructor handle the fields in one fixed order: the count, then the flag as a single
 * byte, then the list. Each entry of the list is written by the nested CommentInfoBean's own
 * writeToParcel and rebuilt through CommentInfoBean.CREATOR. Android rebuilds either type only
 * through its static CREATOR field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WordsDetailCommentBean implements Parcelable {

    private String commentNums;
    private boolean collectStatus;
    /**
     * The getter and setter pass this list by reference, with no copy, so items added or removed
     * through either one are seen by the bean and by anything else holding the same list.
     */
    private ArrayList<CommentInfoBean> commentInfo;

    public ArrayList<CommentInfoBean> getCommentInfo() {
        return commentInfo;
    }

    public String getCommentNums() {
        return commentNums;
    }

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setCommentInfo(ArrayList<CommentInfoBean> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setCommentNums(String commentNums) {
        this.commentNums = commentNums;
    }

    @Override
    public int describeContents() {
        // Zero means no field holds a file descriptor, so no special contents need flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commentNums);
        // A Parcel has no boolean write here, so the flag travels as one byte: 1 for true, 0 for
        // false. The reader treats any nonzero byte as true.
        dest.writeByte(this.collectStatus ? (byte) 1 : (byte) 0);
        // writeTypedList writes a length and then each CommentInfoBean in order. A null list is
        // marked so that createTypedArrayList gives back null, and an empty list comes back empty.
        dest.writeTypedList(this.commentInfo);
    }

    /**
     * The reads must mirror writeToParcel exactly, because a Parcel carries no field names.
     * Swapping two reads would silently put one field's value into another, and a read with the
     * wrong type would throw off every later field.
     */
    protected WordsDetailCommentBean(Parcel in) {
        this.commentNums = in.readString();
        this.collectStatus = in.readByte() != 0;
        this.commentInfo = in.createTypedArrayList(CommentInfoBean.CREATOR);
    }

    /**
     * Android finds this static field by name when it unmarshals the class. newArray only sizes
     * arrays for typed-array reads and fills in no elements.
     */
    public static final Parcelable.Creator<WordsDetailCommentBean> CREATOR = new Parcelable.Creator<WordsDetailCommentBean>() {
        @Override
        public WordsDetailCommentBean createFromParcel(Parcel source) {
            return new WordsDetailCommentBean(source);
        }

        @Override
        public WordsDetailCommentBean[] newArray(int size) {
            return new WordsDetailCommentBean[size];
        }
    };

    public static class CommentInfoBean implements Parcelable {
        private String commentId;
        private String userProfilePic;
        private String nickname;
        private String content;
        private String commentTime;
        private String times;
        private String likeNum;
        private boolean userLike;

        public String getCommentId() {
            return commentId;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTimes() {
            return times;
        }

        public String getUserProfilePic() {
            return userProfilePic;
        }

        public boolean isUserLike() {
            return userLike;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setUserLike(boolean userLike) {
            this.userLike = userLike;
        }

        public void setUserProfilePic(String userProfilePic) {
            this.userProfilePic = userProfilePic;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven strings are followed by one byte, and the constructor below reads them in the
            // same sequence. A new field must go in at the same position in both methods.
            dest.writeString(this.commentId);
            dest.writeString(this.userProfilePic);
            dest.writeString(this.nickname);
            dest.writeString(this.content);
            dest.writeString(this.commentTime);
            dest.writeString(this.times);
            dest.writeString(this.likeNum);
            dest.writeByte(this.userLike ? (byte) 1 : (byte) 0);
        }

        protected CommentInfoBean(Parcel in) {
            this.commentId = in.readString();
            this.userProfilePic = in.readString();
            this.nickname = in.readString();
            this.content = in.readString();
            this.commentTime = in.readString();
            this.times = in.readString();
            this.likeNum = in.readString();
            // Any nonzero byte counts as a like, matching the 1 or 0 written above.
            this.userLike = in.readByte() != 0;
        }

        public static final Creator<CommentInfoBean> CREATOR = new Creator<CommentInfoBean>() {
            @Override
            public CommentInfoBean createFromParcel(Parcel source) {
                return new CommentInfoBean(source);
            }

            @Override
            public CommentInfoBean[] newArray(int size) {
                return new CommentInfoBean[size];
            }
        };
    }
}
