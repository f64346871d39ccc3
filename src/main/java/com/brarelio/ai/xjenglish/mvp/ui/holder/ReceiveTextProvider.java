/*
 * Shows incoming text from a HomeContentBean in rows of view type 2, inflated from
 * item_home_content_right; convert delegates to bindReceiveText, and the click hooks do nothing.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;

@ItemProviderTag(
        viewType = 2,
        layout = R.layout.item_home_content_right)
public class ReceiveTextProvider extends BaseItemProvider<HomeContentBean> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeContentBean homeContentBean, int i) {
        bindReceiveText(baseViewHolder, homeContentBean, i);
    }

    /**
     * Taps reach handleClick, which is empty, so nothing happens.
     */
    @Override
    public void onClick(BaseViewHolder helper, HomeContentBean data, int position) {
        handleClick(helper, data, position);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, HomeContentBean data, int position) {
        return handleLongClick(helper, data, position);
    }


    /**
     * Writes getText() into tv_home_receive, replacing text from the previous item bound to a
     * recycled view.
     */
    public void bindReceiveText(BaseViewHolder baseViewHolder, HomeContentBean receiveBean, int i) {
        baseViewHolder.setText(R.id.tv_home_receive, receiveBean.getText());
    }

    public void handleClick(BaseViewHolder baseViewHolder, HomeContentBean receiveBean, int i) {
    }

    /**
     * Returning false reports the long press as not consumed.
     */
    public boolean handleLongClick(BaseViewHolder baseViewHolder, HomeContentBean receiveBean, int i) {
        return false;
    }
}
