/*
 * Wraps a list of IFunVideo objects. The getter returns the stored list itself, which is null
 * until setVideos is called.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

public final class IFunVideoListResponse implements Serializable {
    private List<IFunVideo> videos;

    public final List<IFunVideo> getVideos() {
        return videos;
    }

    public final void setVideos(List<IFunVideo> videos) {
        this.videos = videos;
    }
}
