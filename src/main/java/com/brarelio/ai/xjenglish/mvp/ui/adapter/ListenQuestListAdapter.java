/*
 * Shows listening question sets as a list of section titles (type 1) and question rows in four
 * layouts (types 2 to 5), and every item must be a ListenQuestListBean. Section titles only change
 * their top margin, depending on whether they are the first section. Question rows show the name,
 * a correct-count summary once the set is done, a download-state icon or progress ring, an
 * optional lock icon and an optional free-trial tag. Because holders are recycled, the title
 * margins, the summary and the tag are set on both sides of their conditions.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenQuestListBean;
import com.brarelio.ai.xjenglish.mvp.ui.widget.CircularProgressView;

import java.util.ArrayList;

public class ListenQuestListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ListenQuestListAdapter(ArrayList<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_listen_quest_title);
        addItemType(2, R.layout.item_listen_quest_title_one);
        addItemType(3, R.layout.item_listen_quest_title_mid);
        addItemType(4, R.layout.item_listen_quest_title_end);
        addItemType(5, R.layout.item_listen_quest_title_only);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Every item is cast to ListenQuestListBean, so any other MultiItemEntity in the data
        // would throw a ClassCastException here.
        ListenQuestListBean bean = (ListenQuestListBean)item;
        switch (holder.getItemViewType()) {
            case 1:
                TextView titleText = (TextView) holder.getView(R.id.text_listen_question_list_type);
                titleText.setText(bean.getTitle());
                RelativeLayout.LayoutParams params;
                // The first title gets a 17dp top margin and later titles get none, while both
                // keep a 25dp left and 7dp bottom margin. Both branches set the margins, so a
                // recycled holder never keeps the other case's margin.
                if (bean.isFirst()) {
                    params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                    params.setMargins(com.jess.arms.utils.ArmsUtils.dip2px(titleText.getContext(), 25f),
                            com.jess.arms.utils.ArmsUtils.dip2px(titleText.getContext(), 17f), 0,
                            com.jess.arms.utils.ArmsUtils.dip2px(titleText.getContext(), 7f));
                    titleText.setLayoutParams(params);
                } else {
                    params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                    params.setMargins(com.jess.arms.utils.ArmsUtils.dip2px(titleText.getContext(), 25f),
                            com.jess.arms.utils.ArmsUtils.dip2px(titleText.getContext(), 0f), 0,
                            com.jess.arms.utils.ArmsUtils.dip2px(titleText.getContext(), 7f));
                    titleText.setLayoutParams(params);
                }
                break;
            case 5:
            case 4:
            case 3:
            case 2:
                holder.setText(R.id.text_listen_question_list_name, bean.getTitle());
                TextView descText = (TextView) holder.getView(R.id.text_listen_question_list_desc);
                TextView tagText = (TextView) holder.getView(R.id.text_listen_question_list_tag);
                ImageView stationImage = (ImageView) holder.getView(R.id.image_listen_question_list_station);
                CircularProgressView progressView = (CircularProgressView) holder.getView(R.id.progress_listen_question);
                if (bean.isHasDone()) {
                    // The prefix "答对 " is three characters, so the span starts at index 3 and
                    // covers exactly the digits of the right count. For example, 12 right of 20
                    // gives "答对 12/20", and indexes 3 to 5, "12", turn red.
                    String desc = "答对 " + bean.getRightCount() + "/" + bean.getQuestionsCount();
                    SpannableString spannableString = new SpannableString(desc);
                    String rightCount = String.valueOf(bean.getRightCount());
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, rightCount.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descText.setText(spannableString);
                    descText.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row's layout the same whether or not
                    // the set is done.
                    descText.setVisibility(View.INVISIBLE);
                }
                // Download state of the item
                switch (bean.getStation()) {
                    // States 1 and 5 both show the download icon, state 2 shows the progress ring
                    // with the bean's progress, and states 3 and 4 show the success and fail
                    // icons. Any other value leaves the icon and ring as the recycled holder had
                    // them.
                    case 1:
                    case 5:
                        stationImage.setImageResource(R.mipmap.ico_listen_quest_download);
                        progressView.setVisibility(View.INVISIBLE);
                        stationImage.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        System.out.println("=======xia zai jin du "+bean.getProcess());
                        progressView.setProgress(bean.getProcess());
                        progressView.setVisibility(View.VISIBLE);
                        stationImage.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        stationImage.setImageResource(R.mipmap.ico_listen_quest_success);
                        progressView.setVisibility(View.INVISIBLE);
                        stationImage.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        stationImage.setImageResource(R.mipmap.ico_listen_quest_fail);
                        progressView.setVisibility(View.INVISIBLE);
                        stationImage.setVisibility(View.VISIBLE);
                        break;
                }
                // This runs after the state switch, so the lock image replaces whichever state
                // icon was set. It changes only the image, not its visibility, so in state 2 the
                // hidden image stays hidden.
                if (!bean.getTextCanIn()) {
                    stationImage.setImageResource(R.mipmap.icon_ninepoints_lock);
                }
                // Without a label, the tag is GONE and takes no space.
                if (!TextUtils.isEmpty(bean.getFreeTryLabel())){
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(bean.getFreeTryLabel());
                } else {
                    tagText.setVisibility(View.GONE);
                }
                break;

        }
    }

}
