/*
 * Holds a list of pay options. Each option has amount and price text, descriptive text, a
 * duration, a score degree, a list of introduction strings, a tip, a scheme string, and coupons of
 * the same type BuyIeltsBean uses. Unlike BuyIeltsBean, amount and originPrice are Strings here,
 * so callers must parse them before any arithmetic. Every field is null until set and is stored as
 * given.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

public class BuyIeltsJiJingBean {

    /**
     * Null until setPayInfo runs, so callers must treat a missing list separately from an empty
     * one.
     */
    private List<PayInfoBean> payInfo;

    public List<PayInfoBean> getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(List<PayInfoBean> payInfo) {
        this.payInfo = payInfo;
    }

    public static class PayInfoBean {

        /**
         * amount is a String rather than a number, so, for example, "19.9" must be parsed before
         * it can be compared with originPrice.
         */
        private String amount;
        private String body;
        private String detail;
        private String originPrice;
        private String payType;
        /**
         * Reuses BuyIeltsBean.CouponsBean, so coupon objects and their isChoice flag behave the
         * same in both offer types; as an ArrayList field, setCoupons needs that concrete type.
         */
        private ArrayList<BuyIeltsBean.CouponsBean> coupons;
        private String duration;
        private String scoreDegree;
        /**
         * A List of Strings that may be null or empty and is returned without copying, so changes
         * made through the getter affect this object.
         */
        private List<String> introduce;
        private String tip;
        private String scheme;

        public String getAmount() {
            return amount;
        }

        public String getBody() {
            return body;
        }

        public ArrayList<BuyIeltsBean.CouponsBean> getCoupons() {
            return coupons;
        }

        public String getDetail() {
            return detail;
        }

        public String getDuration() {
            return duration;
        }

        public List<String> getIntroduce() {
            return introduce;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getPayType() {
            return payType;
        }

        public String getScheme() {
            return scheme;
        }

        public String getScoreDegree() {
            return scoreDegree;
        }

        public String getTip() {
            return tip;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCoupons(ArrayList<BuyIeltsBean.CouponsBean> coupons) {
            this.coupons = coupons;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setIntroduce(List<String> introduce) {
            this.introduce = introduce;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public void setScoreDegree(String scoreDegree) {
            this.scoreDegree = scoreDegree;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }
}
