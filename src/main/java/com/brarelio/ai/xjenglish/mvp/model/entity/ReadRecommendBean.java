/*
 * Recommendation list data: a VIP flag and a list of nested ListBean entries, each describing one
 * text by id, title, translated title, first paragraph, source and two status codes. Only
 * ListBean.isFirst has a declared initial value; every other field keeps the Java default until
 * set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public class ReadRecommendBean {

    /**
     * With a boolean field named isVip and accessors isVip and setVip, JavaBeans introspection
     * reports the property as vip.
     */
    private boolean isVip;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so entries can be created on their own without an enclosing
     * ReadRecommendBean instance.
     */
    public static class ListBean {

        private String firstParagrath;
        private boolean hasFinishedOnce;
        /**
         * startBtnStatus and status are separate int codes, both 0 when unset; nothing in this
         * class links one to the other.
         */
        private int startBtnStatus;
        private String source;
        private int status;
        private String titleTranslate;
        private String textId;
        private String title;
        private boolean isFree;
        /**
         * Starts false and only setFirst changes it; no code in this class sets it to true.
         */
        private boolean isFirst = false;

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getFirstParagrath() {
            return firstParagrath;
        }

        public void setFirstParagrath(String firstParagrath) {
            this.firstParagrath = firstParagrath;
        }

        public boolean isHasFinishedOnce() {
            return hasFinishedOnce;
        }

        public void setHasFinishedOnce(boolean hasFinishedOnce) {
            this.hasFinishedOnce = hasFinishedOnce;
        }

        public int getStartBtnStatus() {
            return startBtnStatus;
        }

        public void setStartBtnStatus(int startBtnStatus) {
            this.startBtnStatus = startBtnStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitleTranslate() {
            return titleTranslate;
        }

        public void setTitleTranslate(String titleTranslate) {
            this.titleTranslate = titleTranslate;
        }

        public String getTextId() {
            return textId;
        }

        public void setTextId(String textId) {
            this.textId = textId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Unlike isFirst, this flag's accessors are isIsFree and setIsFree, so JavaBeans
         * introspection names its property isFree rather than free.
         */
        public boolean isIsFree() {
            return isFree;
        }

        public void setIsFree(boolean isFree) {
            this.isFree = isFree;
        }
    }
}
