/*
 * Wraps a HashMap from String keys to CourseTwoPostBean values in a Serializable holder; the map
 * stays null until setMap is called.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.HashMap;

public class CPThreeSerializableMap implements Serializable {
    private HashMap<String, CourseTwoPostBean> map;

    public HashMap<String, CourseTwoPostBean> getMap() {
        return map;
    }

    public void setMap(HashMap<String, CourseTwoPostBean> map) {
        this.map = map;
    }
}
