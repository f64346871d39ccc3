/*
 * Holds the option labels for a two-level selection; secondLevel is an array of arrays, so each
 * row can hold a different number of entries.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsWordsSelectInfoBean {
    private String firstLevel[];
    private String[][] secondLevel;

    public final String[] getFirstLevel() {
        return firstLevel;
    }

    public final String[][] getSecondLevel() {
        return secondLevel;
    }

    public final void setFirstLevel(String[] firstLevel) {
        this.firstLevel = firstLevel;
    }

    public final void setSecondLevel(String[][] secondLevel) {
        this.secondLevel = secondLevel;
    }
}
