/*
 * Pairs a text description with an int isStation flag defaulting to 0. The no-arg constructor
 * keeps that default and leaves textDesc null, while the two-argument constructor sets both,
 * taking textDesc first.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class IeltsPlanBean {
    private int isStation = 0;
    private String textDesc;

    public IeltsPlanBean() {
    }

    public IeltsPlanBean(String textDesc, int isStation) {
        this.textDesc = textDesc;
        this.isStation = isStation;
    }

    public int getIsStation() {
        return isStation;
    }

    public String getTextDesc() {
        return textDesc;
    }

    public void setIsStation(int isStation) {
        this.isStation = isStation;
    }

    public void setTextDesc(String textDesc) {
        this.textDesc = textDesc;
    }
}
