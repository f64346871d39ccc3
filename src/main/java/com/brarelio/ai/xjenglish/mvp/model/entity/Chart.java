/*
 * Holds one chart entry: label text, an optional hint, a float percent and three color ints for
 * start, end and top. The fields are package-private, so classes in this package can read them
 * directly without the getters.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class Chart {

    String text;
    String hint;
    int startColor;
    int endColor;
    int topColor;
    float percent;

    /**
     * Builds the colored form of an entry; hint stays null.
     */
    public Chart(String text, int startColor, int endColor, int topColor, float percent) {
        this.text = text;
        this.startColor = startColor;
        this.endColor = endColor;
        this.topColor = topColor;
        this.percent = percent;
    }

    /**
     * Sets only text, hint and percent. startColor, endColor and topColor stay 0, so anything
     * drawn with them gets the color int 0.
     */
    public Chart(String text, String hint, float percent) {
        this.text = text;
        this.percent = percent;
        this.hint = hint;
    }

    public int getEndColor() {
        return endColor;
    }

    public String getHint() {
        return hint;
    }

    public float getPercent() {
        return percent;
    }

    public int getStartColor() {
        return startColor;
    }

    public String getText() {
        return text;
    }

    public int getTopColor() {
        return topColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTopColor(int topColor) {
        this.topColor = topColor;
    }
}
