/*
 * Holds a list of conversation entries plus one image URL for the whole list. Each entry carries
 * its id, image URL, creation time, checksum string, tags, title and view count, all as strings.
 * Both classes implement Serializable, but Java serialization of the whole object works only if
 * the list assigned to convList is itself serializable. Each accessor reads or writes a single
 * field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public class SpokenItemListBean implements Serializable {

    /**
     * Null until setConvList runs. The getter hands back the stored list itself, so changes made
     * through it are seen by every holder of this bean.
     */
    private List<ConvListBean> convList;

    private String imageUrl;

    public List<ConvListBean> getConvList() {
        return convList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setConvList(List<ConvListBean> convList) {
        this.convList = convList;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static class ConvListBean implements Serializable{

        private String convId;

        private String convImageUrl;

        private String createTime;

        private String md5;

        private String tags;

        private String title;

        /**
         * Kept as a String, so sorting or summing counts needs parsing first, for example turning
         * "12" into 12.
         */
        private String watchCount;

        public String getConvId() {
            return convId;
        }

        public String getConvImageUrl() {
            return convImageUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getMd5() {
            return md5;
        }

        public String getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        public String getWatchCount() {
            return watchCount;
        }

        public void setConvId(String convId) {
            this.convId = convId;
        }

        public void setConvImageUrl(String convImageUrl) {
            this.convImageUrl = convImageUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWatchCount(String watchCount) {
            this.watchCount = watchCount;
        }
    }
}
