/*
 * Carries an article id and a boolean status and implements Parcelable, so it can be put into an
 * Android Intent or Bundle. The protected constructor must read fields in the same order
 * writeToParcel writes them: the string first, then one byte. Reordering one side without the
 * other corrupts both values.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCollectBean implements Parcelable {

    private String articleId;
    private boolean articleStatus;

    protected ArticleCollectBean(Parcel in) {
        articleId = in.readString();
        // The boolean crosses the parcel as a byte: true is written as 1 and false as 0, and any
        // non-zero byte reads back as true.
        articleStatus = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static field; newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ArticleCollectBean> CREATOR = new Creator<ArticleCollectBean>() {
        @Override
        public ArticleCollectBean createFromParcel(Parcel in) {
            return new ArticleCollectBean(in);
        }

        @Override
        public ArticleCollectBean[] newArray(int size) {
            return new ArticleCollectBean[size];
        }
    };

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public boolean isArticleStatus() {
        return articleStatus;
    }

    public void setArticleStatus(boolean articleStatus) {
        this.articleStatus = articleStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeByte((byte) (articleStatus ? 1 : 0));
    }
}
