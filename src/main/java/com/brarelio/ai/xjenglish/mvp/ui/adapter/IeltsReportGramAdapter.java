/*
 * Lists grammar mistakes for the report in item_ielts_report_gram rows. The constructor fixes the
 * language of the corrected sentence and one avatar URL. bindItem then shows the user's audio time
 * with an "s" suffix, the corrected version and the avatar. It sizes the answer bar from that
 * audio time once the bind is done.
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

public class IeltsReportGramAdapter extends BaseQuickAdapter<IeltsReportBean.GrammerBean.MistakesBean, IeltsReportGramAdapter.ViewHolder> {
    private String avatarUrl;
    /**
     * Fixed at construction with no setter; another language needs a new adapter.
     */
    private boolean showEnglish;


    public IeltsReportGramAdapter(boolean showEnglish, @Nullable List<IeltsReportBean.GrammerBean.MistakesBean> data, String avatarUrl) {
        super(R.layout.item_ielts_report_gram, data);
        this.showEnglish = showEnglish;
        this.avatarUrl = avatarUrl;
    }

    protected void bindItem(ViewHolder holder, final IeltsReportBean.GrammerBean.MistakesBean bean) {
        // The same audio time feeds this label and the posted bar width, so the two stay in step.
        holder.answerTime.setText(bean.getUserGrammerAudioTime() + "s");
        // true shows getCorrectVision and false shows getCorrectVersionCN.
        if (showEnglish) {
            holder.desc.setText(bean.getCorrectVision());

        } else {
            holder.desc.setText(bean.getCorrectVersionCN());
        }
        // Every row loads the same URL into its own avatar view.
        Glide.with(holder.avatar).load(avatarUrl).into(holder.avatar);
        // Deferred with post; the LinearLayout.LayoutParams cast needs the bar to sit inside a
        // LinearLayout in the row layout, or it throws ClassCastException.
        holder.answerLayout.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.answerLayout.getLayoutParams();
                layoutParams.width = DimenUtils.getTextSizePx(holder.answerLayout.getContext(), bean.getUserGrammerAudioTime());
                holder.answerLayout.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void convert(ViewHolder helper, IeltsReportBean.GrammerBean.MistakesBean item) {
        bindItem(helper, item);
    }

    /**
     * Only desc, avatar, answerLayout and answerTime are filled per row; the two title views only
     * get their font here.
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
            titleFirst = view.findViewById(R.id.tv_gram_title_first);
            avatar = view.findViewById(R.id.civ_gram_avatar);
            answerLayout = view.findViewById(R.id.rl_gram_words_answer);
            title = view.findViewById(R.id.tv_gram_title);
            desc = view.findViewById(R.id.tv_gram_desc);
            answerTime = view.findViewById(R.id.tv_gram_words_answer_time);

            // Done once per inflated holder, not on each bind.
            FontHelper.instance.applyFont(titleFirst, Font.poppins_medium);
            FontHelper.instance.applyFont(title, Font.poppins_medium);

        }
    }
}
