/*
 * Describes one topic node with an id, title, finished and total counts, a finished flag and an
 * isAvable flag. It is Parcelable, so it can be written into a Parcel and rebuilt through CREATOR,
 * and it is a MultiItemEntity so a multi-type list adapter can ask it for its view type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RedBookNodeListBean implements Parcelable ,MultiItemEntity{
    @Override
    public int getItemType() {
        // Always 0, so every node maps to the same item layout in a multi-type adapter.
        return 0;
    }

    private String topicId;
    private String title;
    private String finishedCount;
    private String totalCount;
    private boolean isFinished;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both methods at the same position, or later fields are read from the wrong bytes.
     */
    protected RedBookNodeListBean(Parcel in) {
        topicId = in.readString();
        title = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isFinished = in.readByte() != 0;
        finishedCount = in.readString();
        totalCount = in.readString();
        isAvable = in.readByte() != 0;
    }

    public static final Creator<RedBookNodeListBean> CREATOR = new Creator<RedBookNodeListBean>() {
        @Override
        public RedBookNodeListBean createFromParcel(Parcel in) {
            return new RedBookNodeListBean(in);
        }

        @Override
        public RedBookNodeListBean[] newArray(int size) {
            return new RedBookNodeListBean[size];
        }
    };

    public RedBookNodeListBean() {

    }

    public boolean isAvable() {
        return isAvable;
    }

    public void setAvable(boolean avable) {
        isAvable = avable;
    }

    private boolean isAvable = false;

    public String getFinishedCount() {
        return finishedCount;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public boolean isIsFinished() {
        return isFinished;
    }

    public void setFinishedCount(String finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setIsFinished(boolean finished) {
        isFinished = finished;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(title);
        dest.writeByte((byte) (isFinished ? 1 : 0));
        dest.writeString(finishedCount);
        dest.writeString(totalCount);
        dest.writeByte((byte) (isAvable ? 1 : 0));
    }
}
