/*
 * Plain holder for a channel's image URL, name and type string, each with a getter and setter.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class WordChannel {

    private String imageUrl;
    private String name;
    private String type;

    /**
     * Explicit no-argument constructor that does nothing beyond leaving all three fields null.
     */
    public WordChannel() {

    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setType(String type) {
        this.type = type;
    }

}
