/*
 * Groups the entries of a listening home list: two single TypeListBean entries and two lists of
 * them, all of the one nested type. The outer and nested classes are final, and so are all their
 * methods, so subclassing cannot change what the accessors do. Each accessor only reads or writes
 * its own field.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class ListenQuestHomeListBean {

    private TypeListBean listeningGuide;
    /**
     * ninePointInfo and typeList are lists, while listeningGuide and ogInfo are single entries.
     * Any of the four is null until set.
     */
    private List<TypeListBean> ninePointInfo;
    private TypeListBean ogInfo;
    private List<TypeListBean> typeList;

    public final TypeListBean getListeningGuide() {
        return listeningGuide;
    }

    public final List<TypeListBean> getNinePointInfo() {
        return ninePointInfo;
    }

    public final TypeListBean getOgInfo() {
        return ogInfo;
    }

    public final List<TypeListBean> getTypeList() {
        return typeList;
    }

    public final void setListeningGuide(TypeListBean listeningGuide) {
        this.listeningGuide = listeningGuide;
    }

    public final void setNinePointInfo(List<TypeListBean> ninePointInfo) {
        this.ninePointInfo = ninePointInfo;
    }

    public final void setOgInfo(TypeListBean ogInfo) {
        this.ogInfo = ogInfo;
    }

    public final void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public static final class TypeListBean {

        private String bonusName;
        private String classcificationKey;
        private String h5Url;
        private String img;
        /**
         * An Integer rather than an int, so it can be null. Unboxing it, as in int id =
         * getSetId(), throws NullPointerException when no id was set.
         */
        private Integer setId;
        private String subTitle;
        private String title;
        /**
         * Starts as false, but setHidden accepts null. After that, isHidden() returns null, and
         * using it directly in an if condition throws NullPointerException on unboxing.
         */
        private Boolean isHidden = false;

        public final Boolean isHidden() {
            return this.isHidden;
        }

        public final void setHidden(Boolean isHidden) {
            this.isHidden = isHidden;
        }

        public final String getBonusName() {
            return this.bonusName;
        }

        public final String getClasscificationKey() {
            return this.classcificationKey;
        }

        public final String getH5Url() {
            return this.h5Url;
        }

        public final String getImg() {
            return this.img;
        }

        public final Integer getSetId() {
            return this.setId;
        }

        public final String getSubTitle() {
            return this.subTitle;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setBonusName(String bonusName) {
            this.bonusName = bonusName;
        }

        public final void setClasscificationKey(String classcificationKey) {
            this.classcificationKey = classcificationKey;
        }

        public final void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public final void setImg(String img) {
            this.img = img;
        }

        public final void setSetId(Integer setId) {
            this.setId = setId;
        }

        public final void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }
}
