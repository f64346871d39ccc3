/*
 * Describes a purchase offer: text fields, a pay type, a current fee and an original price as
 * doubles, and a list of coupons. Each CouponsBean has its own price and validity start and end
 * strings. Its isChoice flag starts as false and changes only through setChoice.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public class BuyIeltsBean {

    private String body;
    private String payType;
    private String detail;
    /**
     * total_fee and originPrice are doubles, so amounts are binary floating point; for example 0.1
     * + 0.2 gives 0.30000000000000004, so round before display or equality checks.
     */
    private double total_fee;
    private double originPrice;
    /**
     * Declared as ArrayList rather than List, so setCoupons needs that concrete type; null until
     * set.
     */
    private ArrayList<CouponsBean> coupons;

    public String getBody() {
        return body;
    }

    public ArrayList<CouponsBean> getCoupons() {
        return coupons;
    }

    public String getDetail() {
        return detail;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public String getPayType() {
        return payType;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCoupons(ArrayList<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public static class CouponsBean {

        private String body;
        private String couponId;
        private String couponType;
        private String detail;
        /**
         * endTime and startTime are Strings, so checking whether a coupon is currently valid
         * requires parsing them first.
         */
        private String endTime;
        private String instruction;
        private String payType;
        private double price;
        private String startTime;
        /**
         * Per-instance selection state, explicitly false at construction; two coupon objects with
         * the same couponId can hold different values.
         */
        private boolean isChoice = false;

        public String getBody() {
            return body;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCouponType() {
            return couponType;
        }

        public String getDetail() {
            return detail;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getPayType() {
            return payType;
        }

        public double getPrice() {
            return price;
        }

        public String getStartTime() {
            return startTime;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setBody(String body) {
            this.body = body;
        }

        /**
         * The parameter is named choice but writes isChoice; isChoice() reads back the same
         * primitive, so it is never null.
         */
        public void setChoice(boolean choice) {
            this.isChoice = choice;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
