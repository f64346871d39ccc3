/*
 * Shows the grammar mistakes in a report, one row per mistake. Each row shows the length of the
 * user's recording in seconds, the corrected version and the shared avatar, and sizes its answer
 * bar from that length. convert forwards each item to bindItem, which fills the ViewHolder fields.
 * The holder finds these views and sets their fonts once when it is created.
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

public class IeltsJiJingReportGramAdapter extends BaseQuickAdapter<IeltsReportBean.GrammerBean.MistakesBean, IeltsJiJingReportGramAdapter.ViewHolder> {

    /**
     * One avatar URL is used for every row.
     */
    private String avatarUrl;

    public IeltsJiJingReportGramAdapter(@Nullable List<IeltsReportBean.GrammerBean.MistakesBean> data, String avatarUrl) {
        super(R.layout.item_ielts_jijing_report_gram, data);
        this.avatarUrl = avatarUrl;

    }

    @Override
    protected void convert(ViewHolder helper, IeltsReportBean.GrammerBean.MistakesBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(final ViewHolder holder, final IeltsReportBean.GrammerBean.MistakesBean bean) {

        // The recording length gets an "s" suffix, e.g. 5 becomes "5s". The same value also sets
        // the bar width below.
        holder.answerTime.setText(bean.getUserGrammerAudioTime() + "s");
        holder.desc.setText(bean.getCorrectVision());

        Glide.with(holder.avatar).load(avatarUrl).into(holder.avatar);
        // The Runnable is posted, so the layout change runs on the UI thread after the current
        // pass. The cast needs the bar's parent to be a LinearLayout. The width comes from
        // TextSizeUtils.getTextSizePx for the recording length.
        holder.wordsAnswerLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.wordsAnswerLayout.getLayoutParams();
                layoutParams.width = TextSizeUtils.getTextSizePx(holder.wordsAnswerLayout.getContext(), bean.getUserGrammerAudioTime());
                holder.wordsAnswerLayout.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * title and titleFirst only get a font here; bindItem never sets their text, so it comes from
     * the layout.
     */
    public class ViewHolder extends BaseViewHolder {
        public CircleImageView avatar;

        public RelativeLayout wordsAnswerLayout;

        public TextView title, titleFirst, desc, answerTime;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleFirst = itemView.findViewById(R.id.tv_gram_title_first);
            this.avatar = itemView.findViewById(R.id.civ_gram_avatar);
            this.wordsAnswerLayout = itemView.findViewById(R.id.rl_gram_words_answer);
            this.title = itemView.findViewById(R.id.tv_gram_title);
            this.desc = itemView.findViewById(R.id.tv_gram_desc);
            this.answerTime = itemView.findViewById(R.id.tv_gram_words_answer_time);

            // Fonts are set once per holder, since they do not change between the items the holder
            // is recycled for.
            TypefaceHelper.INSTANCE.applyFont(titleFirst, Font.poppins_medium);
            TypefaceHelper.INSTANCE.applyFont(title, Font.poppins_medium);
            TypefaceHelper.INSTANCE.applyFont(desc, Font.poppins_regular);
        }
    }
}
