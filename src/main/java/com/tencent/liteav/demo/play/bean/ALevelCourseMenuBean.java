/*
 * Serializable container pairing a menu list with a list of view positions and a progress value;
 * the getters hand back the stored objects themselves, so changes made through them show up in
 * this bean.
 */
package com.tencent.liteav.demo.play.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ALevelCourseMenuBean implements Serializable {
    private ALevelMenuListBean menuList;
    /**
     * Elements are typed as Object, so callers must cast what they read back.
     */
    private ArrayList<Object> viewPos;
    private Integer viewProgress= 0;//用来存放进度

    public final ALevelMenuListBean getMenuList() {
        return this.menuList;
    }

    public final ArrayList<Object> getViewPos() {
        return this.viewPos;
    }

    public final Integer getViewProgress() {
        return this.viewProgress;
    }

    public final void setMenuList(ALevelMenuListBean menuList) {
        this.menuList = menuList;
    }

    public final void setViewPos(ArrayList<Object> viewPos) {
        this.viewPos = viewPos;
    }

    public final void setViewProgress(Integer viewProgress) {
        this.viewProgress = viewProgress;
    }
}
