/*
 * Lists the fluency report's excellent sentences in item_ielts_report_flu_exc rows. Each row shows
 * the item's time with an "s" suffix and the single avatar URL given to the constructor. It also
 * shows an answer bar whose width comes from that time through DimenUtils.getTextSizePx.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DimenUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IeltsReportFluExcAdapter extends BaseQuickAdapter<IeltsReportBean.FluencyBean.ExcellentSentencesBean, IeltsReportFluExcAdapter.ViewHolder> {
    /**
     * One URL shared by every row, not taken from each item.
     */
    private String imageUrl;

    public IeltsReportFluExcAdapter(@Nullable List<IeltsReportBean.FluencyBean.ExcellentSentencesBean> data, String imageUrl) {
        super(R.layout.item_ielts_report_flu_exc, data);
        this.imageUrl = imageUrl;

    }

    protected void bindItem(ViewHolder holder, final IeltsReportBean.FluencyBean.ExcellentSentencesBean bean) {
        // A time of 12 shows as "12s".
        holder.answerTime.setText(bean.getTime() + "s");
        Glide.with(holder.avatar).load(imageUrl).into(holder.avatar);
        // The width change is posted to the bar's message queue, so it runs after this bind
        // returns rather than during it.
        holder.answerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Casting to LinearLayout.LayoutParams requires the bar's parent in the row layout
                // to be a LinearLayout; any other parent type throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.answerLayout.getLayoutParams();
                layoutParams.width = DimenUtils.getTextSizePx(holder.answerLayout.getContext(), bean.getTime());
                // Setting the params again makes the view lay out once more with the new width.
                holder.answerLayout.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void convert(ViewHolder helper, IeltsReportBean.FluencyBean.ExcellentSentencesBean item) {
        bindItem(helper, item);
    }

    public class ViewHolder extends BaseViewHolder {
        public CircleImageView avatar;
        public RelativeLayout answerLayout;
        public TextView answerTime;

        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.civ_flu_exc_avatar);
            answerLayout = view.findViewById(R.id.rl_flu_exc_words_answer);
            answerTime = view.findViewById(R.id.tv_flu_exc_words_answer_time);
        }
    }
}
