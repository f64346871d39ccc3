/*
 * Carries a push message's fields as strings: notification marker, push type, title, content,
 * content flag, message description and in-app route path. It moves them through Android parcels
 * as a Parcelable. The protected Parcel constructor and writeToParcel must agree on a fixed order
 * of seven strings. No public constructor is declared, so code outside the package and its
 * subclasses builds instances through CREATOR.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PushIntentBean implements Parcelable {
    private String isNotification;
    private String pushType;
    private String title;
    private String content;
    private String contentFlag;

    /**
     * Reads seven strings in the same order writeToParcel writes them, ending with msgDesc and
     * routePathInApp even though those fields are declared further down. Reordering either side
     * alone shifts values into the wrong fields.
     */
    protected PushIntentBean(Parcel in) {
        isNotification = in.readString();
        pushType = in.readString();
        title = in.readString();
        content = in.readString();
        contentFlag = in.readString();
        msgDesc = in.readString();
        routePathInApp = in.readString();
    }

    public static final Creator<PushIntentBean> CREATOR = new Creator<PushIntentBean>() {
        @Override
        public PushIntentBean createFromParcel(Parcel in) {
            return new PushIntentBean(in);
        }

        @Override
        public PushIntentBean[] newArray(int size) {
            return new PushIntentBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getContentFlag() {
        return contentFlag;
    }

    public String getIsNotification() {
        return isNotification;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getPushType() {
        return pushType;
    }

    public String getRoutePathInApp() {
        return routePathInApp;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentFlag(String contentFlag) {
        this.contentFlag = contentFlag;
    }

    public void setIsNotification(String isNotification) {
        this.isNotification = isNotification;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setRoutePathInApp(String routePathInApp) {
        this.routePathInApp = routePathInApp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Declared after the accessors, yet carried as the last two parcel values. Any field added to
     * the class must likewise be added to both the constructor and writeToParcel at matching
     * positions, or it is lost when the bean crosses a parcel.
     */
    private String msgDesc;
    private String routePathInApp;

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isNotification);
        dest.writeString(pushType);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(contentFlag);
        dest.writeString(msgDesc);
        dest.writeString(routePathInApp);
    }
}
