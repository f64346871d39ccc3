/*
 * Shows the sentences to improve in a fluency report, one row per sentence. Each row shows the
 * answer length in seconds, a comment and the shared avatar, and sizes its answer bar from that
 * length. convert passes each item to bindItem, which writes into ViewHolder fields. The holder
 * looks these fields up and sets their fonts once at creation, so binding only sets text, image
 * and width.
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
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TextSizeUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IeltsJiJingReportFluImpAdapter extends BaseQuickAdapter<IeltsReportBean.FluencyBean.ImproveSentencesBean, IeltsJiJingReportFluImpAdapter.ViewHolder> {

    /**
     * The same avatar URL is loaded into every row.
     */
    private String avatarUrl;

    public IeltsJiJingReportFluImpAdapter(@Nullable List<IeltsReportBean.FluencyBean.ImproveSentencesBean> data, String avatarUrl) {
        super(R.layout.item_ielts_jijing_report_flu_imp, data);
        this.avatarUrl = avatarUrl;
    }

    @Override
    protected void convert(ViewHolder helper, IeltsReportBean.FluencyBean.ImproveSentencesBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final ViewHolder holder, final IeltsReportBean.FluencyBean.ImproveSentencesBean bean) {

        // The time is shown with an "s" suffix, e.g. 7 becomes "7s".
        holder.answerTime.setText(bean.getTime() + "s");
        holder.desc.setText(bean.getComment());

        Glide.with(holder.avatar).load(avatarUrl).into(holder.avatar);
        // The Runnable is posted, so the width change is applied on the UI thread after the
        // current pass. The cast needs the bar's parent to be a LinearLayout. The width is taken
        // from TextSizeUtils.getTextSizePx for the same time shown in the label.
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
     * title and titleFirst are looked up and given a font but are never set by bindItem, so their
     * text comes from the row layout.
     */
    public class ViewHolder extends BaseViewHolder {
        public CircleImageView avatar;

        public RelativeLayout wordsAnswerLayout;

        public TextView title, titleFirst, desc, answerTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleFirst = itemView.findViewById(R.id.tv_flu_title_first);
            this.avatar = itemView.findViewById(R.id.civ_flu_avatar);
            this.wordsAnswerLayout = itemView.findViewById(R.id.rl_flu_words_answer);
            this.title = itemView.findViewById(R.id.tv_flu_title);
            this.desc = itemView.findViewById(R.id.tv_flu_desc);
            this.answerTime = itemView.findViewById(R.id.tv_flu_words_answer_time);

            // Fonts are applied here, once per holder rather than on every bind, because they stay
            // the same when the holder is recycled.
            TypefaceHelper.INSTANCE.applyFont(titleFirst, Font.poppins_medium);
            TypefaceHelper.INSTANCE.applyFont(title, Font.poppins_medium);
            TypefaceHelper.INSTANCE.applyFont(desc, Font.poppins_regular);
        }
    }
}
