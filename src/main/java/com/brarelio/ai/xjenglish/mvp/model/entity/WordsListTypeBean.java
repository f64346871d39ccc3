/*
 * Wraps a list of entries, each holding two strings, type and name, and passes it through a
 * Parcel. The outer writeToParcel hands the list to writeTypedList, which calls each
 * IWordsListBean.writeToParcel in turn. The Parcel constructor rebuilds the list through
 * IWordsListBean.CREATOR. As a result, the nested type's write and read order sets the layout of
 * every entry.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WordsListTypeBean implements Parcelable {

    private ArrayList<IWordsListBean> iWordsList;

    public ArrayList<IWordsListBean> getIWordsList() {
        return iWordsList;
    }

    public void setIWordsList(ArrayList<IWordsListBean> iWordsList) {
        this.iWordsList = iWordsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list stays null after the round trip, and an empty one stays empty.
        dest.writeTypedList(this.iWordsList);
    }

    protected WordsListTypeBean(Parcel in) {
        this.iWordsList = in.createTypedArrayList(IWordsListBean.CREATOR);
    }

    public static final Creator<WordsListTypeBean> CREATOR = new Creator<WordsListTypeBean>() {
        @Override
        public WordsListTypeBean createFromParcel(Parcel source) {
            return new WordsListTypeBean(source);
        }

        @Override
        public WordsListTypeBean[] newArray(int size) {
            return new WordsListTypeBean[size];
        }
    };

    public static class IWordsListBean implements Parcelable {

        private String type;
        private String name;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // type is written before name, and the constructor reads them in the same order.
            // Swapping only one side would exchange the two values without any error.
            dest.writeString(this.type);
            dest.writeString(this.name);
        }

        protected IWordsListBean(Parcel in) {
            this.type = in.readString();
            this.name = in.readString();
        }

        /**
         * Used both by Android directly and by the outer constructor's createTypedArrayList to
         * rebuild each entry.
         */
        public static final Creator<IWordsListBean> CREATOR = new Creator<IWordsListBean>() {
            @Override
            public IWordsListBean createFromParcel(Parcel source) {
                return new IWordsListBean(source);
            }

            @Override
            public IWordsListBean[] newArray(int size) {
                return new IWordsListBean[size];
            }
        };
    }
}
