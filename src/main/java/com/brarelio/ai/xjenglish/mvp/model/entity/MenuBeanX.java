/*
 * Catalog entry for a multi-type list: getItemType, from MultiItemEntity, selects the row layout,
 * while the other fields hold display text, labels, tags and flags for the unlocked, finished,
 * experienced and shown states. Accessors are plain reads and writes with no checks.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 目录
 */
public class MenuBeanX implements MultiItemEntity {
    /**
     * Only two view-type constants are defined here, NORMAL and RAGE, but the constructor still
     * accepts any int.
     */
    public final static int NORMAL = 1;
    public final static int RAGE = 2;

    /**
     * The constructor argument replaces this initial NORMAL, so each entry's view type is whatever
     * its creator passes.
     */
    private int itemType = NORMAL;
    private String title;
    private boolean hasUnlocked;
    private int index;
    private int type;
    private boolean hasFinished;
    /**
     * A list of label strings, kept apart from tags, which is a single string; the two are never
     * combined here.
     */
    private List<String> labels;
    private String subTitle;
    /**
     * Boxed, so although it starts false, setShowFlag(null) makes getShowFlag return null, and
     * unboxing that value would throw.
     */
    private Boolean isShowFlag = false;
    private boolean isExperienced;
    private String tags;

    public MenuBeanX(int itemType) {
        this.itemType = itemType;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<String> getLabels() {
        return labels;
    }

    public Boolean getShowFlag() {
        return isShowFlag;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isExperienced() {
        return isExperienced;
    }

    public boolean isHasFinished() {
        return hasFinished;
    }

    public boolean isHasUnlocked() {
        return hasUnlocked;
    }

    public void setExperienced(boolean experienced) {
        isExperienced = experienced;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public void setHasUnlocked(boolean hasUnlocked) {
        this.hasUnlocked = hasUnlocked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setShowFlag(Boolean showFlag) {
        isShowFlag = showFlag;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
