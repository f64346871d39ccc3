/*
 * Wraps one HashMap from String keys to CourseOnePostBean values in a Serializable holder. Java
 * serialization of it succeeds only if every value stored in the map is serializable too.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableMap implements Serializable {

    private HashMap<String, CourseOnePostBean> map;

    public HashMap<String, CourseOnePostBean> getMap() {
        return map;
    }

    public void setMap(HashMap<String, CourseOnePostBean> map) {
        this.map = map;
    }
}
