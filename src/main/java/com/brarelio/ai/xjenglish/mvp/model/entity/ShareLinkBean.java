/*
 * Holds one shareLink string. The class and its accessors are final, so no subclass can change how
 * the value is read or written.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class ShareLinkBean {

    private String shareLink;

    public final String getShareLink() {
        return this.shareLink;
    }

    public final void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
