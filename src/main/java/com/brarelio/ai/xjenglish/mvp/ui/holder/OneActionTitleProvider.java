/*
 * Binds rows of view type 1 for OneActionBean items, sharing item_one_action_video with the
 * picture provider of view type 2; convert fills the title, and clicks are ignored.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.OneActionBean;

@ItemProviderTag(
        viewType = 1,
        layout = R.layout.item_one_action_video)
public class OneActionTitleProvider extends BaseItemProvider<OneActionBean> {


    @Override
    public void convert(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {
        bindTitle(baseViewHolder, oneActionBean, i);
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
     * False means the long press is not consumed.
     */
    public boolean handleLongClick(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {
        return false;
    }

    public void handleClick(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {

    }


    /**
     * Puts getTitle() into tv_home_send on every bind, overwriting text left over in a recycled
     * view.
     */
    public void bindTitle(BaseViewHolder baseViewHolder, OneActionBean oneActionBean, int i) {
        baseViewHolder.setText(R.id.tv_home_send, oneActionBean.getTitle());
    }
}
