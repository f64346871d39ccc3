/*
 * Holds one integer paid flag with a getter and setter; it reads 0 until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class OralPayBean {
    private int isPayed;

    public int getIsPayed() {
        return isPayed;
    }

    public void setIsPayed(int isPayed) {
        this.isPayed = isPayed;
    }
}
