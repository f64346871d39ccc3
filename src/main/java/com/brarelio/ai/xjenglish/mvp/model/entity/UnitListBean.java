/*
 * Represents one unit row for a multi-type list adapter from the BaseRecyclerViewAdapterHelper
 * library. The adapter calls getItemType to pick the row layout, and the other fields carry the
 * unit's title, index, parts list and two flags.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UnitListBean implements MultiItemEntity {
    /**
     * The four constants, valued 1 to 4, are the item types this class defines, and NORMAL matches
     * the field's initial itemType of 1.
     */
    public static final int FINISH = 3;
    public static final int NORMAL = 1;
    public static final int UNFINISH = 4;
    public static final int UNLOCK = 2;
    private boolean hasUnlock;
    private boolean isFinish;
    private List<PartsBean> parts;
    private String title;
    private int unitIndex;
    private int itemType = 1;

    public UnitListBean(int itemType) {
        // The constructor runs after the field initializer, so the passed itemType always replaces
        // the initial 1.
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<PartsBean> getParts() {
        return parts;
    }

    public String getTitle() {
        return title;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public boolean isHasUnlock() {
        return hasUnlock;
    }

    public boolean isIsFinish() {
        return isFinish;
    }

    public void setHasUnlock(boolean hasUnlock) {
        this.hasUnlock = hasUnlock;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The parts list is stored by reference and stays null until set.
     */
    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }
}
