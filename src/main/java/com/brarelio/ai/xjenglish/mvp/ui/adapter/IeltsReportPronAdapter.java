/*
 * Shows pronunciation entries through BaseMultiItemQuickAdapter, which picks a layout by each
 * item's type; only type 1 is registered, with item_ielts_report_pron. bindItem fills the word,
 * its standard phonetic text and the audio time, then sizes the answer bar. It loads the avatar
 * when a URL was given. It also registers child click ids, so the adapter's child-click listener
 * gets taps on the word and on the answer bar.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DimenUtils;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.FontHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class IeltsReportPronAdapter extends BaseMultiItemQuickAdapter<IeltsReportProBean, BaseViewHolder> {
    /**
     * Stays null when the caller passes null, which turns off avatar loading in bindItem.
     */
    private String avatarUrl=null;

    public IeltsReportPronAdapter(ArrayList<IeltsReportProBean> data,String avatarUrl) {
        super(data);

        this.avatarUrl=avatarUrl;

        // Type 1 is the only item type mapped to a layout here.
        addItemType(1, R.layout.item_ielts_report_pron);
    }

    protected void bindItem(BaseViewHolder holder, final IeltsReportProBean item) {
        // Rows of any other type get no binding at all.
        if (holder.getItemViewType() != 1) {
            return;
        }

        holder.setText(R.id.tv_pron_words, item.getText());
        holder.setText(R.id.tv_pron_words_yinbiao, item.getStandardPrin());
        holder.setText(R.id.tv_pron_words_answer_time, item.getUserPronAudioTime() + "s");
        final TextView descV = holder.getView(R.id.tv_pron_words_desc);
        // The font is applied on every bind, not once per holder as in the other adapters.
        FontHelper.instance.applyFont((TextView)holder.getView(R.id.tv_pron_words), Font.poppins_medium);

        final RelativeLayout answerL = holder.getView(R.id.rl_pron_words_answer);
        // The cast needs the bar's parent to be a RelativeLayout; unlike the other report
        // adapters, the width here is set at once, without post.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) answerL.getLayoutParams();
        int width;
        // Span size 2 gets smaller text and a width from ArmsUtils.dip2px with 80f. Other
        // rows get their width from the audio time.
        if (item.getSpanSize() == 2) {
            // setTextSize with a plain number uses sp units.
            descV.setTextSize(10);
            width = com.jess.arms.utils.ArmsUtils.dip2px(answerL.getContext(), 80f);
        } else {
            descV.setTextSize(11);
            width = DimenUtils.getTextSizePx(answerL.getContext(), item.getUserPronAudioTime());
        }
        layoutParams.width = width;
        answerL.setLayoutParams(layoutParams);

        // With no URL the avatar view is left as it is.
        if (avatarUrl!=null){
            CircleImageView avatarIv = holder.getView(R.id.civ_pron_avatar);
            Glide.with(avatarIv).load(avatarUrl).into(avatarIv);

        }

        // Both ids are routed through BaseQuickAdapter's child-click mechanism to whatever
        // item-child-click listener is set on the adapter.
        holder.addOnClickListener(R.id.rl_pron_words).addOnClickListener(R.id.rl_pron_words_answer);

    }

    @Override
    protected void convert(BaseViewHolder holder, IeltsReportProBean item) {
        bindItem(holder,item);
    }


}
