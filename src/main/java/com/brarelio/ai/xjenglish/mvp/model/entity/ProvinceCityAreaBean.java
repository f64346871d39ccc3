/*
 * Tree node holding a code, a name and a list of child nodes of its own type, so nested levels
 * hang off a single root.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.ArrayList;

public final class ProvinceCityAreaBean {

    private String cityCode;
    private String cityName;
    /**
     * Null until setChildList is called; a caller walking the tree must handle a null list as well
     * as an empty one.
     */
    private ArrayList<ProvinceCityAreaBean> childList;

    public final String getCityCode() {
        return this.cityCode;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final ArrayList<ProvinceCityAreaBean> getChildList() {
        return this.childList;
    }

    public final void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final void setChildList(ArrayList<ProvinceCityAreaBean> childList) {
        this.childList = childList;
    }
}
