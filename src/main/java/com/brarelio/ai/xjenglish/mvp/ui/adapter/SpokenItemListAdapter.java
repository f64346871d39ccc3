/*
 * Shows conversation topics as rows with a title, tags after a #, a view count and a creation date
 * rewritten from yyyy-MM-dd to MM/dd. Each row passes from convert through bindItem to
 * ViewHolder.bind. The holder looks up its views once, sets the title size and fixes the tag
 * icon's margins when created.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DateUtils2;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpokenItemListBean;

public class SpokenItemListAdapter extends BaseQuickAdapter<SpokenItemListBean.ConvListBean, SpokenItemListAdapter.ViewHolder> {

    protected SpokenItemListAdapter() {
        super(0);
    }


    @Override
    protected void convert(ViewHolder helper, SpokenItemListBean.ConvListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(ViewHolder holder, SpokenItemListBean.ConvListBean item) {

        holder.bind(item);
    }

    public class ViewHolder extends BaseViewHolder {
        /**
         * 话题
         */
        TextView titleText;

        /**
         * 标签
         */
        TextView tagsText;

        /**
         * 查看
         */
        TextView watchText;

        /**
         * 发布时间
         */
        TextView timeText;
        /**
         * 标签logo
         */
        ImageView tagImage;


        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_spoken_item_list_title);
            // Text size is set in code for every row, 18 in scaled pixels.
            titleText.setTextSize(18);
            tagsText = itemView.findViewById(R.id.item_spoken_item_list_tags);
            watchText = itemView.findViewById(R.id.item_spoken_item_list_look);
            timeText = itemView.findViewById(R.id.item_spoken_item_list_time);
            tagImage = itemView.findViewById(R.id.item_spoken_item_list_tag);
            // Posted to the view's message queue so it runs after the current pass; it copies the
            // existing layout params and sets margins of 13dp left and 21dp top, converted to
            // pixels for the device density.
            tagImage.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tagImage.getLayoutParams());
                    layoutParams.setMargins(com.jess.arms.utils.ArmsUtils.dip2px(tagImage.getContext(), 13), com.jess.arms.utils.ArmsUtils.dip2px(tagImage.getContext(), 21), 0, 0);
                    tagImage.setLayoutParams(layoutParams);
                }
            });

        }

        SpokenItemListBean.ConvListBean bean;

        public void bind(SpokenItemListBean.ConvListBean item) {
            bean = item;
            titleText.setText(bean.getTitle());
            // Tags are shown as a single value with one # in front.
            tagsText.setText("#" + bean.getTags());
            watchText.setText(bean.getWatchCount());
            // Parses the creation time with pattern yyyy-MM-dd and writes back only month and day
            // as MM/dd.
            String time = DateUtils2.formatDate(DateUtils2.parseDate(bean.getCreateTime(), "yyyy-MM-dd"), "MM/dd");
            timeText.setText(time);
        }


    }
}
