package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * One guidance video of the English-story guide: its name, cover and video address.
 */
public class VideoListBean {

    private String name;
    private String imageUrl;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
