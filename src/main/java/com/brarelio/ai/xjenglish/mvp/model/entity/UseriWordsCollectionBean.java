/*
 * Carries a list of ArticlesInfoBean entries across Android Parcels. writeToParcel writes the list
 * with writeTypedList, which calls each entry's writeToParcel, and the Parcel constructor rebuilds
 * it through ArticlesInfoBean.CREATOR. Each entry writes five Strings and then its tag list, and
 * its constructor must read them back in that same order. Both constructors read from a Parcel,
 * and later changes go through the setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UseriWordsCollectionBean implements Parcelable {

    /**
     * Android's Parcelable mechanism looks up this static field by the name CREATOR to rebuild the
     * object. createFromParcel simply calls the Parcel constructor.
     */
    public static final Creator<UseriWordsCollectionBean> CREATOR = new Creator<UseriWordsCollectionBean>() {
        @Override
        public UseriWordsCollectionBean createFromParcel(Parcel in) {
            return new UseriWordsCollectionBean(in);
        }

        @Override
        public UseriWordsCollectionBean[] newArray(int size) {
            return new UseriWordsCollectionBean[size];
        }
    };
    private ArrayList<ArticlesInfoBean> articlesInfo;

    protected UseriWordsCollectionBean(Parcel in) {
        // Reads the count and then each entry through ArticlesInfoBean.CREATOR. A list that was
        // null when written comes back as null, so getArticlesInfo may return null.
        articlesInfo = in.createTypedArrayList(ArticlesInfoBean.CREATOR);
    }

    public ArrayList<ArticlesInfoBean> getArticlesInfo() {
        return articlesInfo;
    }

    public void setArticlesInfo(ArrayList<ArticlesInfoBean> articlesInfo) {
        this.articlesInfo = articlesInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay symmetric with the constructor's createTypedArrayList call; a change to one
        // side needs the same change on the other.
        dest.writeTypedList(articlesInfo);
    }

    public static class ArticlesInfoBean implements Parcelable {

        public static final Creator<ArticlesInfoBean> CREATOR = new Creator<ArticlesInfoBean>() {
            @Override
            public ArticlesInfoBean createFromParcel(Parcel in) {
                return new ArticlesInfoBean(in);
            }

            @Override
            public ArticlesInfoBean[] newArray(int size) {
                return new ArticlesInfoBean[size];
            }
        };

        private String articleId;
        private String articleTitle;
        private String imageUrl;
        private String H5Url;
        private String watchCount;
        private ArrayList<String> tags;

        /**
         * Field order here must match writeToParcel exactly: articleId, articleTitle, imageUrl,
         * H5Url, watchCount, then tags. Swapping two reads moves values into the wrong fields
         * without any error. createStringArrayList returns null when writeStringList was given
         * null, so tags can be null after unparcelling.
         */
        protected ArticlesInfoBean(Parcel in) {
            articleId = in.readString();
            articleTitle = in.readString();
            imageUrl = in.readString();
            H5Url = in.readString();
            watchCount = in.readString();
            tags = in.createStringArrayList();
        }

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getH5Url() {
            return H5Url;
        }

        public void setH5Url(String H5Url) {
            this.H5Url = H5Url;
        }

        public String getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(String watchCount) {
            this.watchCount = watchCount;
        }

        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(articleId);
            dest.writeString(articleTitle);
            dest.writeString(imageUrl);
            dest.writeString(H5Url);
            dest.writeString(watchCount);
            // Written last so it lines up with the createStringArrayList call that ends the
            // constructor. The count is written first, then each tag as a String.
            dest.writeStringList(tags);
        }
    }
}
