/*
 * Plain holder for a goods id and two image strings, one vertical and one landscape, each with a
 * getter and setter.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class WelfareBean {
    /**
     * This is a primitive int, so an unset id reads 0 rather than null.
     */
    private int goodsId;
    private String imgVeritical;
    private String imgLandscape;

    public int getGoodsId() {
        return goodsId;
    }

    public String getImgLandscape() {
        return imgLandscape;
    }

    public String getImgVeritical() {
        return imgVeritical;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setImgLandscape(String imgLandscape) {
        this.imgLandscape = imgLandscape;
    }

    public void setImgVeritical(String imgVeritical) {
        this.imgVeritical = imgVeritical;
    }
}
