/*
 * Describes a reading-category listing: an untyped recommendation value plus a list of entries,
 * each with title, subtitle, bonus name, classification type, image link, web link, set id and
 * hidden flag.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

public final class IeltsReadingTypeListBean {
    /**
     * Typed Object, so its content depends on what the setter received; readers need an instanceof
     * check before casting.
     */
    private Object recommendInfo;

    private List<TypeListBean> typeList;

    public final Object getRecommendInfo() {
        return this.recommendInfo;
    }

    public final List<TypeListBean> getTypeList() {
        return this.typeList;
    }

    public final void setRecommendInfo(Object recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public final void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * Every field is a String except setId (Integer) and isHidden (Boolean); both are boxed and
     * therefore can be null.
     */
    public static final class TypeListBean {

        private String bonusName;//年度奖钱数额,
        private String classcificationType;//分类类型,
        private String h5Url;//H5链接,
        /**
         * Starts false rather than null, but setHidden(null) can still store null, and a check
         * such as if (entry.isHidden()) then throws NullPointerException.
         */
        private Boolean isHidden = false;//是否隐藏,
        private String img;//图片链接,
        /**
         * Unboxing a null setId into int throws NullPointerException; the getter returns the
         * stored value unchanged.
         */
        private Integer setId;//专题ID,
        private String subTitle; // 小标题,
        private String title;//标题,

        public final String getBonusName() {
            return this.bonusName;
        }

        public final String getClasscificationType() {
            return this.classcificationType;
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

        public final Boolean isHidden() {
            return this.isHidden;
        }

        public final void setBonusName(String bonusName) {
            this.bonusName = bonusName;
        }

        public final void setClasscificationType(String classcificationType) {
            this.classcificationType = classcificationType;
        }

        public final void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public final void setHidden(Boolean isHidden) {
            this.isHidden = isHidden;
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
