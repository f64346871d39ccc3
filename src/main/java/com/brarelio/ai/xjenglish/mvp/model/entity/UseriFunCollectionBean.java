/*
 * Carries a list of IFunsBean entries across Android Parcels. The outer writeToParcel hands the
 * list to writeTypedList, which writes each entry through IFunsBean.writeToParcel. The Parcel
 * constructor rebuilds the list through IFunsBean.CREATOR. Each entry flattens its five Strings in
 * one fixed order that its own constructor reads back. Both constructors read from a Parcel, and
 * values are changed afterwards through the setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UseriFunCollectionBean implements Parcelable {

    /**
     * Android's Parcelable mechanism finds this public static field by the name CREATOR.
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<UseriFunCollectionBean> CREATOR = new Creator<UseriFunCollectionBean>() {
        @Override
        public UseriFunCollectionBean createFromParcel(Parcel in) {
            return new UseriFunCollectionBean(in);
        }

        @Override
        public UseriFunCollectionBean[] newArray(int size) {
            return new UseriFunCollectionBean[size];
        }
    };
    private ArrayList<IFunsBean> iFuns;

    protected UseriFunCollectionBean(Parcel in) {
        // Reads an element count and then each element through IFunsBean.CREATOR. If
        // writeTypedList was given null, it wrote -1 and this returns null, so getIFuns can be
        // null.
        iFuns = in.createTypedArrayList(IFunsBean.CREATOR);
    }

    public ArrayList<IFunsBean> getIFuns() {
        return iFuns;
    }

    public void setIFuns(ArrayList<IFunsBean> iFuns) {
        this.iFuns = iFuns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor, because a change to how the list is written without
        // the matching read breaks unparcelling.
        dest.writeTypedList(iFuns);
    }

    public static class IFunsBean implements Parcelable {

        public static final Creator<IFunsBean> CREATOR = new Creator<IFunsBean>() {
            @Override
            public IFunsBean createFromParcel(Parcel in) {
                return new IFunsBean(in);
            }

            @Override
            public IFunsBean[] newArray(int size) {
                return new IFunsBean[size];
            }
        };

        private String userIFunId;
        private String iFunId;
        private String title;
        private String imageUrl;
        private String watchCount;

        /**
         * Reads the five Strings in exactly the order writeToParcel writes them. Reordering either
         * side shifts values between fields without any error; for example, title would receive
         * the image URL.
         */
        protected IFunsBean(Parcel in) {
            userIFunId = in.readString();
            iFunId = in.readString();
            title = in.readString();
            imageUrl = in.readString();
            watchCount = in.readString();
        }

        public String getUserIFunId() {
            return userIFunId;
        }

        public void setUserIFunId(String userIFunId) {
            this.userIFunId = userIFunId;
        }

        public String getIFunId() {
            return iFunId;
        }

        public void setIFunId(String iFunId) {
            this.iFunId = iFunId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(String watchCount) {
            this.watchCount = watchCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userIFunId);
            dest.writeString(iFunId);
            dest.writeString(title);
            dest.writeString(imageUrl);
            dest.writeString(watchCount);
        }
    }
}
