/*
 * Shows the description text of a CourseHomeItem in rows of view type 1, inflated from
 * item_system_course_home_text; convert delegates to bindDesc, and the click hooks do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseHomeItem;

@ItemProviderTag(
        viewType = 1,
        layout = R.layout.item_system_course_home_text)
public class CourseTextProvider extends BaseItemProvider<CourseHomeItem> {


    @Override
    public void convert(BaseViewHolder baseViewHolder, CourseHomeItem courseHomeItem, int i) {
        bindDesc(baseViewHolder, courseHomeItem, i);
    }

    @Override
    public void onClick(BaseViewHolder helper, CourseHomeItem data, int position) {
        handleClick(helper, data, position);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, CourseHomeItem data, int position) {
        return handleLongClick(helper, data, position);
    }

    /**
     * Returns false, so a long press is reported as not handled.
     */
    public boolean handleLongClick(BaseViewHolder baseViewHolder, CourseHomeItem courseHomeItem, int i) {
        return false;
    }

    public void handleClick(BaseViewHolder baseViewHolder, CourseHomeItem courseHomeItem, int i) {
    }


    /**
     * Writes getDesc() into systemcourse_home_text each time the row is bound, replacing whatever
     * text a recycled view still held.
     */
    public void bindDesc(BaseViewHolder baseViewHolder, CourseHomeItem courseHomeItem, int i) {
        baseViewHolder.setText(R.id.systemcourse_home_text, courseHomeItem.getDesc());
    }
}
