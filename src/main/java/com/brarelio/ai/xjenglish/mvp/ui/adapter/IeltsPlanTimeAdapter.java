/*
 * Works like the score list but for plan durations: each IeltsPlanBean row in item_ielts_plan_time
 * shows its textDesc followed by "天", styled by getIsStation. BaseQuickAdapter calls convert for
 * each row, which passes it to bindItem.
 */
package com.brarelio.ai.xjenglish.mvp.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPlanBean;

import java.util.List;

public class IeltsPlanTimeAdapter extends BaseQuickAdapter<IeltsPlanBean, IeltsPlanTimeAdapter.ViewHolder> {
    public IeltsPlanTimeAdapter(@Nullable List data) {
        super(R.layout.item_ielts_plan_time, data);
    }

    protected void bindItem(ViewHolder holder, IeltsPlanBean item) {
        // Only states 0, 1 and 2 are handled; -1 or any other value leaves the recycled row
        // unchanged. For example, textDesc "30" with state 2 shows "30天" in white on the circle
        // drawable.
        switch (item.getIsStation()) {
            case 0:
                // Alpha 00 makes this background fully transparent.
                holder.background.setBackgroundColor(Color.parseColor("#00fafafa"));
                holder.timeText.setText(item.getTextDesc() + "天");
                holder.timeText.setTextColor(Color.parseColor("#888888"));
                break;
            case 1:
                holder.background.setBackgroundResource(R.drawable.bg_circle_1affffff);
                holder.timeText.setText(item.getTextDesc() + "天");
                holder.timeText.setTextColor(Color.parseColor("#888888"));
                break;
            case 2:
                holder.background.setBackgroundResource(R.drawable.bg_circle_307bfe);
                holder.timeText.setText(item.getTextDesc() + "天");
                holder.timeText.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

    }

    @Override
    protected void convert(ViewHolder helper, IeltsPlanBean item) {
        bindItem(helper, item);
    }

    public class ViewHolder extends BaseViewHolder {
        public RelativeLayout background;
        public TextView timeText;

        public ViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.rl_bg);
            // The duration text lives in the view with id tv_desc, the same id the score row uses.
            timeText = view.findViewById(R.id.tv_desc);
        }
    }
}
