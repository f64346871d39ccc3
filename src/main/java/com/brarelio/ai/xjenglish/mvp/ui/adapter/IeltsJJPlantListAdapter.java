/*
 * Binds a mixed list of two row kinds into a RecyclerView: type 0 rows are question entries and
 * type 1 rows are topic headers. The constructor maps each type number to its layout, the library
 * calls convert for every row it shows, and convert hands off to bindItem, which switches on the
 * holder's view type and casts the item to the matching bean. A question row sets its "new" marker
 * and flag from its labels, hides the part badge for Part1, and colours its status by whether it
 * is finished. A header row hides its divider when it is the first row.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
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

public class IeltsJJPlantListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "IeltsJJPlantListAdapter";

    public IeltsJJPlantListAdapter(List<MultiItemEntity> list) {
        super(list);
        // The library picks a layout by each item's getItemType, so items must report 0 or 1 here;
        // any other value has no registered layout.
        addItemType(0, R.layout.item_ielts_plant_list_question);
        addItemType(1, R.layout.item_ielts_plant_list_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {

        int _ViewType = holder.getItemViewType();
        switch (_ViewType) {
            case 0:
                // The cast assumes every type 0 item is a QuestionsBean, and a different class
                // reporting type 0 throws ClassCastException.
                IeltsJJPlanListBean.Part1Bean.QuestionsBean questionsBean = (IeltsJJPlanListBean.Part1Bean.QuestionsBean) item;
                RelativeLayout rlTopicNew = holder.getView(R.id.rl_topic_new);
                RelativeLayout rlTopicPart = holder.getView(R.id.rl_topic_part);
                RelativeLayout rlStausBg = holder.getView(R.id.rl_staus_bg);
                TextView tvAnswerStatues = holder.getView(R.id.tv_answer_score);
                // A non-empty first label shows the "new" marker and an empty one hides it. When
                // labels is null or empty, this step leaves the marker's visibility untouched.
                if (questionsBean.getLabels() != null && !questionsBean.getLabels().isEmpty()) {
                    if (!"".equals(questionsBean.getLabels().get(0))) {
                        rlTopicNew.setVisibility(View.VISIBLE);
                    } else {
                        rlTopicNew.setVisibility(View.GONE);
                    }

                }
                // The comparison ignores case, so "part1" also hides the badge, while a null part
                // fails the check and leaves the badge visible.
                if ("Part1".equalsIgnoreCase(questionsBean.getPart())) {
                    rlTopicPart.setVisibility(View.GONE);
                } else {
                    rlTopicPart.setVisibility(View.VISIBLE);
                }
                // Each branch sets a colour that matches its background stroke, so the status text
                // and border always agree: red for finished, blue for unanswered.
                String color = "";
                if (questionsBean.isIsFinished()) {
                    rlStausBg.setBackgroundResource(R.drawable.bg_stroke10_ff666c);
                    tvAnswerStatues.setText("已完成");
                    color = "#ff666c";
                } else {
                    rlStausBg.setBackgroundResource(R.drawable.bg_stroke10_718bec);
                    tvAnswerStatues.setText("未答题");
                    color = "#718bec";
                }
                // Color.parseColor receives one of the two fixed hex strings, so it cannot fail
                // here.
                tvAnswerStatues.setTextColor(Color.parseColor(color));

                TextView textView = holder.getView(R.id.tv_topic);
                textView.setText(questionsBean.getText());
                TypefaceHelper.INSTANCE.applyFont(textView, Font.poppins_regular);
                // The second label fills the flag text; when there is no second label the flag
                // text is cleared.
                holder.setText(R.id.tv_topic_flag, questionsBean.getLabels() != null && questionsBean.getLabels().size() > 1 ? questionsBean.getLabels().get(1) : "");
                holder.setText(R.id.tv_topic_part, questionsBean.getPart());

                break;
            case 1:

                IeltsJJPlanListTopicBean topicBean = (IeltsJJPlanListTopicBean) item;
                TextView tvTopicTitle = holder.getView(R.id.tv_answer_lastest);
                tvTopicTitle.setText(topicBean.title);
                TypefaceHelper.INSTANCE.applyFont(tvTopicTitle, Font.poppins_regular);
                View hengxian = holder.getView(R.id.hengxian);
                // The adapter position is used, so only the header at position 0 hides its divider
                // line, and every later header shows it.
                if (holder.getAdapterPosition() == 0) {
                    hengxian.setVisibility(View.GONE);
                } else {
                    hengxian.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

}
