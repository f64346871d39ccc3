package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * What the Tencent VOD player needs to play a video by file id: the app id (as text), the file id
 * and the play signature.
 */
public class VideoDeatilBean {

    private String appID;
    private String fileId;
    private String psign;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPsign() {
        return psign;
    }

    public void setPsign(String psign) {
        this.psign = psign;
    }
}
