/*
 * Wraps a HashMap from String keys to CoursePartTwoAnswer values in a Serializable holder; the map
 * stays null until setMap is called.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.HashMap;

public class CPTwoSerializableMap implements Serializable {
    private HashMap<String, CoursePartTwoAnswer> map;

    public HashMap<String, CoursePartTwoAnswer> getMap() {
        return map;
    }

    public void setMap(HashMap<String, CoursePartTwoAnswer> map) {
        this.map = map;
    }
}
