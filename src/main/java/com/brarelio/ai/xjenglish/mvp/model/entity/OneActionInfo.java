package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;

/**
 * One block of a ONE action's body. fileType is a MIME type ("image/png", "video/mp4", ...) whose
 * first part picks the view; a text block carries only text.
 */
public class OneActionInfo implements Serializable {

    private String oneActionId;
    private String fileId;
    private String fileType;
    private String fileUrl;
    private String text;

    public String getOneActionId() {
        return oneActionId;
    }

    public void setOneActionId(String oneActionId) {
        this.oneActionId = oneActionId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "OneActionInfo{fileType=" + fileType + ", fileUrl=" + fileUrl + "}";
    }
}
