/*
 * List row for the adapter library's multi-item support: it implements MultiItemEntity, and
 * getItemType returns the value the adapter uses to pick the row type. The constructor sets
 * source, textId, title and rightRate. itemType starts at NORMAL's value and learnSource at 0
 * until their setters are called.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class QuesListBean implements MultiItemEntity {
    /**
     * NORMAL equals the default itemType; RAGE has to be set explicitly through setItemType.
     */
    public static final int NORMAL = 1;
    public static final int RAGE = 2;

    private String title;
    private String source;
    private String textId;
    private int learnSource;
    private int rightRate;//正确率
    /**
     * Starts at 1, the value of NORMAL, so every row is that type unless setItemType changes it.
     */
    private int itemType=1;

   /**
    * Takes the three Strings in the order source, textId, title; passing them in another order
    * compiles without error.
    */
   public QuesListBean(String source, String textId, String title, int rightRate) {
        this.source = source;
        this.textId = textId;
        this.title = title;
        this.rightRate = rightRate;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
    public int getLearnSource() {
        return learnSource;
    }

    public int getRightRate() {
        return rightRate;
    }

    public String getSource() {
        return source;
    }

    public String getTextId() {
        return textId;
    }

    public String getTitle() {
        return title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLearnSource(int learnSource) {
        this.learnSource = learnSource;
    }

    public void setRightRate(int rightRate) {
        this.rightRate = rightRate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
