/*
 * Carries two independent lists, one of IFunVideoType entries and one of IFunVideo entries, set
 * and returned as the same list instances; nothing here links a video to a type.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类别集合和视频列表
 */
public final class IFunVideoTypeResponse implements Serializable {
    private List<IFunVideoType> types;
    private List<IFunVideo> videos;

    public final List<IFunVideoType> getTypes() {
        return types;
    }

    public final List<IFunVideo> getVideos() {
        return videos;
    }

    public final void setTypes(List<IFunVideoType> types) {
        this.types = types;
    }

    public final void setVideos(List<IFunVideo> videos) {
        this.videos = videos;
    }
}
