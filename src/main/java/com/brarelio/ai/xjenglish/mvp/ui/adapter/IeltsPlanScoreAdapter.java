/*
 * Renders IeltsPlanBean items as score steps in item_ielts_plan_score rows. BaseQuickAdapter calls
 * convert for each row, which passes the work to bindItem. The integer from getIsStation picks the
 * row's background and text colour, and in each handled state the text is the bean's textDesc.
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

public class IeltsPlanScoreAdapter extends BaseQuickAdapter<IeltsPlanBean, IeltsPlanScoreAdapter.ViewHolder> {
    /**
     * The raw List goes to BaseQuickAdapter as the row data; the annotation allows null.
     */
    public IeltsPlanScoreAdapter(@Nullable List data) {
        super(R.layout.item_ielts_plan_score, data);

    }

    protected void bindItem(ViewHolder holder, IeltsPlanBean item) {
        // Handles states -1, 0, 1 and 2; any other value changes nothing, so a recycled row keeps
        // the look of the item it showed before.
        switch (item.getIsStation()){
            case -1:
                // #00fafafa has alpha 00 in the AARRGGBB form Color.parseColor reads, so this
                // background is fully transparent.
                holder.background.setBackgroundColor(Color.parseColor("#00fafafa"));
                holder.descText.setText(item.getTextDesc());
                // State -1 differs from 0 only in its text colour: alpha 0x80 makes the same grey
                // about half transparent.
                holder.descText.setTextColor(Color.parseColor("#80888888"));
                break;
            case 0:
                holder.background.setBackgroundColor(Color.parseColor("#00fafafa"));
                holder.descText.setText(item.getTextDesc());
                holder.descText.setTextColor(Color.parseColor("#888888"));
                break;
            // States 1 and 2 swap the colour for a circle drawable; state 2 also turns the text
            // white against it.
            case 1:
                holder.background.setBackgroundResource(R.drawable.bg_circle_1affffff);
                holder.descText.setText(item.getTextDesc());
                holder.descText.setTextColor(Color.parseColor("#888888"));
                break;
            case 2:
                holder.background.setBackgroundResource(R.drawable.bg_circle_307bfe);
                holder.descText.setText(item.getTextDesc());
                holder.descText.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

    }

    @Override
    protected void convert(ViewHolder helper, IeltsPlanBean item) {
        bindItem(helper, item);
    }

    /**
     * Holds the two views that each state updates, looked up once per inflated row.
     */
    public class ViewHolder extends BaseViewHolder {
        public RelativeLayout background;
        public TextView descText;

        public ViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.rl_bg);
            descText = view.findViewById(R.id.tv_desc);
        }
    }
}
