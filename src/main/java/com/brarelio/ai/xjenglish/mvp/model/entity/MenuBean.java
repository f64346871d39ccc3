/*
 * Menu entry for a multi-type list: it implements MultiItemEntity, whose getItemType tells an
 * adapter from the com.chad.library package which row layout to use, and it carries a title, part
 * title, index, type and unlock flag.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MenuBean implements MultiItemEntity {

    /**
     * Candidate values for itemType; the class itself never checks that itemType is one of them.
     */
    public final static int NORMAL = 1;
    public final static int RAGE = 2;
    public final static int BASICS = 3;

    private int itemType = NORMAL;
    private String title;
    private int index;
    private String partTitle;
    /**
     * Separate from itemType, so changing type does not change the view type the adapter sees.
     */
    private int type;
    private boolean hasUnlock;

    public MenuBean(int itemType) {
        this.itemType = itemType;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPartTitle() {
        return partTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isHasUnlock() {
        return hasUnlock;
    }

    public void setHasUnlock(boolean hasUnlock) {
        this.hasUnlock = hasUnlock;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPartTitle(String partTitle) {
        this.partTitle = partTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

}
