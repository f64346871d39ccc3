/*
 * Holds a list of entries, each with an Integer discern value, a text and a url, bound to JSON
 * keys through Gson's SerializedName annotations.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscernImageBean {
       
    /**
     * The annotation fixes the JSON key, so renaming the Java field keeps the key unchanged; the
     * list stays null when the key is absent from the input.
     */
    @SerializedName(value = "discernInfo")
    private List<DiscernInfoDTO> discernInfo;

    public List<DiscernInfoDTO> getDiscernInfo() {
        return discernInfo;
    }

    public void setDiscernInfo(List<DiscernInfoDTO> discernInfo) {
        this.discernInfo = discernInfo;
    }

    public static class DiscernInfoDTO {
        /**
         * Integer rather than int, so a missing value reads as null, not zero; check for null
         * before unboxing.
         */
        @SerializedName(value = "discern")
        private Integer discern;
        @SerializedName(value = "text")
        private String text;
        @SerializedName(value = "url")
        private String url;

        public Integer getDiscern() {
            return discern;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public void setDiscern(Integer discern) {
            this.discern = discern;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
