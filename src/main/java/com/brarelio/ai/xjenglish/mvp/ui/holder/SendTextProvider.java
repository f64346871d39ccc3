/*
 * Shows outgoing text from a HomeContentBean in rows of view type 1 with item_home_content_left,
 * the layout RecommendProvider also uses for view type 3; taps and long presses do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;

@ItemProviderTag(
        viewType = 1,
        layout = R.layout.item_home_content_left)
public class SendTextProvider extends BaseItemProvider<HomeContentBean> {


    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeContentBean homeContentBean, int i) {
        bindSendText(baseViewHolder, homeContentBean, i);
    }

    @Override
    public void onClick(BaseViewHolder helper, HomeContentBean data, int position) {
        handleClick(helper, data, position);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, HomeContentBean data, int position) {
        return handleLongClick(helper, data, position);
    }


    /**
     * Sets getText() on tv_home_send on every bind, so a recycled row shows only the current
     * item's text.
     */
    public void bindSendText(BaseViewHolder baseViewHolder, HomeContentBean sendBean, int i) {
        baseViewHolder.setText(R.id.tv_home_send, sendBean.getText());
    }


    public void handleClick(BaseViewHolder baseViewHolder, HomeContentBean sendBean, int i) {
    }

    /**
     * False leaves the long press unconsumed.
     */
    public boolean handleLongClick(BaseViewHolder baseViewHolder, HomeContentBean sendBean, int i) {
        return false;
    }
}
