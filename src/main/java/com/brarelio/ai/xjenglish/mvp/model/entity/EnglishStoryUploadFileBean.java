/*
 * Holds a single list of file URL strings; the getter returns the stored list itself, or null
 * until set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * Description : 英文故事-提交视频
 */
public final class EnglishStoryUploadFileBean {
    private List<String> fileUrls;

    public final List<String> getFileUrls() {
        return fileUrls;
    }

    public final void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }
}
