/*
 * Binds part 1 question beans into rows of item_ielts_review_part, each showing the question text,
 * the answer time with an "s" suffix, the shared avatar and a bar sized from the answer time.
 * BaseQuickAdapter inflates the layout and builds the inner ViewHolder, which finds its four views
 * once. convert fills those views for each row and defers the bar resize with post, so it runs
 * after the view has been laid out.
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
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReviewBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IeltsReviewPartAdapter extends BaseQuickAdapter<IeltsReviewBean.Part1QuestionsBean, IeltsReviewPartAdapter.ViewHolder> {

    /**
     * One avatar URL for all rows, read whenever a row is bound, so a new value shows only on rows
     * bound after the change.
     */
    public String avatarUrl;

    public IeltsReviewPartAdapter(@Nullable List<IeltsReviewBean.Part1QuestionsBean> data,String url) {
        super(R.layout.item_ielts_review_part, data);
        this.avatarUrl = url;
    }

    @Override
    protected void convert(ViewHolder holder, IeltsReviewBean.Part1QuestionsBean bean) {
        holder.questionText.setText(bean.getText());
        // For example, an answer time of 20 is shown as "20s".
        holder.answerTimeText.setText(bean.getAnswerTime()+"s");
        Glide.with(holder.avatarView).load(avatarUrl).into(holder.avatarView);

        // The bar width depends on the answer time; apply it once the view is laid out
        holder.timeBar.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the bar to sit in a LinearLayout. The number returned by
                // TextSizeUtils becomes the bar's width in pixels.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.timeBar.getLayoutParams();
                params.width = TextSizeUtils.getTextSizePx(holder.timeBar.getContext(),bean.getAnswerTime());
                holder.timeBar.setLayoutParams(params);
            }
        });
    }

    public class ViewHolder extends BaseViewHolder {
        public TextView questionText;
        public TextView answerTimeText;
        public CircleImageView avatarView;
        public RelativeLayout timeBar;
        public ViewHolder(View view) {
            super(view);
            questionText = (TextView)view.findViewById(R.id.txt_question);
            answerTimeText =(TextView)view.findViewById(R.id.txt_answer_time);
            avatarView = (CircleImageView)view.findViewById(R.id.ctv_avatar);
            timeBar = (RelativeLayout)view.findViewById(R.id.layout_avatar);
        }
    }
}
