/*
 * Shows a list of well-spoken fluency sentences in a report, one row per sentence. Each row
 * displays the answer's length in seconds and the shared avatar, and sizes an answer bar from that
 * length. convert hands each item to bindItem, which fills the ViewHolder fields looked up once at
 * creation.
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
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IeltsJiJingReportFluExcAdapter extends BaseQuickAdapter<IeltsReportBean.FluencyBean.ExcellentSentencesBean, IeltsJiJingReportFluExcAdapter.ViewHolder> {

    /**
     * This one avatar URL is loaded into every row's avatar.
     */
    private String avatarUrl;

    public IeltsJiJingReportFluExcAdapter(@Nullable List<IeltsReportBean.FluencyBean.ExcellentSentencesBean> data, String avatarUrl) {
        super(R.layout.item_ielts_jijing_report_flu_exc, data);
        this.avatarUrl = avatarUrl;

    }

    @Override
    protected void convert(IeltsJiJingReportFluExcAdapter.ViewHolder helper, IeltsReportBean.FluencyBean.ExcellentSentencesBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final IeltsJiJingReportFluExcAdapter.ViewHolder holder, final IeltsReportBean.FluencyBean.ExcellentSentencesBean bean) {

        // The time is shown with an "s" suffix, e.g. 12 becomes "12s".
        holder.answerTime.setText(bean.getTime() + "s");
        Glide.with(holder.avatar).load(avatarUrl).into(holder.avatar);
        // The width is set inside a posted Runnable, so it is applied on the UI thread after the
        // current pass. The cast requires the bar's parent to be a LinearLayout. The width comes
        // from TextSizeUtils.getTextSizePx given the same time.
        holder.wordsAnswerLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.wordsAnswerLayout.getLayoutParams();
                layoutParams.width = TextSizeUtils.getTextSizePx(holder.wordsAnswerLayout.getContext(), bean.getTime());
                holder.wordsAnswerLayout.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Finds the avatar, answer bar and time label once, when the holder is created, so bindItem
     * can set them without further lookups.
     */
    public class ViewHolder extends BaseViewHolder {
        public CircleImageView avatar;

        public RelativeLayout wordsAnswerLayout;

        public TextView answerTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.civ_flu_exc_avatar);
            this.wordsAnswerLayout = itemView.findViewById(R.id.rl_flu_exc_words_answer);
            this.answerTime = itemView.findViewById(R.id.tv_flu_exc_words_answer_time);
        }
    }
}
