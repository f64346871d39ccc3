/*
 * Describes one purchasable plan option as display text: duration, description, original price,
 * current price and a pay type code, all Strings, plus a selection flag that starts false.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * The sample above shows prices arriving already formatted with a currency sign, so they are
 * display strings rather than numbers; isSelect is private and changes only through setSelect.
 */
public class IeltsPlanPayDayBean {
    /**
     * day : 90天
     * desc : 推荐（容错高）
     * origin : ￥440
     * payType : 0
     * price : ￥348
     */
    private boolean isSelect = false;
    private String day;
    private String desc;
    private String origin;
    /**
     * payType is a String even though the sample shows a digit, so compare it as text.
     */
    private String payType;
    private String price;

    public String getDay() {
        return day;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
