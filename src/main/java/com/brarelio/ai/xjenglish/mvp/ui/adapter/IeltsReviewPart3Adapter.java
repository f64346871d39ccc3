/*
 * Binds part 3 question beans into rows of item_ielts_review_part, each showing the question text,
 * the answer time with an "s" suffix, the shared avatar and a bar whose width follows the answer
 * time. BaseQuickAdapter inflates the layout and builds the inner ViewHolder, which looks up its
 * four views once. convert then fills those views for each row and posts the bar resize so that it
 * runs after the current layout pass.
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

public class IeltsReviewPart3Adapter extends BaseQuickAdapter<IeltsReviewBean.Part3QuestionsBean, IeltsReviewPart3Adapter.ViewHolder> {

    /**
     * Avatar URL loaded into every row. It is the same for all questions and is read at bind time,
     * so changing it affects only rows bound afterwards.
     */
    public String avatarUrl;

    public IeltsReviewPart3Adapter(@Nullable List<IeltsReviewBean.Part3QuestionsBean> data,String url) {
        super(R.layout.item_ielts_review_part, data);
        this.avatarUrl = url;
    }

    @Override
    protected void convert(ViewHolder holder, IeltsReviewBean.Part3QuestionsBean bean) {
        holder.questionText.setText(bean.getText());
        // An answer time of 35 shows as "35s".
        holder.answerTimeText.setText(bean.getAnswerTime()+"s");
        Glide.with(holder.avatarView).load(avatarUrl).into(holder.avatarView);

        // The bar width depends on the answer time; apply it once the view is laid out
        holder.timeBar.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the bar's parent to be a LinearLayout. The value returned by
                // TextSizeUtils is used directly as the bar's pixel width.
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
