/*
 * Pairs a stage number with a string id and renders itself as JSON through Gson in toString.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.google.gson.Gson;

public class UserDataBean {
    int stage;
    String iTalkId;

    public UserDataBean(int stage, String iTalkId) {
        this.stage = stage;
        this.iTalkId = iTalkId;
    }

    public int getStage() {
        return stage;
    }

    public String getiTalkId() {
        return iTalkId;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setiTalkId(String iTalkId) {
        this.iTalkId = iTalkId;
    }

    /**
     * Gson writes both fields by name, so stage 2 and id "a1" give {"stage":2,"iTalkId":"a1"}, and
     * a null id is left out under Gson's default settings.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


}
