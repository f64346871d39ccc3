/*
 * Binds listening list rows, each showing the Chinese and English titles joined by a slash, the
 * source, the watch count, the audio length and a short creation date. The row layout is chosen by
 * the caller. convert hands each bean to the ViewHolder, which finds its views once at
 * construction and fills them in bind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DateUtils2;
import com.brarelio.ai.xjenglish.mvp.model.entity.ListenBean;

import java.util.Date;
import java.util.List;

public class ListenItemListAdapter extends BaseQuickAdapter<ListenBean.ListeningsBean, ListenItemListAdapter.ViewHolder> {

    /**
     * The layout passed in must contain all six view ids that the ViewHolder looks up.
     */
    public ListenItemListAdapter(int layoutResId, @Nullable List<ListenBean.ListeningsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, ListenBean.ListeningsBean bean) {
        holder.bind(bean);
    }

    public class ViewHolder extends BaseViewHolder {
        TextView titleText;
        TextView sourceText;
        TextView watchCountText;
        TextView dateText;
        ImageView tagImage;
        TextView lengthText;

        /**
         * Bean last bound to this holder, replaced on each bind.
         */
        ListenBean.ListeningsBean listening;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.item_listen_item_list_title);
            sourceText = (TextView)itemView.findViewById(R.id.item_listen_item_list_name);
            watchCountText = (TextView)itemView.findViewById(R.id.item_listen_item_list_look);
            dateText = (TextView)itemView.findViewById(R.id.item_listen_item_list_time);
            tagImage = (ImageView)itemView.findViewById(R.id.item_listen_item_list_tag);
            lengthText = (TextView)itemView.findViewById(R.id.item_listen_item_list_length);
        }

        public void bind(ListenBean.ListeningsBean listening) {
            this.listening = listening;
            titleText.setText(this.listening.getChnTitle()+"/"+this.listening.getEngTitle());
            sourceText.setText("#"+this.listening.getSource());
            watchCountText.setText(this.listening.getWatchCount());
            // Audio time is shown as given after the "时长: " prefix, with no unit conversion.
            lengthText.setText("时长: "+this.listening.getAudioTime());
            // The creation time is parsed with a year-month-day pattern and shown as month/day
            // only, so the year is dropped.
            Date date = DateUtils2.parseDate(this.listening.getCreateTime(),"yyyy-MM-dd");
            String dateStr = DateUtils2.formatDate(date,"MM/dd");
            dateText.setText(dateStr);
        }
    }
}
