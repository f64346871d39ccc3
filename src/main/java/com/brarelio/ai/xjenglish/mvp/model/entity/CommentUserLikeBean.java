/*
 * Carries one comment id and whether the user liked it, parcelled as a string followed by a byte.
 * The protected Parcel constructor is the only constructor, so instances come from CREATOR, from
 * subclasses or from code in this package.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentUserLikeBean implements Parcelable {
    private String commentId;
    private boolean likeStatus;

    /**
     * Reads the id first and then the byte, in writeToParcel's order; a non-zero byte means liked.
     */
    protected CommentUserLikeBean(Parcel in) {
        commentId = in.readString();
        likeStatus = in.readByte() != 0;
    }

    public static final Creator<CommentUserLikeBean> CREATOR = new Creator<CommentUserLikeBean>() {
        @Override
        public CommentUserLikeBean createFromParcel(Parcel in) {
            return new CommentUserLikeBean(in);
        }

        @Override
        public CommentUserLikeBean[] newArray(int size) {
            return new CommentUserLikeBean[size];
        }
    };

    public String getCommentId() {
        return this.commentId;
    }

    public boolean isLikeStatus() {
        return this.likeStatus;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the id before the flag; reversing this order without changing the constructor
        // would misread both values.
        dest.writeString(commentId);
        dest.writeByte((byte) (likeStatus ? 1 : 0));
    }
}
