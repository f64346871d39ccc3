/*
 * Carries one audio URL and duration in public fields as a list row whose getItemType always
 * returns 1, so every instance gets the same layout in a multi-item adapter.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Part5Level1Item implements MultiItemEntity {
    public String audioTime;
    public String audioUrl;

    public Part5Level1Item(String audioUrl, String audioTime) {
        this.audioUrl = audioUrl;
        this.audioTime = audioTime;
    }

    @Override
    public int getItemType() {
        return 1;
    }

}
