/*
 * Shows answer-history rows for IELTS topics, each with the theme, the answered count, the average
 * score when there is one, the new-topic badge, the topic flag and a collect star. convert passes
 * each item to bind, which writes into the views the ViewHolder looked up once when it was
 * created.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltJJAnsPartBean;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.IeltsKeyKingQuestionListDialog;

import java.util.List;

import kotlin.Unit;

public class IeltsJJAnsHistAdapter extends BaseQuickAdapter<IeltJJAnsPartBean, IeltsJJAnsHistAdapter.ViewHolder> {
    public IeltsJJAnsHistAdapter(@Nullable List data) {
        super(R.layout.item_ielts_jijing_answer_history, data);
    }

    protected void bind(ViewHolder holder, IeltJJAnsPartBean bean) {

        holder.themeText.setText(bean.getTheme());
        TypefaceHelper.INSTANCE.applyFont(holder.themeText, Font.poppins_regular);

        holder.answerCountText.setText("已答" + bean.getFinishedCount());
        TypefaceHelper.INSTANCE.applyFont(holder.answerCountText, Font.poppins_regular);

        // The score shows only when the average and the parsed finished count are both non-zero: a
        // count of 3 with an average of 6 shows the average, while a count of 0 hides it.
        int finishedCount = Integer.valueOf(bean.getFinishedCount());
        if (bean.getScoreAvg() == 0 || finishedCount == 0) {
            //未完成
            holder.scoreText.setVisibility(View.GONE);
        } else {
            //完成
            holder.scoreText.setText(String.valueOf(bean.getScoreAvg()));
            holder.scoreText.setTextColor(holder.scoreText.getContext().getResources().getColor(R.color.app_main_color));
            // Visibility is set back to VISIBLE because a recycled holder may come from a row that
            // hid the score.
            holder.scoreText.setVisibility(View.VISIBLE);
        }

        // Needs at least two labels: index 0 is the new-topic flag, where empty means no badge,
        // and index 1 is the topic flag. With fewer labels, the flag is cleared and the badge
        // hidden.
        if (bean.getLabels().size() > 1) {
            holder.flagText.setText(bean.getLabels().get(1));

            String topicNewFlag = bean.getLabels().get(0);
            if ("".equals(topicNewFlag)) {
                holder.newTopicLayout.setVisibility(View.GONE);
            } else {
                holder.newTopicLayout.setVisibility(View.VISIBLE);
                holder.newTopicFlagText.setText(bean.getLabels().get(0));
            }
        } else {
            holder.flagText.setText("");
            holder.newTopicLayout.setVisibility(View.GONE);
        }

        // Draws the star for the current collected state and theme. The callback ignores the new
        // state and returns Unit.INSTANCE, as a Java lambda for a Kotlin function type must.
        IeltsKeyKingQuestionListDialog.Companion.bindCollectStar(holder.collectIcon, bean.isCollected(), bean.getTheme(), collected -> Unit.INSTANCE);
    }


    @Override
    protected void convert(ViewHolder holder, IeltJJAnsPartBean item) {
        this.bind(holder, item);
    }

    /**
     * Looks up each view once per holder, so bind only writes to fields.
     */
    public class ViewHolder extends BaseViewHolder {
        public RelativeLayout root;
        public TextView themeText;
        public TextView answerCountText;
        public RelativeLayout newTopicLayout;
        public TextView newTopicFlagText;
        public TextView flagText;
        public TextView scoreText;
        public ImageView collectIcon;

        public ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.rl_bg);
            themeText = view.findViewById(R.id.tv_topic);
            answerCountText = view.findViewById(R.id.tv_answer_number);
            scoreText = view.findViewById(R.id.tv_answer_score);

            newTopicLayout = view.findViewById(R.id.rl_topic_new);
            newTopicFlagText = view.findViewById(R.id.tv_topic_new_flag);
            flagText = view.findViewById(R.id.tv_topic_flag);
            collectIcon = view.findViewById(R.id.iv_icon_collect);
        }
    }
}
