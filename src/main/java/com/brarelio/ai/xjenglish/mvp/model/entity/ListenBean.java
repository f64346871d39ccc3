/*
 * Parcelable listening list and its entries, sent between Android components through a Parcel.
 * ListenBean writes only imageUrl to the Parcel, and its protected Parcel constructor reads only
 * imageUrl back. The nested ListeningsBean writes all ten of its strings and reads them back in
 * the same order. toListenerDetailBean turns one entry into a ListenerDetailBean.DataBean for a
 * detail screen.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListenBean implements Parcelable {

    /**
     * Android requires a public static CREATOR field on every Parcelable; Parcel calls
     * createFromParcel to rebuild a ListenBean with the protected constructor.
     */
    public static final Creator<ListenBean> CREATOR = new Creator<ListenBean>() {
        @Override
        public ListenBean createFromParcel(Parcel in) {
            return new ListenBean(in);
        }

        @Override
        public ListenBean[] newArray(int size) {
            return new ListenBean[size];
        }
    };
    private List<ListeningsBean> listenings;

    private String imageUrl;

    /**
     * Reads exactly what writeToParcel writes (one string), so the two methods must change
     * together or later reads from the same Parcel go out of step.
     */
    protected ListenBean(Parcel in) {
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public List<ListeningsBean> getListenings() {
        return this.listenings;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setListenings(List<ListeningsBean> listenings) {
        this.listenings = listenings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
    }

    /**
     * Static nested Parcelable; its own CREATOR rebuilds entries when a Parcel holds them
     * directly.
     */
    public static class ListeningsBean implements Parcelable {
        public static final Creator<ListeningsBean> CREATOR = new Creator<ListeningsBean>() {
            @Override
            public ListeningsBean createFromParcel(Parcel in) {
                return new ListeningsBean(in);
            }

            @Override
            public ListeningsBean[] newArray(int size) {
                return new ListeningsBean[size];
            }
        };
        /**
         * Parcel order follows writeToParcel, not the order the fields are declared in:
         * iListenTypeId is declared first here but written and read last.
         */
        private String iListenTypeId;
        private String listeningId;
        private String watchCount;
        private String audioUrl;
        private String chnTitle;
        private String engTitle;
        private String createTime;
        private String audioTime;
        private String source;
        private String imageUrl;

        /**
         * Reads the ten strings in the same order writeToParcel writes them, listeningId first and
         * iListenTypeId last; a mismatch would silently swap values between fields.
         */
        protected ListeningsBean(Parcel in) {
            listeningId = in.readString();
            watchCount = in.readString();
            audioUrl = in.readString();
            chnTitle = in.readString();
            engTitle = in.readString();
            createTime = in.readString();
            audioTime = in.readString();
            source = in.readString();
            imageUrl = in.readString();
            iListenTypeId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAudioTime() {
            return this.audioTime;
        }

        public String getAudioUrl() {
            return this.audioUrl;
        }

        public String getChnTitle() {
            return this.chnTitle;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getEngTitle() {
            return this.engTitle;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public String getListeningId() {
            return this.listeningId;
        }

        public String getSource() {
            return this.source;
        }

        public String getWatchCount() {
            return this.watchCount;
        }

        public String getiListenTypeId() {
            return this.iListenTypeId;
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

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setEngTitle(String engTitle) {
            this.engTitle = engTitle;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setListeningId(String listeningId) {
            this.listeningId = listeningId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setWatchCount(String watchCount) {
            this.watchCount = watchCount;
        }

        public void setiListenTypeId(String iListenTypeId) {
            this.iListenTypeId = iListenTypeId;
        }

        /**
         * Builds a fresh DataBean from this entry: listeningId goes to IListenId and iListenTypeId
         * to typeId. audioUrl, both titles and imageUrl are copied across. audioTime, content and
         * imageBytes are set to null even when this entry has an audioTime, and position is set to
         * -1. watchCount, createTime and source are not carried over.
         */
        public ListenerDetailBean.DataBean toListenerDetailBean() {
            ListenerDetailBean.DataBean bean = new ListenerDetailBean.DataBean();
            bean.setIListenId(listeningId);
            bean.setAudioTime(null);
            bean.setAudioUrl(audioUrl);
            bean.setChnTitle(chnTitle);
            bean.setContent(null);
            bean.setEngTitle(engTitle);
            bean.setImageBytes(null);
            bean.setPosition(-1);
            bean.setTypeId(iListenTypeId);
            bean.setImageUrl(imageUrl);
            return bean;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(listeningId);
            dest.writeString(watchCount);
            dest.writeString(audioUrl);
            dest.writeString(chnTitle);
            dest.writeString(engTitle);
            dest.writeString(createTime);
            dest.writeString(audioTime);
            dest.writeString(source);
            dest.writeString(imageUrl);
            dest.writeString(iListenTypeId);
        }
    }
}
