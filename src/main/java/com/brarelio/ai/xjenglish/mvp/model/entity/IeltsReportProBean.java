/*
 * Describes one item of a multi-type list: an item type and a span size, plus optional text and
 * audio data for the user's pronunciation and a standard one. getItemType fulfils the adapter
 * library's MultiItemEntity interface, so an adapter can pick a layout per item. The span size is
 * not part of that interface, so callers must read it separately. Fields are set by the
 * constructors or setters and stored as given.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IeltsReportProBean implements MultiItemEntity {
    /**
     * WORDS and WORDS_SPAN_SIZE_1 both equal 1, so an item type and a span size can't be told
     * apart by value alone.
     */
    public static final int WORDS = 1;
    public static final int WORDS_SPAN_SIZE_1 = 1;
    public static final int WORDS_SPAN_SIZE_2 = 2;
    public static final int WORDS_SPAN_SIZE_3 = 3;
    public static final int WORDS_SPAN_SIZE_4 = 4;
    private int itemType;
    private int spanSize;

    private String text;
    private String userPronAudioUrl;
    private String userPronAudioTime;
    private String standardPrin;
    private String standardPronAudioUrl;

    /**
     * Leaves the text and audio fields null until the setters fill them.
     */
    public IeltsReportProBean(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    /**
     * Stores every argument as given, with no checks, so null strings pass through.
     */
    public IeltsReportProBean(int itemType, int spanSize, String text, String userPronAudioUrl, String userPronAudioTime, String standardPrin, String standardPronAudioUrl) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.text = text;
        this.userPronAudioUrl = userPronAudioUrl;
        this.userPronAudioTime = userPronAudioTime;
        this.standardPrin = standardPrin;
        this.standardPronAudioUrl = standardPronAudioUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getStandardPrin() {
        return standardPrin;
    }

    public String getStandardPronAudioUrl() {
        return standardPronAudioUrl;
    }

    public String getText() {
        return text;
    }

    public String getUserPronAudioTime() {
        return userPronAudioTime;
    }

    public String getUserPronAudioUrl() {
        return userPronAudioUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setStandardPrin(String standardPrin) {
        this.standardPrin = standardPrin;
    }

    public void setStandardPronAudioUrl(String standardPronAudioUrl) {
        this.standardPronAudioUrl = standardPronAudioUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserPronAudioTime(String userPronAudioTime) {
        this.userPronAudioTime = userPronAudioTime;
    }

    public void setUserPronAudioUrl(String userPronAudioUrl) {
        this.userPronAudioUrl = userPronAudioUrl;
    }
}
