package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A sentence-type header of the part 5 result list, holding the recorded answers
 * (Part5Level1Item) as sub items. View type 0.
 */
public class Part5Level0Item extends AbstractExpandableItem<Part5Level1Item> implements MultiItemEntity {

    public String title;

    public Part5Level0Item(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
