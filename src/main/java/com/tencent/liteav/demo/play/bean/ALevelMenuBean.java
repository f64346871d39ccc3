/*
 * Serializable menu entry holding an id, a name, its list of videos and a finished flag.
 */
package com.tencent.liteav.demo.play.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ALevelMenuBean implements Serializable {
    private Integer id;
    private ArrayList<ALevelVideoBean> list;
    private String name;
    /**
     * Defaults to false, but setFinish accepts null, after which isFinish returns null rather than
     * false.
     */
    private Boolean isFinish=false;

    public final Integer getId() {
        return this.id;
    }

    public final ArrayList<ALevelVideoBean> getList() {
        return this.list;
    }

    public final String getName() {
        return this.name;
    }

    public final Boolean isFinish() {
        return this.isFinish;
    }

    public final void setFinish(Boolean isFinish) {
        this.isFinish = isFinish;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setList(ArrayList<ALevelVideoBean> list) {
        this.list = list;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
