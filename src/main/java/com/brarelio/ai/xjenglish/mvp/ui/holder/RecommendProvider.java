/*
 * Shows a text row of view type 3 in the same item_home_content_left layout as SendTextProvider,
 * but a tap on it opens recommend2evluationActivity for a result. The Activity given to the
 * constructor both launches that screen and receives the result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.HomeContentBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.recommend2evluationActivity;

@ItemProviderTag(
        viewType = 3,
        layout = R.layout.item_home_content_left)
public class RecommendProvider extends BaseItemProvider<HomeContentBean> {

    /**
     * This has to be the Activity that should get the result for request code 4096 in its
     * onActivityResult.
     */
    Activity activity;

    public RecommendProvider(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, HomeContentBean homeContentBean, int i) {
        bindSendText(baseViewHolder, homeContentBean, i);
    }

    @Override
    public void onClick(BaseViewHolder helper, HomeContentBean data, int position) {
        openRecommendation(helper, data, position);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, HomeContentBean data, int position) {
        return handleLongClick(helper, data, position);
    }


    public void bindSendText(BaseViewHolder baseViewHolder, HomeContentBean sendBean, int i) {
        baseViewHolder.setText(R.id.tv_home_send, sendBean.getText());
    }


    /**
     * Ignores the row data and position, so every tap starts the same screen, and the result
     * returns to the host Activity tagged with request code 4096.
     */
    public void openRecommendation(BaseViewHolder baseViewHolder, HomeContentBean sendBean, int i) {
        activity.startActivityForResult(new Intent(activity, recommend2evluationActivity.class),
                4096);
    }

    public boolean handleLongClick(BaseViewHolder baseViewHolder, HomeContentBean sendBean, int i) {
        return false;
    }
}
