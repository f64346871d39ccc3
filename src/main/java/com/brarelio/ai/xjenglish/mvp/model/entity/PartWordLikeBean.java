package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * Whether the user has liked (collected) a course word.
 */
public class PartWordLikeBean {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
