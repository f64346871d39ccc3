/*
 * Holds three strings, descInApp, descInWeb and imageUrl, each null until set and replaced whole
 * by its setter, with no logic or checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class LiveTaecherBean {
    /**
     * descInApp and descInWeb are separate fields, so setting one leaves the other unchanged.
     */
    private String descInApp;
    private String descInWeb;
    private String imageUrl;

    public String getDescInApp() {
        return this.descInApp;
    }

    public String getDescInWeb() {
        return this.descInWeb;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setDescInApp(String descInApp) {
        this.descInApp = descInApp;
    }

    public void setDescInWeb(String descInWeb) {
        this.descInWeb = descInWeb;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
