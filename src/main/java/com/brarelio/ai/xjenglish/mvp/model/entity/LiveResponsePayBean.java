/*
 * Holds two strings, app and data, given to the constructor and replaceable through the setters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class LiveResponsePayBean {
    String app;
    String data;

    /**
     * Declaring this constructor removes the implicit no-argument one, so new
     * LiveResponsePayBean() does not compile.
     */
    public LiveResponsePayBean(String app, String data) {
        this.app = app;
        this.data = data;
    }

    public String getApp() {
        return this.app;
    }

    public String getData() {
        return this.data;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setData(String data) {
        this.data = data;
    }
}
