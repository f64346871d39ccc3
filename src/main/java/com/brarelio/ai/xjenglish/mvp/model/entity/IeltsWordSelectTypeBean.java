package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * One way of ordering a word book's study: key is the numeric order code as text, value its
 * label. Lists of these travel between screens as an Intent extra, hence Serializable.
 */
public class IeltsWordSelectTypeBean implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
