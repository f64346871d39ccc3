/*
 * Describes one story series: its id, name, description, image URL, course count, price and the id
 * of the last answered question. Values are boxed, may be null and are stored without checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class EnglishStoryVideoBean {

    private Integer courseCount;
    private String desc;
    private String imageUrl;
    private Integer lastAnsweredQuesId;
    private String name;
    /**
     * Float is binary floating point, so amounts such as 0.1 are not held exactly; sums or
     * equality tests on prices need rounding.
     */
    private Float price;
    /**
     * seriesId is a String while lastAnsweredQuesId is an Integer, so compare it with equals.
     */
    private String seriesId;

    public final Integer getCourseCount() {
        return courseCount;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final Integer getLastAnsweredQuesId() {
        return lastAnsweredQuesId;
    }

    public final String getName() {
        return name;
    }

    public final Float getPrice() {
        return price;
    }

    public final String getSeriesId() {
        return seriesId;
    }

    public final void setCourseCount(Integer courseCount) {
        this.courseCount = courseCount;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLastAnsweredQuesId(Integer lastAnsweredQuesId) {
        this.lastAnsweredQuesId = lastAnsweredQuesId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(Float price) {
        this.price = price;
    }

    public final void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
