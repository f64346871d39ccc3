/*
 * Lists IELTS plan content as two kinds of rows in one RecyclerView. Type 0 rows show a question
 * with its review, new-topic, flag, part and answered state, and type 1 rows show a topic title as
 * a header. bindItem switches on the holder's view type and casts the item to the bean for that
 * type. Taps on a question's background are only registered as child clicks, so handling them is
 * up to the adapter's OnItemChildClickListener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsJJPlanListTopicBean;

import java.util.List;

public class IeltsHomeWorkQuestListAdapter extends BaseMultiItemQuickAdapter {


    public IeltsHomeWorkQuestListAdapter(List data) {
        super(data);
        // Each item's getItemType must return 0 or 1 to match these layouts, and the casts in
        // bindItem need type 0 items to be QuestionsBean and type 1 items to be
        // IeltsJJPlanListTopicBean.
        addItemType(0, R.layout.item_ielts_plant_list_question);
        addItemType(1, R.layout.item_ielts_plant_list_topic);
    }

    private static final String TAG = "IeltsHomeWorkQuestListAdapter";

    protected void bindItem(BaseViewHolder holder, MultiItemEntity entity) {
        switch (holder.getItemViewType()) {
            case 0:
                IeltsJJPlanListBean.Part1Bean.QuestionsBean bean = (IeltsJJPlanListBean.Part1Bean.QuestionsBean) entity;
                RelativeLayout bgLayout = holder.getView(R.id.rl_bg);
                RelativeLayout topicNewLayout = holder.getView(R.id.rl_topic_new);
                RelativeLayout topicPartLayout =  holder.getView(R.id.rl_topic_part);
                RelativeLayout answerLayout =  holder.getView(R.id.rl_answer);

                TextView scoreText =   holder.getView(R.id.tv_answer_score);
                // A commented question gets the highlighted stroke, a taller card (110dp, which is
                // 220px at density 2, against 97dp) and the review row shown. Both branches set
                // all three, so a recycled holder never keeps the other state.
                if (bean.isCommented()) {
                    bgLayout.setBackgroundResource(R.drawable.bg_radius8_ffffff_and_stroke_a5c4f5);
                    ViewGroup.LayoutParams body = bgLayout.getLayoutParams();
                    body.height = com.jess.arms.utils.ArmsUtils.dip2px(bgLayout.getContext(), 110.0F);
                    holder.getView(R.id.rl_review).setVisibility(View.VISIBLE);
                } else {
                    bgLayout.setBackgroundResource(R.drawable.bg_radius8_ffffff_and_stroke_eeeeee);
                    ViewGroup.LayoutParams body = bgLayout.getLayoutParams();
                    body.height = com.jess.arms.utils.ArmsUtils.dip2px(bgLayout.getContext(), 97.0F);
                    holder.getView(R.id.rl_review).setVisibility(View.GONE);
                }
                // The first label decides the new-topic badge. A null or empty label list leaves
                // the badge as it was.
                if (bean.getLabels() != null && !bean.getLabels().isEmpty()) {
                    if (!"".equals(bean.getLabels().get(0))) {
                        topicNewLayout.setVisibility(View.VISIBLE);
                    } else {
                        topicNewLayout.setVisibility(View.GONE);
                    }
                }

                String color;
                // Finished questions show 已完成 in red and others show 未答题 in blue. The frame
                // background and the text colour come from the same branch, so they always match.
                if (bean.isIsFinished()) {
                    answerLayout.setBackgroundResource(R.drawable.bg_stroke10_ff666c);
                    scoreText.setText("已完成");
                    color = "#ff666c";
                } else {
                    answerLayout.setBackgroundResource(R.drawable.bg_stroke10_718bec);
                    scoreText.setText("未答题");
                    color = "#718bec";
                }
                scoreText.setTextColor(Color.parseColor(color));

                TextView textView = holder.getView(R.id.tv_topic);
                textView.setText(bean.getText());
                TypefaceHelper.INSTANCE.applyFont(textView, Font.poppins_regular);

                // The second label, if there is one, is the topic flag; with fewer than two labels
                // the text is cleared, so a recycled row shows no stale flag.
                holder.setText(R.id.tv_topic_flag, bean.getLabels() != null && bean.getLabels().size() > 1 ? bean.getLabels().get(1) : "");
                holder.setText(R.id.tv_topic_part, bean.getPart());
                // Registers rl_bg as a child click view, and BaseQuickAdapter then reports its
                // taps through OnItemChildClickListener along with this row's position.
                holder.addOnClickListener(R.id.rl_bg);



                break;
            case 1:
                IeltsJJPlanListTopicBean bean2 = (IeltsJJPlanListTopicBean)entity;
                TextView title = holder.getView(R.id.tv_plan_text);
                title.setText(bean2.title);
                //设置字体
                TypefaceHelper.INSTANCE.applyFont(title, Font.poppins_regular);

                View v = holder.getView(R.id.hengxian);
                // The divider is hidden only at adapter position 0, so the first header has no
                // line above it and every later header does.
                int currentPos = holder.getAdapterPosition();
                if(currentPos == 0) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        this.bindItem(holder, (MultiItemEntity)item);
    }
}
