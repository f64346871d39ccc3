/*
 * Holds a list of scene entries. Each entry has an id, a name, a read count, a picture link, an
 * H5Url link and a list of label strings, all kept as strings. Both the outer WordsItemBean and
 * the nested ReturnInfoBean implement Parcelable, and each is rebuilt from a Parcel through its
 * own static CREATOR. ReturnInfoBean writes and reads its six fields in a single fixed sequence,
 * so that sequence, and not the order the fields are declared, sets the layout in the parcel.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordsItemBean implements Parcelable {

    /**
     * The getter hands out this list itself, so callers that change it change the bean.
     */
    private List<ReturnInfoBean> returnInfo;

    public List<ReturnInfoBean> getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(List<ReturnInfoBean> returnInfo) {
        this.returnInfo = returnInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // returnInfo is not written to the parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected WordsItemBean(Parcel in) {
    }

    public static final Creator<WordsItemBean> CREATOR = new Creator<WordsItemBean>() {
        @Override
        public WordsItemBean createFromParcel(Parcel source) {
            return new WordsItemBean(source);
        }

        @Override
        public WordsItemBean[] newArray(int size) {
            return new WordsItemBean[size];
        }
    };

    public static class ReturnInfoBean implements Parcelable {

        private String readNum;
        private String sceneId;
        private String sceneName;
        private String scenePicUrl;
        /**
         * The name begins with a capital letter. The setter's parameter h5Url differs only in
         * case, so the plain assignment needs no this. prefix.
         */
        private String H5Url;
        private List<String> label;

        public String getH5Url() {
            return H5Url;
        }

        public List<String> getLabel() {
            return label;
        }

        public String getReadNum() {
            return readNum;
        }

        public String getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getScenePicUrl() {
            return scenePicUrl;
        }

        public void setH5Url(String h5Url) {
            H5Url = h5Url;
        }

        public void setLabel(List<String> label) {
            this.label = label;
        }

        public void setReadNum(String readNum) {
            this.readNum = readNum;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public void setSceneName(String sceneName) {
            this.sceneName = sceneName;
        }

        public void setScenePicUrl(String scenePicUrl) {
            this.scenePicUrl = scenePicUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as sceneId, sceneName, readNum, scenePicUrl, H5Url, then label,
            // which is not the order they are declared in. The constructor reads in this same
            // order, and that pairing is what must stay in step when a field is added.
            dest.writeString(this.sceneId);
            dest.writeString(this.sceneName);
            dest.writeString(this.readNum);
            dest.writeString(this.scenePicUrl);
            dest.writeString(this.H5Url);
            // Entry order is kept. A null list is rebuilt as null, and a non-null list is always
            // rebuilt as an ArrayList, whatever List implementation was set.
            dest.writeStringList(this.label);
        }


        protected ReturnInfoBean(Parcel in) {
            this.sceneId = in.readString();
            this.sceneName = in.readString();
            this.readNum = in.readString();
            this.scenePicUrl = in.readString();
            this.H5Url = in.readString();
            this.label = in.createStringArrayList();
        }

        /**
         * Android rebuilds a scene entry only through this field, which calls the protected Parcel
         * constructor.
         */
        public static final Creator<ReturnInfoBean> CREATOR = new Creator<ReturnInfoBean>() {
            @Override
            public ReturnInfoBean createFromParcel(Parcel source) {
                return new ReturnInfoBean(source);
            }

            @Override
            public ReturnInfoBean[] newArray(int size) {
                return new ReturnInfoBean[size];
            }
        };
    }
}
