package com.brarelio.ai.xjenglish.mvp.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A topic header row of the question-bank plan list: its theme title, holding that theme's
 * questions as sub items. View type 1 (the questions are type 0).
 */
public class IeltsJJPlanListTopicBean extends AbstractExpandableItem<IeltsJJPlanListBean.Part1Bean.QuestionsBean>
        implements MultiItemEntity {

    public String title;

    public IeltsJJPlanListTopicBean(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
