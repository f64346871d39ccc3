package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * What a web page asks of the native title bar through setNavigationBar: its background colour
 * ("#RRGGBB").
 */
public class WebViewTitleBgBean {

    private String backgroundColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
