/*
 * Pairs a province name with a list of area strings. areas stays null until setAreas is called,
 * and getAreas returns the stored list itself, so changes made through it show up in this object.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class ProvinceCityBean {
    private String province;
    private ArrayList<String> areas;

    public final String getProvince() {
        return this.province;
    }

    public final ArrayList<String> getAreas() {
        return this.areas;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final void setAreas(ArrayList<String> areas) {
        this.areas = areas;
    }

}
