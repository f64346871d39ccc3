/*
 * Holds a name, a string named pice and a selection flag that starts false. setIsChoice changes
 * only this instance, so keeping a single choice across a list is left to the caller.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class IeltsPactDialogBean {
    private boolean isChoice = false;
    private String name;
    private String pice;

    public String getName() {
        return name;
    }

    public String getPice() {
        return pice;
    }

    public boolean isIsChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean choice) {
        isChoice = choice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPice(String pice) {
        this.pice = pice;

    }
}
