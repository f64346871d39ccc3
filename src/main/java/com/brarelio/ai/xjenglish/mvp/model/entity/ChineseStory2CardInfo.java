/*
 * Serializable holder for one card's title, image address, button label and in-app route string,
 * all null until set. The class is final, so it can be passed wherever a Serializable is accepted
 * but cannot be extended.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * 专题页卡片信息
 */
public final class ChineseStory2CardInfo implements Serializable{
    private String name;//String 标题,
    private String img;//String 图片地址,
    private String btnLabel;//String 按钮名称,
    private String routePathInApp;//String 按钮链接地址

    public final String getName() {
        return name;
    }

    public final String getImg() {
        return img;
    }

    public final String getBtnLabel() {
        return btnLabel;
    }

    public final String getRoutePathInApp() {
        return routePathInApp;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setBtnLabel(String btnLabel) {
        this.btnLabel = btnLabel;
    }

    public final void setRoutePathInApp(String routePathInApp) {
        this.routePathInApp = routePathInApp;
    }
}
