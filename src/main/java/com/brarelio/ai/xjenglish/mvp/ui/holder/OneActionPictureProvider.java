/*
 * Binds rows of view type 2 for OneActionBean items in the item_one_action_video layout, the same
 * layout the title provider uses for view type 1. convert calls setPicture, and the click hooks do
 * nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;

@ItemProviderTag(
        viewType = 2,
        layout = R.layout.item_one_action_video)
public class OneActionPictureProvider extends BaseItemProvider<OneActionBean> {

    @Override
    public void convert(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {
        setPicture(baseViewHolder, oneActionBean, i);
    }

    @Override
    public void onClick(BaseViewHolder helper, OneActionBean data, int position) {
        handleClick(helper, data, position);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, OneActionBean data, int position) {
        return handleLongClick(helper, data, position);
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    public boolean handleLongClick(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {
        return false;
    }

    public void handleClick(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {

    }


    /**
     * Ignores the bean and sets iv_picture to the round launcher icon, so every row of this type
     * shows the same image whatever its data.
     */
    public void setPicture(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {
        baseViewHolder.setImageResource(R.id.iv_picture, R.mipmap.ic_launcher_round);
    }
}
