/*
 * Mirrors the iListen column reply in three nested levels: this wrapper with code and msg,
 * DataBean with the list, and one TypesBean per column. All three implement Serializable. A
 * TypesBean can go into a Bundle on its own, because static nested classes carry no reference to
 * an outer instance.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The iListen column list: {"code", "msg", "data": {"types": [...]}}. A TypesBean travels between
 * screens in a Bundle, so it is Serializable.
 */
public class IListeneTypesBean implements Serializable {

    /**
     * code is kept as text and, unlike BaseJson, has no isSuccess helper, so callers compare it
     * themselves.
     */
    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable {

        /**
         * Serializing a DataBean needs this list to be a serializable implementation such as
         * ArrayList, since List itself is not Serializable.
         */
        private List<TypesBean> types;

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        public static class TypesBean implements Serializable {

            private String typeId;
            private String typeName;
            private String imageUrl;
            /**
             * This is a primitive, so it reads false when the reply leaves the flag out.
             */
            private boolean isSubscribed;

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public boolean isIsSubscribed() {
                return isSubscribed;
            }

            public void setIsSubscribed(boolean isSubscribed) {
                this.isSubscribed = isSubscribed;
            }
        }
    }
}
