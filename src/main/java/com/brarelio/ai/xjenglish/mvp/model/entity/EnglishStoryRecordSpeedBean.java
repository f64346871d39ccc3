/*
 * Pairs display text with a boxed Float value and a selected flag; nothing here keeps selection
 * exclusive across options.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class EnglishStoryRecordSpeedBean {
   private String text;
   private boolean selected;
   /**
    * Can be null; unboxing null to float throws NullPointerException.
    */
   private Float value;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final boolean getSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final Float getValue() {
        return value;
    }

    public final void setValue(Float value) {
        this.value = value;
    }
}
