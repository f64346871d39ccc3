/*
 * Carries two status values as Strings; the readers isDown() and isOver() return String rather
 * than boolean, so callers must compare text.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IeltsReadingAnswerIsOverBean {

    private String isDown;
    private String isOver;

    public final String isDown() {
        return this.isDown;
    }

    public final String isOver() {
        return this.isOver;
    }

    public final void setDown(String isDown) {
        this.isDown = isDown;
    }

    public final void setOver(String isOver) {
        this.isOver = isOver;
    }

}
