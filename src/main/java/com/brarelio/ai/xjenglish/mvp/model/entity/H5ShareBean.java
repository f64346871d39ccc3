/*
 * Describes what to share: a title, body text, image address, target address and a map of extra
 * settings, each read and written through plain accessors with no validation. A nested static
 * class offers four settings as typed fields, but the outer class keeps its settings in an untyped
 * string map instead.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.Map;

public class H5ShareBean {

    /**
     * shareTitle : 分享的标题
     * shareContent : 分享的内容
     * shareImgUrl : 分享的图片地址
     * shareUrl : 分享的目标URL地址
     * shareConfig : 分享配置
     */

    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private String shareUrl;
    /**
     * The setter stores the caller's map itself and the getter hands back that same reference, so
     * a change made through either side is seen by this bean; entries are found only by exact
     * string key.
     */
    private Map<String, String> shareConfig;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Map<String, String> getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(Map<String, String> shareConfig) {
        this.shareConfig = shareConfig;
    }

    /**
     * Holds four settings as separate String fields; it is static, so it can be created without an
     * outer H5ShareBean instance.
     */
    public static class ShareConfigBean {
        private String function;
        private String shareKey;
        private String userID;
        private String courseID;

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public String getShareKey() {
            return shareKey;
        }

        public void setShareKey(String shareKey) {
            this.shareKey = shareKey;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }
    }
}
