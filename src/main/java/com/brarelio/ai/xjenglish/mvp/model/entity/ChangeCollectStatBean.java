/*
 * Plain holder for an ok flag, a currentStatus string and an int survival. Fields that are never
 * set stay false, null and 0, so a missing value reads the same as a real false or zero.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public class ChangeCollectStatBean {

    private boolean ok;
    private String currentStatus;
    private int survival;

    public String getCurrentStatus() {
        return currentStatus;
    }

    public int getSurvival() {
        return survival;
    }

    public boolean isOk() {
        return ok;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setSurvival(int survival) {
        this.survival = survival;
    }
}
