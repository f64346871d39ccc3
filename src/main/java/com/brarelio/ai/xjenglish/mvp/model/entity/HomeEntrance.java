/*
 * Describes one entry point: its name, image address, corner mark, a type mark, an in-app route
 * path and an enabled flag, all stored and returned exactly as set.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

//首页入口
public final class HomeEntrance {
    private String cornerMark;
    /**
     * A boxed Boolean that is null until set, so test it with Boolean.TRUE.equals(getEnabled())
     * rather than unboxing, which throws a NullPointerException when it is null.
     */
    private Boolean enabled;
    private String imageUrl;
    private String name;
    private String routePathInApp;
    private String typeMark;

    public final String getCornerMark() {
        return this.cornerMark;
    }

    public final Boolean getEnabled() {
        return this.enabled;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRoutePathInApp() {
        return this.routePathInApp;
    }

    public final String getTypeMark() {
        return this.typeMark;
    }

    public final void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public final void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRoutePathInApp(String routePathInApp) {
        this.routePathInApp = routePathInApp;
    }

    public final void setTypeMark(String typeMark) {
        this.typeMark = typeMark;
    }

}
