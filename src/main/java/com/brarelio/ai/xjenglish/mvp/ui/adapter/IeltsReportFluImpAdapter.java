/*
 * Lists fluency sentences that need improvement in item_ielts_report_flu_imp rows. The constructor
 * fixes the language of the comment text and one avatar URL for every row. bindItem then fills the
 * time label, the comment and the avatar, and posts a width for the answer bar based on the item's
 * time.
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
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.FontHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IeltsReportFluImpAdapter extends BaseQuickAdapter<IeltsReportBean.FluencyBean.ImproveSentencesBean, IeltsReportFluImpAdapter.ViewHolder> {
    private String avatarUrl;
    /**
     * Set once at construction, with no setter, so showing the other language needs a new adapter.
     */
    private boolean showEnglish;

    public IeltsReportFluImpAdapter(boolean showEnglish, @Nullable List<IeltsReportBean.FluencyBean.ImproveSentencesBean> data, String avatarUrl) {
        super(R.layout.item_ielts_report_flu_imp, data);

        this.showEnglish = showEnglish;
        this.avatarUrl = avatarUrl;

    }

    protected void bindItem(ViewHolder holder, final IeltsReportBean.FluencyBean.ImproveSentencesBean bean) {
        holder.answerTime.setText(bean.getTime() + "s");
        // true shows getComment and false shows getCommentCN; the one flag drives every row.
        if (showEnglish) {
            holder.desc.setText(bean.getComment());

        } else {
            holder.desc.setText(bean.getCommentCN());
        }
        // Glide is bound to the avatar view, so the load follows that view's lifecycle; every row
        // loads the same URL.
        Glide.with(holder.avatar).load(avatarUrl).into(holder.avatar);
        // Posted so the width change runs after the current bind; the cast inside requires a
        // LinearLayout parent around the bar.
        holder.answerLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.answerLayout.getLayoutParams();
                layoutParams.width = DimenUtils.getTextSizePx(holder.answerLayout.getContext(), bean.getTime());
                holder.answerLayout.setLayoutParams(layoutParams);
            }
        });

    }

    @Override
    protected void convert(ViewHolder helper, IeltsReportBean.FluencyBean.ImproveSentencesBean item) {
        bindItem(helper, item);
    }

    /**
     * titleFirst and title are only styled here and never bound, so their text comes from the
     * layout.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView titleFirst;
        public CircleImageView avatar;
        public RelativeLayout answerLayout;
        public TextView title;
        public TextView desc;
        public TextView answerTime;

        public ViewHolder(View view) {
            super(view);
            titleFirst = view.findViewById(R.id.tv_flu_title_first);
            avatar = view.findViewById(R.id.civ_flu_avatar);
            answerLayout = view.findViewById(R.id.rl_flu_words_answer);
            title = view.findViewById(R.id.tv_flu_title);
            desc = view.findViewById(R.id.tv_flu_desc);
            answerTime = view.findViewById(R.id.tv_flu_words_answer_time);

            // The font is applied once per inflated holder, and recycled rows keep it.
            FontHelper.instance.applyFont(titleFirst, Font.poppins_medium);
            FontHelper.instance.applyFont(title, Font.poppins_medium);

        }
    }
}
