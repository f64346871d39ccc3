/*
 * Holds a single jingdouCount value, kept as a String rather than a number.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class JingDouBean {
    private String jingdouCount;

    public String getJingdouCount() {
        return this.jingdouCount;
    }

    public void setJingdouCount(String jingdouCount) {
        this.jingdouCount = jingdouCount;
    }
}
