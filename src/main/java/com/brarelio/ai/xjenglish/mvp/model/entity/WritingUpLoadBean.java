package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.util.List;

/**
 * The addresses of uploaded answer images, in upload order.
 */
public class WritingUpLoadBean {

    private List<String> url;

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
